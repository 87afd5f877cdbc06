/*
 * Mutable holder for one basket entry, with eight String fields set one by one through setters. No
 * conversion is done, so price, count, totalCount and checked stay the text the caller stored, and
 * any field that is never set stays null.
 */
package ua.mi.store.models;

/**
 * A row of the basket_products table, filled by DBHelper. Not read from JSON.
 * The underscored accessors follow the column names.
 */
public class ProductInBasket {

	private String _id;
	private String product_id;
	private String product_code;
	private String user_id;
	private String price;
	private String count;
	private String totalCount;
	/**
	 * Kept as a String like the other fields; no boolean conversion happens here.
	 */
	private String checked;

	public String get_Id() {
		return _id;
	}

	public void set_Id(String _id) {
		this._id = _id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}
}
