/*
 * Shows the notifications stored in a local database, reading the table that matches the language
 * resource, and shows a placeholder layout when the table has no rows. A yes/no dialog is built
 * once in onCreate and then reused: its confirm button clears both language tables and refreshes
 * the list. onClick handles back, delete and empty-screen taps, and onStop closes the database
 * helper.
 */
package ua.mi.store;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ua.mi.store.models.Notification;

public class NotificationsActivity extends AppCompatActivity  {
    RecyclerView notificationsView;
    List<Notification> notificationList;
    private Toolbar mToolbar;
    DBHelper dbHelper;
    RelativeLayout emptyContent;
    public TextView dismissButton, enterButton, progressText;
    public Dialog askDellDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);


        mToolbar = (Toolbar) findViewById(R.id.toolbar_category);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((TextView) findViewById(R.id.namePage)).setText(R.string.notification_title);


        dbHelper = new DBHelper(getApplicationContext());
        notificationList = new ArrayList<>();
        // Only the value "ru" selects the notifications table, and any other language value reads
        // notifications_ua. The ArrayList created just above is replaced by whatever the helper
        // returns.
        if (getApplicationContext().getResources().getString(R.string.language_for_api_request).equals("ru")) {
            notificationList = dbHelper.getNotificationsFromDB("notifications");
        } else {
            notificationList = dbHelper.getNotificationsFromDB("notifications_ua");
        }

        emptyContent = (RelativeLayout) findViewById(R.id.emptyBasketLayout);
        // INVISIBLE hides the placeholder but keeps its space in the layout, so an empty result
        // always shows it and any non-zero count hides it.
        if (notificationList.size() != 0) {
            emptyContent.setVisibility(View.INVISIBLE);

        } else {
            emptyContent.setVisibility(View.VISIBLE);
        }

        ContentAdapterForNotificatoins itemListDataAdapter = new ContentAdapterForNotificatoins(getApplicationContext(), notificationList);

        notificationsView = (RecyclerView) findViewById(R.id.notificatoinsList);
        notificationsView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Passes each fling on to a nested-scrolling parent with consumed set to false, then
        // returns false, so the RecyclerView still performs its own fling as well.
        notificationsView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                notificationsView.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });
        notificationsView.setAdapter(itemListDataAdapter);
        notificationsView.addItemDecoration(new SpacesItemDecoration(2));

        // The dialog is built once here, and every show() reuses the same instance and its
        // listeners.
        askDellDialog = new Dialog(this);
        askDellDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        askDellDialog.setContentView(R.layout.dialog_yes_no);

        dismissButton = (TextView) askDellDialog.findViewById(R.id.buttonCancelChange);
        enterButton = (TextView) askDellDialog.findViewById(R.id.buttonOkChange);
        progressText = (TextView) askDellDialog.findViewById(R.id.progressText);
        progressText.setText(R.string.delete_notification_question);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askDellDialog.dismiss();
            }
        });
        // Both tables are cleared whatever the current language, so the list is emptied and the
        // placeholder is shown afterwards.
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // delete all notifications in both languages
                dbHelper.deleteAllInTable("notifications");
                dbHelper.deleteAllInTable("notifications_ua");
                // Clearing the list and then calling notifyDataSetChanged makes the RecyclerView
                // rebind with no rows. The placeholder is set visible by hand because the check at
                // the top of onCreate does not run again.
                notificationList.clear();
                notificationsView.getAdapter().notifyDataSetChanged();
                emptyContent.setVisibility(View.VISIBLE);
                askDellDialog.dismiss();

            }
        });
    }


    /**
     * Public with a single View parameter, the signature a layout's onClick attribute requires.
     * Both the empty-screen button and the back image close the screen, while the delete button
     * only opens the confirmation dialog.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonInEmptyBasket:
                finish();
                break;
                case R.id.buttonDellNotifications:
                    askDellDialog.show();
                break;
            case R.id.layoutImageBack:
                finish();
                break;
            default:
                break;
        }

    }
    /**
     * The helper is closed when the screen stops, but it is created only in onCreate and not again
     * in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dbHelper.close();
    }
}
