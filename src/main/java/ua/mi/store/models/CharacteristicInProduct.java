/*
 * Gson model of one name and value pair of a product; a field stays null when the JSON lacks its
 * key.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CharacteristicInProduct {

	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("value")
	@Expose
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
