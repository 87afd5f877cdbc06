/*
 * Gson data holder for one item in a characteristic group: a title, a value, an itemThis number
 * and a list of itemsId strings, each read from the matching JSON key.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupCharacteristicItem {

	@SerializedName("itemsId")
	@Expose
	private ArrayList<String> itemsId = null;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("value")
	@Expose
	private String value;
	/**
	 * A boxed Integer, so it is null when the key is absent, and unboxing it to int in that case
	 * throws NullPointerException.
	 */
	@SerializedName("itemThis")
	@Expose
	private Integer itemThis;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getItemThis() {
		return itemThis;
	}

	public void setItemThis(Integer itemThis) {
		this.itemThis = itemThis;
	}

	public ArrayList<String> getItemsId() {
		return itemsId;
	}

	public void setItemsId(ArrayList<String> itemsId) {
		this.itemsId = itemsId;
	}
}
