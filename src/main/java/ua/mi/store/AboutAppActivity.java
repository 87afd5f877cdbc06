/*
 * Shows the about screen: the installed version, and an update panel that appears only when the
 * server reports a newer version. onCreate injects dependencies, writes the local version into a
 * TextView, enqueues an asynchronous version request, and builds a yes/no dialog whose confirm
 * button opens the app's store listing. The network callback reads both versions back from the two
 * TextViews to decide the panel's visibility. onClick then routes clicks by view id, and a click
 * on the update panel shows the dialog built in onCreate.
 */
package ua.mi.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.AppVersion;
import ua.mi.store.other.CheckNewVersion;

public class AboutAppActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Inject
    MyAppApi myAppApi;
    @Inject
    Context context;

    RelativeLayout panelUpdateVersion;
    public TextView textNumNewVersion;//номер новой версии в интернете
    public TextView textNumVersion;//мой номер версии

    public Dialog askUpdateDialog;
    public TextView enterButton, dismissButton, progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app_activity);

        // Fills myAppApi and context; context is used below for the version text and the package
        // name, so injection must come first.
        DaggerProjectApp.dataComponent().inject(this);

        // Replaces the injected myAppApi with ClientApi.getApi(), so this instance is the one that
        // issues the version request.
        myAppApi = ClientApi.getApi();

//set toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_category);
        setSupportActionBar(mToolbar);
        // Clears the default title so the custom namePage TextView serves as the page heading.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        TextView namePage = (TextView) findViewById(R.id.namePage);
        namePage.setText(R.string.about_app);

//check my version App
        textNumVersion = (TextView) findViewById(R.id.textNumVersion);
        CheckNewVersion checkVersion = new CheckNewVersion();
        // The local version is written before the request is enqueued, because the callback reads
        // it back from this TextView to compare.
        textNumVersion.setText(checkVersion.checkMyAppVersion(context));

        panelUpdateVersion = (RelativeLayout) findViewById(R.id.panelUpdateVersion);
        textNumNewVersion = (TextView) findViewById(R.id.textNumNewVersion);//считываю с сервера

        // Asks the server for this package's version; enqueue runs the call asynchronously, so the
        // panel's visibility changes only when the response arrives.
        Call<AppVersion> call = myAppApi.getVersion(context.getPackageName());
        call.enqueue(new Callback<AppVersion>() {
            @Override
            public void onResponse(Call<AppVersion> call, Response<AppVersion> response) {
                if (response.isSuccessful()) {
                    // Only a null version field is checked; the body itself is assumed present
                    // whenever the response is successful.
                    if (response.body().getVersion() != null) {
                        String serverVersion = response.body().getVersion();
                        // For example, " 1.2 .3" becomes "1.2.3" before it is shown and compared.
                        serverVersion = serverVersion.replace(" ", ""); // удаляем все пробелы
                        textNumNewVersion.setText(serverVersion);
                        //проверка версий
                        CheckNewVersion checkVersion = new CheckNewVersion();
                        // Passes the local version first and the server version second; a result
                        // of zero or more hides the update panel, and a negative result shows it.
                        if (checkVersion.versionCompare(textNumVersion.getText().toString(), textNumNewVersion.getText().toString()) >= 0) {
                            panelUpdateVersion.setVisibility(View.GONE);
                        } else {
                            panelUpdateVersion.setVisibility(View.VISIBLE);
                        }
                    } else {
                        textNumNewVersion.setText("0");
                    }

                } else {
                    // An unsuccessful response, like a missing version or a failed call, shows "0"
                    // and leaves the panel's visibility as the layout set it.
                    textNumNewVersion.setText("0");
                }
            }

            @Override
            public void onFailure(Call<AppVersion> call, Throwable t) {
                textNumNewVersion.setText("0");
            }
        });
//диалог с вопросом об обновлении приложения
        askUpdateDialog = new Dialog(this);
        // Android requires window features to be requested before setContentView, and throws
        // otherwise.
        askUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); /*убрать заголовок*/
        askUpdateDialog.setContentView(R.layout.dialog_yes_no);

        dismissButton = (TextView) askUpdateDialog.findViewById(R.id.buttonCancelChange);
        enterButton = (TextView) askUpdateDialog.findViewById(R.id.buttonOkChange);
        progressText = (TextView) askUpdateDialog.findViewById(R.id.progressText);
        progressText.setText(R.string.update_app_question);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askUpdateDialog.dismiss();
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                askUpdateDialog.dismiss();

                // Opens the store listing for this package in whatever app handles a view intent
                // for that address.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+context.getPackageName()));
                startActivity(browserIntent);

            }
        });
    }


    /**
     * Routes clicks by view id: the back image and buttonInEmptyBasket both close the activity,
     * the update panel shows the dialog, and any other id does nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layoutImageBack:
                finish();
                break;
            case R.id.buttonInEmptyBasket:
                finish();
                break;
            case R.id.panelUpdateVersion://показать диалог обновления
                // The dialog exists only after onCreate, so this branch depends on onCreate having
                // run.
                askUpdateDialog.show();
                break;
        }
    }


}
