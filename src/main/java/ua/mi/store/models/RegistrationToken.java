/*
 * Gson wrapper for one code string, filled from either the registrationCode key or the
 * registrationToken key.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationToken {

	@SerializedName(value = "registrationCode", alternate = {"registrationToken"})
	@Expose
	private String registrationCode;

	public String getRegistrationCode() {
		return registrationCode;
	}
}
