/*
 * One category block parsed by Gson: its name, id, banner fields, resId and a list of product
 * summaries, all read-only through getters.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PopularCategory {

	@SerializedName("nameCategory")
	@Expose
	private String nameCategory;
	@SerializedName("categoryId")
	@Expose
	private String categoryId;
	@SerializedName("bannerUrl")
	@Expose
	private String bannerUrl;
	/**
	 * Either JSON key, bannerType or banerType, fills this field, so both spellings parse the
	 * same.
	 */
	@SerializedName(value = "bannerType", alternate = {"banerType"})
	@Expose
	private String bannerType;
	@SerializedName("resId")
	@Expose
	private String resId;
	@SerializedName("products")
	@Expose
	private ArrayList<ProductInList> products = null;

	public String getNameCategory() {
		return nameCategory;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getBannerType() {
		return bannerType;
	}

	public String getResId() {
		return resId;
	}

	public ArrayList<ProductInList> getProducts() {
		return products;
	}
}
