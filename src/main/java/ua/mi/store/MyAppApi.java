/*
 * Declares the HTTP endpoints of the store backend as a Retrofit service: registration, sign-in,
 * password reset, profile editing, favourites, catalogue, search, banners, orders and reviews.
 * Retrofit builds the implementation, and each method returns a Call that the caller must execute
 * or enqueue before any request is sent. Signed-in calls pass credentials in one of two ways: an
 * Authorization header, or an auth_token form field next to a user id path segment. Paths that
 * start with "/" resolve from the host root, while those without it resolve against the base URL's
 * path, so the two kinds only reach the same place when the base URL has no path.
 */
package ua.mi.store;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ua.mi.store.models.AppVersion;
import ua.mi.store.models.Category;
import ua.mi.store.models.ConfigApi;
import ua.mi.store.models.FiltersSomeSubcategory;
import ua.mi.store.models.ImageInSlider;
import ua.mi.store.models.LikeStatus;
import ua.mi.store.models.Order;
import ua.mi.store.models.OrderInfo;
import ua.mi.store.models.PopularCategory;
import ua.mi.store.models.PopularSearchRequest;
import ua.mi.store.models.Product;
import ua.mi.store.models.ProductInGeneralMenu;
import ua.mi.store.models.ProductInList;
import ua.mi.store.models.RegistrationToken;
import ua.mi.store.models.SearchAutocomplete;
import ua.mi.store.models.SendOrder;
import ua.mi.store.models.Share;
import ua.mi.store.models.ShareAbout;
import ua.mi.store.models.SignInData;
import ua.mi.store.models.Subcategory;
import ua.mi.store.models.UserData;

public interface MyAppApi {

    //Зарегестрировать пользователя
    @FormUrlEncoded
    @POST("api/profile/registration")
    Call<Void> registrationCheckData(
            @Field("number") String number,
            @Field("email") String email
    );

    /**
     * Posts the code as the checkCode form field, and the converter on the Retrofit instance
     * parses the response body into RegistrationToken. The registrationToken form field of
     * registrationUser takes a value of this kind, so the check has to come before that call.
     */
    @FormUrlEncoded
    @POST("/api/profile/registration/checkNumber")
    Call<RegistrationToken> registrationCheckCode(
            @Field("checkCode") String code
    );

    /**
     * Sends the full profile as seven form fields. The type and active values are also plain
     * strings, so the server decides how to read them.
     */
    @FormUrlEncoded
    @POST("/api/profile/registration/new")
    Call<SignInData> registrationUser(
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("type") String type,
            @Field("active") String active,
            @Field("pass") String pass,
            @Field("registrationToken") String registrationToken
    );

    //Авторизоваться
    @FormUrlEncoded
    @POST("/api/profile/authorization")
    Call<SignInData> signInUser(
            @Field("login") String login,
            @Field("pass") String pass
    );


    //Запросить токен для сброса пароля
    @FormUrlEncoded
    @POST("api/profile/resetpass")
    Call<Void> resetPassSendToken(
            @Field("login") String login
    );
    /**
     * The second step of a password reset: passresettoken carries the token requested through
     * resetPassSendToken, and pass carries the new password. With Call<Void> the caller learns
     * only the HTTP status, because no body is parsed.
     */
    @FormUrlEncoded
    @POST("api/profile/resetpass/new")
    Call<Void> resetPass(
            @Field("passresettoken") String token,
            @Field("pass") String pass
    );

    /**
     * The package name is sent as the URL-encoded package_name query value. If it is null, the
     * parameter is dropped and the request goes to /api/update with no query.
     */
    @GET("/api/update")
    Call<AppVersion> getVersion(
            @Query("package_name") String package_name);

    /**
     * config_id is URL-encoded into the path segment, and a null id fails before any request is
     * made.
     */
    @GET("api/config/{config_id}")
    Call<ConfigApi> getConfigApi(
            @Path("config_id") String config_id);

    //Подписаться на рассылку FireBase
    @FormUrlEncoded
    @POST("api/reclame/alerts/registration")
    Call<Void> setFirebaseTokenId(
            @Field("notification_token") String firebaseTokenId);

    //Отписаться от рассылки FireBase
    @FormUrlEncoded
    @POST("api/reclame/alerts/delete")
    Call<Void> delFirebaseTokenId(
            @Field("notification_token") String firebaseTokenId);

    /**
     * Sends no user id and no Authorization header, unlike getUserOrders, so the result cannot
     * depend on who is signed in.
     */
    @GET("api/orders/info")
    Call<OrderInfo> getOrderInfo();



    //Получить список заказов
    @GET("api/orders/userId-{id}/{status}")
    Call<List<Order>> getUserOrders(
            @Path("id") String id,
            @Path("status") String status,
            @Header("Authorization") String Authorization
    );

    //Получить данные пользователя
    @GET("api/profile/{id}/userData")
    Call<UserData> getUserData(
            @Path("id") String id,
            @Header("Authorization") String Authorization
    );

    //Сохранить данные пользователя
    @FormUrlEncoded
    @POST("api/profile/{id}/userData")
    Call<Void> setUserData(
            @Path("id") String id,
            @Field("auth_token") String auth_token,
            @Field("Name") String Name,
            @Field("mail") String mail,
            @Field("phone") String phone,
            @Field("town") String town,
            @Field("delivery") String delivery

    );

    //Получение списка любимых товаров
    @GET("api/profile/{id}/userProductsLike")
    Call<List<ProductInList>> getUserProductsLike(
            @Path("id") String id,
            @Header("Authorization") String Authorization,
            @Query("language") String language
    );

    //Изменить состояние в списке любимых товаров
    @POST("api/profile/{id}/userProductsLike/{product_id}")
    Call<LikeStatus> changeProductLikeState(
            @Path("id") String id,
            @Header("Authorization") String Authorization,
            @Path("product_id") String product_id,
            @Query("language") String language
    );
    //Проверить в списке любимых товаров
    @GET("api/profile/{id}/userProductsLike/{product_id}")
    Call<LikeStatus> checkProductLikeState(
            @Path("id") String id,
            @Header("Authorization") String Authorization,
            @Path("product_id") String product_id,
            @Query("language") String language
    );

    //Отправить новое значение почты клиенту
    @FormUrlEncoded
    @POST("api/profile/{id}/email")
    Call<Void> setNewMailSendKey(
            @Path("id") String id,
            @Field("auth_token") String auth_token,
            @Field("email") String email
    );

    //Заменить почту клиента на новую
    @FormUrlEncoded
    @POST("api/profile/{id}/email/new")
    Call<Void> setNewMail(
            @Path("id") String id,
            @Field("auth_token") String auth_token,
            @Field("emailresettoken") String emailresettoken,
            @Field("email") String email
    );
    //Заменить пароль
    @FormUrlEncoded
    @POST("api/profile/{id}/pass")
    Call<Void> setNewPass(
            @Path("id") String id,
            @Field("auth_token") String auth_token,
            @Field("oldpass") String oldPass,
            @Field("pass") String newPass
    );
    //Отправить ключ для смены номера телефона
    @FormUrlEncoded
    @POST("api/profile/{id}/phone")
    Call<Void> setNewPhoneSendKey(
            @Path("id") String id,
            @Field("auth_token") String auth_token,
            @Field("phone") String newPhone
    );

    //Сменить номер телефона клиента на новый
    @FormUrlEncoded
    @POST("api/profile/{id}/phone/new")
    Call<Void> setNewPhone(
            @Path("id") String id,
            @Field("auth_token") String auth_token,
            @Field("phoneresettoken") String phoneresettoken,
            @Field("phone") String phone
    );


    //Выйти на аккаунта
    @FormUrlEncoded
    @POST("api/profile/exit")
    Call<Void> signOutUser(
            @Field("auth_token") String auth_token,
            @Field("userid") String userid
    );

    //Получить категории
    @GET("/api/categories/")
    Call<List<Category>> getCategories(
            @Query("language") String language
    );

    //Получить подкатегории
    @GET("/api/categories/{category_id}")
    Call<Category> getSubcateories(
            @Path("category_id") String category_id,
            @Query("language") String language
    );

    //Получить панель для главного окна
    @GET("/api/reclame/generalPanel/")
    Call<List<ProductInGeneralMenu>> getProductInGeneralMenu(
            @Query("language") String language
    );

    //Получить слайдер для главного окна
    @GET("/api/reclame/generalBanners/")
    Call<List<ImageInSlider>> getBanners(
            @Query("language") String language
    );

    //Загрузить список товаров по категории
    @GET("/api/categories/{category_id}/{subcategory_id}")
    Call<Subcategory> getSubcategoryProducts(
            @Path("category_id") String category_id,
            @Path("subcategory_id") String subcategory_id,
            @Query("language") String language,
            @Query("sort") String sort,
            @Query("name_like") String name_like,
            @Query("price_from") String price_from,
            @Query("price_to") String price_to,
            @Query("filters") String filters
    );

    //Получить фильтры подкатегории
    @GET("/api/categories/{category_id}/{subcategory_id}/filters")
    Call<FiltersSomeSubcategory> getSubcategoryFilters(
            @Path("category_id") String category_id,
            @Path("subcategory_id") String subcategory_id,
            @Query("language") String language
    );

    //Получить главную страницу товара
    @GET("/api/products/{id}/")
    Call<Product> getProduct(
            @Path("id") String id,
            @Query("language") String language
    );

    //Получить список акций
    @GET("/api/reclame/shares/")
    Call<List<Share>> getShares(
            @Query("language") String language
    );

    //Получить данные по выбранной акции
    @GET("/api/reclame/shares/{id}/")
    Call<ShareAbout> getShare(
            @Path("id") String id,
            @Query("language") String language
    );

    //Получить самые популярные товары
    @GET("/api/reclame/mainProducts/")
    Call<List<PopularCategory>> getPopularCategories(
            @Query("language") String language
    );

    //Получить автокомплитер для поиска товаров
    @GET("/api/search")
    Call<List<SearchAutocomplete>> getSearchAutocomplete(
            @Query("requests") String requests,
            @Query("language") String language
    );

    //Получить лист популярных поисков
    @GET("/api/search/popularRequests/")
    Call<List<PopularSearchRequest>> getTopSearchRequest(
            @Query("language") String language
    );

    //Получить ответ по полному поиску товаров
    @FormUrlEncoded
    @POST("api/search")
    Call<List<ProductInList>> getSearchData(
            @Field("data") String data,
            @Query("language") String language
    );


    //Отослать заказ
    @POST("api/orders")
    Call<Void> createOrder(
            @Body SendOrder order,
            @Header("Authorization") String Authorization,
            @Query("language") String language
    );

    //Оценить отзыв товара
    @FormUrlEncoded
    @POST("api/products/{product_id}/reviews/{review_id}/rating")
    Call<Void> likeOrDisReview(
            @Field("auth_token") String auth_token,
            @Field("userId") String userId,
            @Path("product_id") String product_id,
            @Field("productId") String url_product_id,
            @Path("review_id") String review_id,
            @Field("rating") String rating,
            @Query("language") String language
    );

    //Ответить на отзыв к товару
    @FormUrlEncoded
    @POST("/api/products/{product_id}/reviews/{review_id}/answers")
    Call<Void> sendAnswer(
            @Field("auth_token") String auth_token,
            @Field("userId") String userId,
            @Path("product_id") String product_id,
            @Field("productId") String url_product_id,
            @Path("review_id") String review_id,
            @Field("textReview") String textReview,
            @Query("language") String language
    );

    //Отправить отзыв на товар
    @FormUrlEncoded
    @POST("/api/products/{product_id}/reviews")
    Call<Void> sendReview(
            @Field("auth_token") String auth_token,
            @Field("userId") String userId,
            @Path("product_id") String product_id,
            @Field("productId") String url_product_id,
            @Field("textReview") String textReview,
            @Query("language") String language
    );

}
