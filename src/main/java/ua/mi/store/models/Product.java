/*
 * Full product record filled by Gson from JSON, with no setters. Scalar fields are kept as the
 * server's strings, price, priceChina and count included, so any arithmetic needs parsing by the
 * caller. Nested arrays map to lists of images, choice characteristics, grouped items,
 * characteristics and reviews.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Product {

	@SerializedName("productId")
	@Expose
	private String productId;
	@SerializedName("productCode")
	@Expose
	private String productCode;
	@SerializedName("nameProduct")
	@Expose
	private String nameProduct;
	@SerializedName("shortDescription")
	@Expose
	private String shortDescription;
	/**
	 * Held as text, not a number: a value such as "1299" must be parsed before comparing or
	 * summing, and the caller must handle a null or unparsable value.
	 */
	@SerializedName("price")
	@Expose
	private String price;
	@SerializedName("priceChina")
	@Expose
	private String priceChina;
	@SerializedName("count")
	@Expose
	private String count;
	@SerializedName("market")
	@Expose
	private String market;
	@SerializedName("partners")
	@Expose
	private String partners;
	@SerializedName("affAli")
	@Expose
	private String affAli;
	@SerializedName("affGb")
	@Expose
	private String affGb;
	@SerializedName("url")
	@Expose
	private String url;
	@SerializedName("categoryId")
	@Expose
	private String categoryId;
	@SerializedName("subcategoryId")
	@Expose
	private String subcategoryId;
	@SerializedName("nameSubcategory")
	@Expose
	private String nameSubcategory;
	/**
	 * Each list field starts as null and is left null when its key is absent, so an empty JSON
	 * array and a missing key differ: the first gives an empty list, the second null.
	 */
	@SerializedName("images")
	@Expose
	private ArrayList<Image> images = null;
	@SerializedName("choiseCharacteristics")
	@Expose
	private ArrayList<ChoiseCharacteristic> choiseCharacteristics = null;
	@SerializedName("choiseCharacteristicsForThis")
	@Expose
	private ArrayList<GroupCharacteristicItem> choiseCharacteristicsForThis = null;
	@SerializedName("characteristics")
	@Expose
	private ArrayList<CharacteristicInProduct> characteristics = null;
	@SerializedName("reviews")
	@Expose
	private ArrayList<Review> reviews = null;

	public String getProductId() {
		return productId;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getNameProduct() {
		return nameProduct;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceChina() {
		return priceChina;
	}

	public String getCount() {
		return count;
	}

	public String getMarket() {
		return market;
	}

	public String getPartners() {
		return partners;
	}

	public String getAffAli() {
		return affAli;
	}

	public String getAffGb() {
		return affGb;
	}

	public String getUrl() {
		return url;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getSubcategoryId() {
		return subcategoryId;
	}

	public String getNameSubcategory() {
		return nameSubcategory;
	}

	/**
	 * Returns the field itself, not a copy, so changes made through the returned list change this
	 * product.
	 */
	public ArrayList<Image> getImages() {
		return images;
	}

	public ArrayList<ChoiseCharacteristic> getChoiseCharacteristics() {
		return choiseCharacteristics;
	}

	public ArrayList<GroupCharacteristicItem> getChoiseCharacteristicsForThis() {
		return choiseCharacteristicsForThis;
	}

	public ArrayList<CharacteristicInProduct> getCharacteristics() {
		return characteristics;
	}

	public ArrayList<Review> getReviews() {
		return reviews;
	}
}
