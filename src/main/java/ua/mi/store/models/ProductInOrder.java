/*
 * One entry of an Order's products list, parsed by Gson. purchaseCount comes from the key of the
 * same name and, like price, stays text that callers must parse.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInOrder {

	@SerializedName("productId")
	@Expose
	private String productId;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("price")
	@Expose
	private String price;
	@SerializedName("purchaseCount")
	@Expose
	private String purchaseCount;
	@SerializedName("image")
	@Expose
	private String image;

	public String getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getPurchaseCount() {
		return purchaseCount;
	}

	public String getImage() {
		return image;
	}
}
