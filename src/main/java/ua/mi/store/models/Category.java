/*
 * Gson data holder for one category read from JSON: a name, an id, an imageBanner string and a
 * list of SubcategoryInCategory entries. Each field maps to the JSON key of the same name. The
 * getters and setters pass the stored references straight through, so editing a returned list
 * changes this object.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category {

	@SerializedName("nameCategory")
	@Expose
	private String nameCategory;
	@SerializedName("categoryId")
	@Expose
	private String categoryId;
	@SerializedName("imageBanner")
	@Expose
	private String imageBanner;
	/**
	 * Stays null when the JSON has no subcategories key, while an empty JSON array gives an empty
	 * list, so callers must check for both before iterating.
	 */
	@SerializedName("subcategories")
	@Expose
	private ArrayList<SubcategoryInCategory> subcategories = null;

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

	public String getImageBanner() {
		return imageBanner;
	}

	public void setImageBanner(String imageBanner) {
		this.imageBanner = imageBanner;
	}

	public ArrayList<SubcategoryInCategory> getSubcategories() {
		return subcategories;
	}

	public void setSubcategories(ArrayList<SubcategoryInCategory> subcategories) {
		this.subcategories = subcategories;
	}
}
