package ua.mi.store;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for MyAppApi once and hands out the same instance. MyAppApi mixes
 * "api/..." and "/api/..." paths, so the base URL is the host root ending in "/". It is read from
 * the system property store.api.url when the client is first built, with the local backend as
 * default.
 */
public class ClientApi {

    private static MyAppApi myAppApi;

    public static synchronized MyAppApi getApi() {
        if (myAppApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("store.api.url", "http://localhost:8080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            myAppApi = retrofit.create(MyAppApi.class);
        }
        return myAppApi;
    }
}
