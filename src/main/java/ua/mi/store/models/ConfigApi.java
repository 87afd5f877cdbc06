/*
 * Gson data holder for a configuration payload made only of string settings: base and API
 * addresses, picture address prefixes and resize values, sticker titles in Ua and Ru variants with
 * their values, and a starting banner. Each field is read from the snake_case JSON key in its
 * @SerializedName. Renaming a Java field is therefore harmless, but changing an annotation breaks
 * the mapping. Every getter returns the field as stored, and a key missing from the JSON leaves
 * its field null.
 */
package ua.mi.store.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigApi {

	/**
	 * The Ru and Ua pairs are separate keys and nothing here chooses between them, so the caller
	 * picks the field that matches its language.
	 */
	@SerializedName("base_url_ru")
	@Expose
	private String baseUrlRu;
	@SerializedName("base_url_ua")
	@Expose
	private String baseUrlUa;
	/**
	 * Kept apart from the two base URLs and never combined with them in this class, so any joining
	 * of base and path happens in the caller.
	 */
	@SerializedName("api_url")
	@Expose
	private String apiUrl;
	@SerializedName("mobile_view")
	@Expose
	private String mobileView;
	/**
	 * The Java field name itself starts with get, which is why its accessor reads
	 * getGetDescriptionTab; the JSON key stays get_description_tab.
	 */
	@SerializedName("get_description_tab")
	@Expose
	private String getDescriptionTab;
	@SerializedName("privacy_policy_url")
	@Expose
	private String privacyPolicyUrl;
	@SerializedName("promo_url")
	@Expose
	private String promoUrl;
	/**
	 * The picture fields hold values only: no URL building, encoding or slash handling happens
	 * here, so whatever the server sends is returned unchanged.
	 */
	@SerializedName("picture_product_url")
	@Expose
	private String pictureProductUrl;
	@SerializedName("picture_category_url")
	@Expose
	private String pictureCategoryUrl;
	/**
	 * Field name and key differ in word order: pictureMobileCategoryUrl is filled from
	 * picture_category_mobile_url, so search for the key, not the field name, when tracing the
	 * JSON.
	 */
	@SerializedName("picture_category_mobile_url")
	@Expose
	private String pictureMobileCategoryUrl;
	@SerializedName("picture_action_url")
	@Expose
	private String pictureActionUrl;
	@SerializedName("picture_slide_url")
	@Expose
	private String pictureSlideUrl;
	/**
	 * Resize settings are strings even where they look numeric, so a caller that needs a number
	 * must parse them and handle null or malformed text.
	 */
	@SerializedName("picture_resize_low")
	@Expose
	private String pictureResizeLow;
	@SerializedName("picture_resize_medium")
	@Expose
	private String pictureResizeMedium;
	/**
	 * Each sticker kind (new, top, sale) has a Ua title, a Ru title and a value, nine fields in
	 * all, and each is read from its own key.
	 */
	@SerializedName("sticker_new_title_ua")
	@Expose
	private String stickerNewTitleUa;
	@SerializedName("sticker_new_title_ru")
	@Expose
	private String stickerNewTitleRu;
	/**
	 * The value is a string like the titles, and this class does no comparison or conversion on
	 * it.
	 */
	@SerializedName("sticker_new_value")
	@Expose
	private String stickerNewValue;
	@SerializedName("sticker_top_title_ua")
	@Expose
	private String stickerTopTitleUa;
	@SerializedName("sticker_top_title_ru")
	@Expose
	private String stickerTopTitleRu;
	@SerializedName("sticker_top_value")
	@Expose
	private String stickerTopValue;
	@SerializedName("sticker_sale_title_ua")
	@Expose
	private String stickerSaleTitleUa;
	@SerializedName("sticker_sale_title_ru")
	@Expose
	private String stickerSaleTitleRu;
	@SerializedName("sticker_sale_value")
	@Expose
	private String stickerSaleValue;
    /**
     * Unlike the URL and sticker fields it has no language pair: a single starting_banner key
     * fills it.
     */
    @SerializedName("starting_banner")
    @Expose
    private String startingBanner;


    public String getBaseUrlRu() {
		return baseUrlRu;
	}

	public void setBaseUrlRu(String baseUrlRu) {
		this.baseUrlRu = baseUrlRu;
	}

	public String getBaseUrlUa() {
		return baseUrlUa;
	}

	public void setBaseUrlUa(String baseUrlUa) {
		this.baseUrlUa = baseUrlUa;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getMobileView() {
		return mobileView;
	}

	public void setMobileView(String mobileView) {
		this.mobileView = mobileView;
	}

	public String getGetDescriptionTab() {
		return getDescriptionTab;
	}

	public void setGetDescriptionTab(String getDescriptionTab) {
		this.getDescriptionTab = getDescriptionTab;
	}

	public String getPrivacyPolicyUrl() {
		return privacyPolicyUrl;
	}

	public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
		this.privacyPolicyUrl = privacyPolicyUrl;
	}

	public String getPromoUrl() {
		return promoUrl;
	}

	public void setPromoUrl(String promoUrl) {
		this.promoUrl = promoUrl;
	}

	public String getPictureProductUrl() {
		return pictureProductUrl;
	}

	public void setPictureProductUrl(String pictureProductUrl) {
		this.pictureProductUrl = pictureProductUrl;
	}

	public String getPictureCategoryUrl() {
		return pictureCategoryUrl;
	}

	public void setPictureCategoryUrl(String pictureCategoryUrl) {
		this.pictureCategoryUrl = pictureCategoryUrl;
	}

	public String getPictureMobileCategoryUrl() {
		return pictureMobileCategoryUrl;
	}

	public void setPictureMobileCategoryUrl(String pictureMobileCategoryUrl) {
		this.pictureMobileCategoryUrl = pictureMobileCategoryUrl;
	}

	public String getPictureActionUrl() {
		return pictureActionUrl;
	}

	public void setPictureActionUrl(String pictureActionUrl) {
		this.pictureActionUrl = pictureActionUrl;
	}

	public String getPictureSlideUrl() {
		return pictureSlideUrl;
	}

	public void setPictureSlideUrl(String pictureSlideUrl) {
		this.pictureSlideUrl = pictureSlideUrl;
	}

	public String getPictureResizeLow() {
		return pictureResizeLow;
	}

	public void setPictureResizeLow(String pictureResizeLow) {
		this.pictureResizeLow = pictureResizeLow;
	}

	public String getPictureResizeMedium() {
		return pictureResizeMedium;
	}

	public void setPictureResizeMedium(String pictureResizeMedium) {
		this.pictureResizeMedium = pictureResizeMedium;
	}

	public String getStickerNewTitleUa() {
		return stickerNewTitleUa;
	}

	public void setStickerNewTitleUa(String stickerNewTitleUa) {
		this.stickerNewTitleUa = stickerNewTitleUa;
	}

	public String getStickerNewTitleRu() {
		return stickerNewTitleRu;
	}

	public void setStickerNewTitleRu(String stickerNewTitleRu) {
		this.stickerNewTitleRu = stickerNewTitleRu;
	}

	public String getStickerNewValue() {
		return stickerNewValue;
	}

	public void setStickerNewValue(String stickerNewValue) {
		this.stickerNewValue = stickerNewValue;
	}

	public String getStickerTopTitleUa() {
		return stickerTopTitleUa;
	}

	public void setStickerTopTitleUa(String stickerTopTitleUa) {
		this.stickerTopTitleUa = stickerTopTitleUa;
	}

	public String getStickerTopTitleRu() {
		return stickerTopTitleRu;
	}

	public void setStickerTopTitleRu(String stickerTopTitleRu) {
		this.stickerTopTitleRu = stickerTopTitleRu;
	}

	public String getStickerTopValue() {
		return stickerTopValue;
	}

	public void setStickerTopValue(String stickerTopValue) {
		this.stickerTopValue = stickerTopValue;
	}

	public String getStickerSaleTitleUa() {
		return stickerSaleTitleUa;
	}

	public void setStickerSaleTitleUa(String stickerSaleTitleUa) {
		this.stickerSaleTitleUa = stickerSaleTitleUa;
	}

	public String getStickerSaleTitleRu() {
		return stickerSaleTitleRu;
	}

	public void setStickerSaleTitleRu(String stickerSaleTitleRu) {
		this.stickerSaleTitleRu = stickerSaleTitleRu;
	}

	public String getStickerSaleValue() {
		return stickerSaleValue;
	}

	public void setStickerSaleValue(String stickerSaleValue) {
		this.stickerSaleValue = stickerSaleValue;
	}

    public String getStartingBanner() {
        return startingBanner;
    }

    public void setStartingBanner(String startingBanner) {
        this.startingBanner = startingBanner;
    }
}
