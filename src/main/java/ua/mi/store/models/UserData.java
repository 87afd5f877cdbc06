/*
 * Gson model of a user's profile: name, mail, phone, town and delivery, read-only strings taken
 * from keys of the same names. Any missing key leaves its getter returning null.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {

	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("mail")
	@Expose
	private String mail;
	@SerializedName("phone")
	@Expose
	private String phone;
	@SerializedName("town")
	@Expose
	private String town;
	@SerializedName("delivery")
	@Expose
	private String delivery;

	public String getName() {
		return name;
	}

	public String getMail() {
		return mail;
	}

	public String getPhone() {
		return phone;
	}

	public String getTown() {
		return town;
	}

	public String getDelivery() {
		return delivery;
	}
}
