/*
 * Gson model for one share entry: id, name, description and image, all read-only strings that stay
 * null when their keys are absent.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Share {

	@SerializedName("shareId")
	@Expose
	private String shareId;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("image")
	@Expose
	private String image;

	public String getShareId() {
		return shareId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}
}
