/*
 * Read-only view of one order, filled by Gson. Each @SerializedName gives the JSON key, and
 * @Expose keeps the field when Gson is built to skip fields without it. With no setters, the
 * values come only from deserialization, and date, payment and status stay raw strings for callers
 * to read.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Order {

	@SerializedName("purchaseId")
	@Expose
	private String purchaseId;
	@SerializedName("date")
	@Expose
	private String date;
	@SerializedName("nameUser")
	@Expose
	private String nameUser;
	@SerializedName("numberUser")
	@Expose
	private String numberUser;
	@SerializedName("emailUser")
	@Expose
	private String emailUser;
	@SerializedName("delivery")
	@Expose
	private String delivery;
	@SerializedName("payment")
	@Expose
	private String payment;
	@SerializedName("paymentStatus")
	@Expose
	private String paymentStatus;
	/**
	 * Starts as null and stays null when the JSON has no products key, so callers must check
	 * before iterating.
	 */
	@SerializedName("products")
	@Expose
	private ArrayList<ProductInOrder> products = null;

	public String getPurchaseId() {
		return purchaseId;
	}

	public String getDate() {
		return date;
	}

	public String getNameUser() {
		return nameUser;
	}

	public String getNumberUser() {
		return numberUser;
	}

	public String getEmailUser() {
		return emailUser;
	}

	public String getDelivery() {
		return delivery;
	}

	public String getPayment() {
		return payment;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public ArrayList<ProductInOrder> getProducts() {
		return products;
	}
}
