/*
 * Gson model holding a url string and the shareFor list of ProductInList items, which stays null
 * when that key is missing.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShareAbout {

	@SerializedName("url")
	@Expose
	private String url;
	@SerializedName("shareFor")
	@Expose
	private ArrayList<ProductInList> shareFor = null;

	public String getUrl() {
		return url;
	}

	public ArrayList<ProductInList> getShareFor() {
		return shareFor;
	}
}
