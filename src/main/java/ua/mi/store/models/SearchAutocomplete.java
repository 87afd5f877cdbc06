/*
 * Gson holder for one suggestion string, read from either the nameRequest key or the name key.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchAutocomplete {

	@SerializedName(value = "nameRequest", alternate = {"name"})
	@Expose
	private String nameRequest;

	public String getNameRequest() {
		return nameRequest;
	}
}
