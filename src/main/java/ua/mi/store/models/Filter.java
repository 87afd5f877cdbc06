package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Filter {

	@SerializedName("filterId")
	@Expose
	private String filterId;
	@SerializedName("title")
	@Expose
	private String title;
	/**
	 * Primitive, so an absent key reads as false. The filter screens set it as the user picks.
	 */
	@SerializedName("choise")
	@Expose
	private boolean choise;

	public String getFilterId() {
		return filterId;
	}

	public String getTitle() {
		return title;
	}

	public boolean getChoise() {
		return choise;
	}

	public void setChoise(boolean choise) {
		this.choise = choise;
	}
}
