/*
 * Gson data holder for deliveryCost and freeDeliveryLimit, both read as strings from JSON keys of
 * the same names. Comparing them first needs parsing, with null handled for missing keys.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInfo {

	@SerializedName("deliveryCost")
	@Expose
	private String deliveryCost;
	@SerializedName("freeDeliveryLimit")
	@Expose
	private String freeDeliveryLimit;

	public String getDeliveryCost() {
		return deliveryCost;
	}

	public void setDeliveryCost(String deliveryCost) {
		this.deliveryCost = deliveryCost;
	}

	public String getFreeDeliveryLimit() {
		return freeDeliveryLimit;
	}

	public void setFreeDeliveryLimit(String freeDeliveryLimit) {
		this.freeDeliveryLimit = freeDeliveryLimit;
	}
}
