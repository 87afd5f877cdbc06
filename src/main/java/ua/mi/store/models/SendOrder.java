/*
 * Gson data holder for an order submission: an auth token, a userId, a list of ProductInSendOrder
 * lines, an order description, and is_china, delivery and payment strings. Fields are filled
 * through setters and map to the keys in their @SerializedName annotations. Two of these,
 * auth_token and is_china, keep underscores in both key and Java name.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendOrder {

	@SerializedName("auth_token")
	@Expose
	private String auth_token;
	@SerializedName("userId")
	@Expose
	private String userId;
	/**
	 * Stays null until setProducts is called. The getter and setter pass the same list reference,
	 * so later changes to that list show up in this object.
	 */
	@SerializedName("products")
	@Expose
	private List<ProductInSendOrder> products = null;
	@SerializedName("orderDescription")
	@Expose
	private String orderDescription;
	@SerializedName("is_china")
	@Expose
	private String is_china;
	@SerializedName("delivery")
	@Expose
	private String delivery;
	@SerializedName("payment")
	@Expose
	private String payment;

	public List<ProductInSendOrder> getProducts() {
		return products;
	}

	public void setProducts(List<ProductInSendOrder> products) {
		this.products = products;
	}

	public String getAuth_token() {
		return auth_token;
	}

	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}

	public String getIs_china() {
		return is_china;
	}

	public void setIs_china(String is_china) {
		this.is_china = is_china;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
