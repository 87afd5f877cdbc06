/*
 * Gson data holder pairing a priceMax string with a list of FiltersGroup entries, both read from
 * JSON keys of the same names.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FiltersSomeSubcategory {

	/**
	 * Held as text, so callers needing a number must parse it and handle null.
	 */
	@SerializedName("priceMax")
	@Expose
	private String priceMax;
	@SerializedName("filtersGroups")
	@Expose
	private ArrayList<FiltersGroup> filtersGroups = null;

	public ArrayList<FiltersGroup> getFiltersGroups() {
		return filtersGroups;
	}

	public void setFiltersGroups(ArrayList<FiltersGroup> filtersGroups) {
		this.filtersGroups = filtersGroups;
	}

	public String getPriceMax() {
		return priceMax;
	}

	public void setPriceMax(String priceMax) {
		this.priceMax = priceMax;
	}
}
