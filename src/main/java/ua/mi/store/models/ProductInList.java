/*
 * Short product summary parsed by Gson, used as the item type of the lists in PopularCategory and
 * ShareAbout. It holds ids, name, two prices, count, buyCheaper and two image strings, all raw
 * strings with getters only.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInList {

	@SerializedName("productId")
	@Expose
	private String productId;
	@SerializedName("productCode")
	@Expose
	private String productCode;
	/**
	 * The JSON key here is name, not nameProduct as in Product, so a summary object and a full
	 * product object spell the name differently.
	 */
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("price")
	@Expose
	private String price;
	@SerializedName("buyCheaper")
	@Expose
	private String buyCheaper;
	@SerializedName("count")
	@Expose
	private String count;
	@SerializedName("priceChina")
	@Expose
	private String priceChina;
	@SerializedName("image")
	@Expose
	private String image;
	@SerializedName("imageCharacteristic")
	@Expose
	private String imageCharacteristic;

	public String getProductId() {
		return productId;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getBuyCheaper() {
		return buyCheaper;
	}

	public String getCount() {
		return count;
	}

	public String getPriceChina() {
		return priceChina;
	}

	public String getImage() {
		return image;
	}

	public String getImageCharacteristic() {
		return imageCharacteristic;
	}
}
