/*
 * Gson data holder for one order line used by SendOrder: a productId and a purchaseCount, both
 * strings, so the count is written to JSON as text, not as a number.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInSendOrder {

	@SerializedName("productId")
	@Expose
	private String productId;
	@SerializedName("purchaseCount")
	@Expose
	private String purchaseCount;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPurchaseCount() {
		return purchaseCount;
	}

	public void setPurchaseCount(String purchaseCount) {
		this.purchaseCount = purchaseCount;
	}
}
