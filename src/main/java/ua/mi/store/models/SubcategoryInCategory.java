/*
 * Gson model for one subcategory: id, name and image. The name is read from subcategoryName or
 * nameSubcategory, so either response shape fills getSubcategoryName.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubcategoryInCategory {

	@SerializedName("subcategoryId")
	@Expose
	private String subcategoryId;
	@SerializedName(value = "subcategoryName", alternate = {"nameSubcategory"})
	@Expose
	private String subcategoryName;
	@SerializedName("image")
	@Expose
	private String image;

	public String getSubcategoryId() {
		return subcategoryId;
	}

	public String getSubcategoryName() {
		return subcategoryName;
	}

	public String getImage() {
		return image;
	}
}
