/*
 * Shows the splash layout while one asynchronous config request for "all" runs through the
 * injected API. Both callbacks end in openMain. Injection must come before the request, because
 * myAppApi stays null until inject fills it.
 */
package ua.mi.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ConfigApi;

/**
 * Launcher screen: loads the API config, stores it like MainActivity does, then opens
 * MainActivity. A failed request opens MainActivity as well.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Field injection: filled by the application's component in onCreate, so it is null before
     * that call.
     */
    @Inject MyAppApi myAppApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerProjectApp.dataComponent().inject(this);
        setContentView(R.layout.splash_activity);

        myAppApi.getConfigApi("all").enqueue(new Callback<ConfigApi>() {
            @Override
            public void onResponse(Call<ConfigApi> call, Response<ConfigApi> response) {
                // A non-2xx status or an empty body skips saving but still moves on.
                if (response.isSuccessful() && response.body() != null) {
                    MainActivity.saveConfig(response.body());
                }
                openMain();
            }

            @Override
            public void onFailure(Call<ConfigApi> call, Throwable t) {
                openMain();
            }
        });
    }

    private void openMain() {
        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
        startActivity(intent);
        // finish takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }
}
