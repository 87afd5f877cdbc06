/*
 * One review parsed by Gson, with its replies nested as ReviewAnswer objects in answers, which
 * stays null when that key is missing. Only like and dislike have setters, so those two counts can
 * be overwritten on the local object while every other field keeps its parsed value.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Review {

	@SerializedName("reviewId")
	@Expose
	private String reviewId;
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
	@SerializedName("answers")
	@Expose
	private ArrayList<ReviewAnswer> answers = null;

	public String getReviewId() {
		return reviewId;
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

	public ArrayList<ReviewAnswer> getAnswers() {
		return answers;
	}
}
