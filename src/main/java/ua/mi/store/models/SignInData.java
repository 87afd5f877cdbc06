/*
 * Gson result of a sign-in: authToken, accepted under authToken or auth_token, and userId, both
 * read-only strings.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInData {

	@SerializedName(value = "authToken", alternate = {"auth_token"})
	@Expose
	private String authToken;
	@SerializedName("userId")
	@Expose
	private String userId;

	public String getAuthToken() {
		return authToken;
	}

	public String getUserId() {
		return userId;
	}
}
