/*
 * Gson data holder for one popular search entry: the nameRequest text and a prioritet string, each
 * read from its same-named JSON key.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PopularSearchRequest {

	@SerializedName("nameRequest")
	@Expose
	private String nameRequest;
	@SerializedName("prioritet")
	@Expose
	private String prioritet;

	public String getNameRequest() {
		return nameRequest;
	}

	public void setNameRequest(String nameRequest) {
		this.nameRequest = nameRequest;
	}

	public String getPrioritet() {
		return prioritet;
	}

	public void setPrioritet(String prioritet) {
		this.prioritet = prioritet;
	}
}
