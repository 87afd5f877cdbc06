/*
 * A reply inside a Review's answers array, parsed by Gson; like Review, it reads its text from the
 * textReview key. Only like and dislike can change after parsing, and they stay strings, so a
 * changed count must be written back as text.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewAnswer {

	@SerializedName("answerId")
	@Expose
	private String answerId;
	@SerializedName("userName")
	@Expose
	private String userName;
	@SerializedName("date")
	@Expose
	private String date;
	@SerializedName("textReview")
	@Expose
	private String textReview;
	@SerializedName("like")
	@Expose
	private String like;
	@SerializedName("dislike")
	@Expose
	private String dislike;

	public String getAnswerId() {
		return answerId;
	}

	public String getUserName() {
		return userName;
	}

	public String getDate() {
		return date;
	}

	public String getTextReview() {
		return textReview;
	}

	public String getLike() {
		return like;
	}

	public String getDislike() {
		return dislike;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public void setDislike(String dislike) {
		this.dislike = dislike;
	}
}
