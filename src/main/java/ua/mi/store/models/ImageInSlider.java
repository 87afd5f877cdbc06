/*
 * Gson data holder for one slider entry with resId, bannerUrl and banerType strings, each filled
 * from its own JSON key.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageInSlider {

	@SerializedName("resId")
	@Expose
	private String resId;
	@SerializedName("bannerUrl")
	@Expose
	private String bannerUrl;
	/**
	 * The key and the field are both spelled banerType, and the annotation must match the JSON
	 * spelling exactly.
	 */
	@SerializedName("banerType")
	@Expose
	private String banerType;

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getBanerType() {
		return banerType;
	}

	public void setBanerType(String banerType) {
		this.banerType = banerType;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}
}
