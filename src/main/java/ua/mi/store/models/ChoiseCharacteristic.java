/*
 * Gson model of a group of characteristics: an id, a title and its GroupCharacteristicItem
 * entries, the type whose title and value the basket rows draw.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChoiseCharacteristic {

	@SerializedName("groupId")
	@Expose
	private String groupId;
	@SerializedName("groupTitle")
	@Expose
	private String groupTitle;
	/**
	 * Stays null, not empty, when the JSON has no groupItems, so iterating it needs a null check.
	 */
	@SerializedName("groupItems")
	@Expose
	private ArrayList<GroupCharacteristicItem> groupItems = null;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public ArrayList<GroupCharacteristicItem> getGroupItems() {
		return groupItems;
	}
}
