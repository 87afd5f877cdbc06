/*
 * Gson model pairing a product id with one image string; both are read-only and stay null when
 * their key is missing.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInGeneralMenu {

	@SerializedName("productId")
	@Expose
	private String productId;
	@SerializedName("image")
	@Expose
	private String image;

	public String getProductId() {
		return productId;
	}

	public String getImage() {
		return image;
	}
}
