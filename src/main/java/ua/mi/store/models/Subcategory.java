/*
 * Gson data holder for a subcategory, its parent category's name and id, and a list of
 * ProductInList entries. Each field maps to the JSON key of the same name. The list getter returns
 * the stored list itself, so edits through it change this object.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Subcategory {

	@SerializedName("nameCategory")
	@Expose
	private String nameCategory;
	@SerializedName("categoryId")
	@Expose
	private String categoryId;
	@SerializedName("nameSubcategory")
	@Expose
	private String nameSubcategory;
	@SerializedName("subcategoryId")
	@Expose
	private String subcategoryId;
	/**
	 * Null when the JSON has no products key, while an empty JSON array gives an empty list, so
	 * callers should check for both.
	 */
	@SerializedName("products")
	@Expose
	private ArrayList<ProductInList> products = null;

	public String getNameCategory() {
		return nameCategory;
	}

	public void setNameCategory(String nameCategory) {
		this.nameCategory = nameCategory;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getNameSubcategory() {
		return nameSubcategory;
	}

	public void setNameSubcategory(String nameSubcategory) {
		this.nameSubcategory = nameSubcategory;
	}

	public String getSubcategoryId() {
		return subcategoryId;
	}

	public void setSubcategoryId(String subcategoryId) {
		this.subcategoryId = subcategoryId;
	}

	public ArrayList<ProductInList> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductInList> products) {
		this.products = products;
	}
}
