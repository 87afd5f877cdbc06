/*
 * Gson model wrapping one string read from the "image" key.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

	@SerializedName("image")
	@Expose
	private String image;

	public String getImage() {
		return image;
	}
}
