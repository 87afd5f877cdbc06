/*
 * Stores and reads server-supplied configuration in the SharedPreferences named api_setting. The
 * setConfig methods save URLs, picture paths and sticker settings under fixed keys, and the
 * getters read them back, choosing the ru or ua variant through the language_for_api_request
 * string resource. The constructor asks the Dagger component to fill both fields, so every method
 * relies on that injection. Getters return an empty string for any key that is not stored yet, so
 * meaningful values depend on a setter having run first.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.dagger.DaggerProjectApp;

public class ConfigApiManipulator {
    @Inject
    Context context;
    @Inject
    @Named("api_setting")
    SharedPreferences api_setting;

    ConfigApiManipulator() {
        DaggerProjectApp.dataComponent().inject(this);
    }

    //метод возвращает набор данных который относится к тому или иному лейблу
    public String[] getSticker(String fieldName) {
        // Index 0 holds the localized title and index 1 the stored value string for that sticker.
        String[] stickerProperty = new String[2];
        switch (fieldName) {
            case "new":
                // Any language resource other than "ru" reads the ua title.
                if (context.getResources().getString(R.string.language_for_api_request).equals("ru")) {
                    stickerProperty[0] = api_setting.getString("sticker_new_title_ru", "");
                } else {
                    stickerProperty[0] = api_setting.getString("sticker_new_title_ua", "");
                }
                stickerProperty[1] = api_setting.getString("sticker_new_value", "");
                break;
            case "sale":
                if (context.getResources().getString(R.string.language_for_api_request).equals("ru")) {
                    stickerProperty[0] = api_setting.getString("sticker_sale_title_ru", "");
                } else {
                    stickerProperty[0] = api_setting.getString("sticker_sale_title_ua", "");
                }
                stickerProperty[1] = api_setting.getString("sticker_sale_value", "");
                break;
            case "top":
                if (context.getResources().getString(R.string.language_for_api_request).equals("ru")) {
                    stickerProperty[0] = api_setting.getString("sticker_top_title_ru", "");
                } else {
                    stickerProperty[0] = api_setting.getString("sticker_top_title_ua", "");
                }
                stickerProperty[1] = api_setting.getString("sticker_top_value", "");
                break;
            // An unknown name such as "hot" yields an empty title and "#ffffff"; a null fieldName
            // throws NullPointerException, because a switch on a null String does.
            default:
                stickerProperty[0] = "";
                stickerProperty[1] = "#ffffff";
                break;
        }

        return stickerProperty;
    }

    //метод для возврата бейз урл по языку
    public String getBaseUrl() {

        String api_url = "";
        // This check tests for "ua", so any other language falls through to base_url_ru, whereas
        // getSticker falls through to ua.
        if (context.getResources().getString(R.string.language_for_api_request).equals("ua")) {
            api_url = api_setting.getString("base_url_ua", "");
        } else {
            api_url = api_setting.getString("base_url_ru", "");
        }
        return api_url;
    }

    //метод для возврата бейз урл
    public String getBasePicProductUrl() {

        // Reads base_url_ua whatever the language; getBasePicProductUrlRus is the ru counterpart.
        return api_setting.getString("base_url_ua", "");
    }
    public String getBasePicProductUrlRus() {

        return api_setting.getString("base_url_ru", "");
    }
    //сохраняет настройки в специальном хранилище
    public void setConfigBaseUrl(String api_url, String base_url_ru, String base_url_ua, String mobile, String shareUrl, String privacyPolicy, String getDescriptionTab) {
        // Each key gets its own editor and a synchronous commit, so the keys are saved one at a
        // time; if the sequence stops partway, the earlier keys stay written. Note that the mobile
        // argument is stored under "mobile_view".
        api_setting.edit().putString("api_url", api_url).commit();
        api_setting.edit().putString("base_url_ru", base_url_ru).commit();
        api_setting.edit().putString("base_url_ua", base_url_ua).commit();
        api_setting.edit().putString("share_url", shareUrl).commit();
        api_setting.edit().putString("privacy_policy_url", privacyPolicy).commit();
        api_setting.edit().putString("mobile_view", mobile).commit();
        api_setting.edit().putString("get_description_tab", getDescriptionTab).commit();
    }

    //сохраняет настройки в специальном хранилище
    public void setConfigPictureUrl(String picture_product_url, String picture_category_url, String picture_category_mobile_url,
                                     String picture_share_url, String picture_slide_url, String picture_resize_medium, String picture_resize_low) {
        // Follows the same one-commit-per-key pattern; each argument is stored under a key that
        // matches its parameter name.
        api_setting.edit().putString("picture_product_url", picture_product_url).commit();
        api_setting.edit().putString("picture_category_url", picture_category_url).commit();
        api_setting.edit().putString("picture_category_mobile_url", picture_category_mobile_url).commit();
        api_setting.edit().putString("picture_share_url", picture_share_url).commit();
        api_setting.edit().putString("picture_slide_url", picture_slide_url).commit();
        api_setting.edit().putString("picture_resize_medium", picture_resize_medium).commit();
        api_setting.edit().putString("picture_resize_low", picture_resize_low).commit();
    }

    //сохраняет настройки в специальном хранилище
    public void setConfigStickers(String sticker_new_title_ua, String sticker_new_title_ru, String sticker_new_value, String sticker_top_title_ua,
                                   String sticker_top_title_ru, String sticker_top_value, String sticker_sale_title_ua, String sticker_sale_title_ru, String sticker_sale_value) {
        // These keys are the ones getSticker reads, so each sticker needs its ua title, ru title
        // and value passed in that order, with the stickers ordered new, top, then sale.
        api_setting.edit().putString("sticker_new_title_ua", sticker_new_title_ua).commit();
        api_setting.edit().putString("sticker_new_title_ru", sticker_new_title_ru).commit();
        api_setting.edit().putString("sticker_new_value", sticker_new_value).commit();
        api_setting.edit().putString("sticker_top_title_ua", sticker_top_title_ua).commit();
        api_setting.edit().putString("sticker_top_title_ru", sticker_top_title_ru).commit();
        api_setting.edit().putString("sticker_top_value", sticker_top_value).commit();
        api_setting.edit().putString("sticker_sale_title_ua", sticker_sale_title_ua).commit();
        api_setting.edit().putString("sticker_sale_title_ru", sticker_sale_title_ru).commit();
        api_setting.edit().putString("sticker_sale_value", sticker_sale_value).commit();
    }
}
