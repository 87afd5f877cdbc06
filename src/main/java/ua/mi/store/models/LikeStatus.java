/*
 * Gson data holder wrapping the single likeStatus string read from a JSON object with that key.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeStatus {

	@SerializedName("likeStatus")
	@Expose
	private String likeStatus;

	public String getLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(String likeStatus) {
		this.likeStatus = likeStatus;
	}
}
