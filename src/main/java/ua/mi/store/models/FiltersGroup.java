/*
 * Gson model of a titled group of Filter entries, each carrying its own selected flag.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FiltersGroup {

	@SerializedName("title")
	@Expose
	private String title;
	/**
	 * Null, not empty, when the JSON has no filters key.
	 */
	@SerializedName("filters")
	@Expose
	private ArrayList<Filter> filters = null;

	public String getTitle() {
		return title;
	}

	public ArrayList<Filter> getFilters() {
		return filters;
	}
}
