/*
 * Handles push messages carrying two JSON payloads under "ua" and "ru". It shows one system
 * notification in the language named by the language_for_api_request resource and stores both
 * versions, each in its own table, through DBHelper. Before the inserts, a table holding exactly
 * 10 rows loses one row. A message missing either key is ignored, and a JSONException ends
 * handling with nothing more done.
 */
package ua.mi.store;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMyMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Both language payloads must be present; a message carrying only one is dropped.
        if (remoteMessage.getData().get("ua")!=null && remoteMessage.getData().get("ru")!=null) {
            String uaNotif = remoteMessage.getData().get("ua");
            String ruNotif = remoteMessage.getData().get("ru");


            final JSONObject jsonObjUa;
            final JSONObject jsonObjRu;
            try {
                jsonObjUa = new JSONObject(uaNotif);
                jsonObjRu = new JSONObject(ruNotif);

                // A resource value of "ru" picks the ru payload; any other value picks ua.
                if (getApplicationContext().getResources().getString(R.string.language_for_api_request).equals("ru")) {
                    sendNotification(jsonObjRu.get("title").toString(), jsonObjRu.get("message").toString(), jsonObjRu.get("res_id").toString(), jsonObjRu.get("type").toString());
                }else{
                    sendNotification(jsonObjUa.get("title").toString(), jsonObjUa.get("message").toString(), jsonObjUa.get("res_id").toString(), jsonObjUa.get("type").toString());
                }


                // Stores only the day, as dd.MM.yyyy in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                String dateandTime = sdf.format(new Date());



                //add notification to db, keeping at most 10 per table
                DBHelper dbHelper = new DBHelper(getApplicationContext());
                // Each check loads the whole table; at exactly 10 rows one row is removed, so the
                // insert below brings it back to 10.
                if (dbHelper.getNotificationsFromDB("notifications").size() == 10) {
                    dbHelper.deleteFirstNotification("notifications");
                }
                if (dbHelper.getNotificationsFromDB("notifications_ua").size() == 10) {
                    dbHelper.deleteFirstNotification("notifications_ua");
                }

                // Closed before addNotificationToDB opens its own helpers.
                dbHelper.close();

                // The ru row is inserted before the ua row so both tables gain rows in step, which
                // keeps their _ids aligned. The ua keys are read first: a missing key in either
                // payload throws JSONException here after the notification was already shown, so
                // nothing is stored.
                String[] ua = {jsonObjUa.get("title").toString(), jsonObjUa.get("message").toString(), jsonObjUa.get("type").toString(), jsonObjUa.get("res_id").toString()};
                addNotificationToDB(jsonObjRu.get("title").toString(), jsonObjRu.get("message").toString(), jsonObjRu.get("type").toString(), jsonObjRu.get("res_id").toString(), dateandTime, "ru");
                addNotificationToDB(ua[0], ua[1], ua[2], ua[3], dateandTime, "ua");
            } catch (JSONException e) {
                //Nothing
            }
        }
    }


    /**
     * Starts with MainActivity and CLEAR_TOP; the four known types replace it with a new intent
     * that lacks that flag, and any other type keeps MainActivity.
     */
    private void sendNotification(String title, String body, String goTo, String typeData) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (typeData) {
            case "product":
                intent = new Intent(this, ProductActivity.class);
                intent.putExtra("numId", goTo);
                break;
            case "category":
                intent = new Intent(this, SubcategoryActivity.class);
                intent.putExtra("numId", goTo);
                // Sends position "0" as a string, the same form as the subcategory adapter's
                // extra.
                intent.putExtra("position", "0");
                break;
            case "action":
                intent = new Intent(this, ShareActivity.class);
                intent.putExtra("numId", goTo);
                break;
            case "share":
                intent = new Intent(this, LinkActivity.class);
                intent.putExtra("numId", goTo);
                break;
        }

        // ONE_SHOT lets the pending intent fire only once. Request code 0 is shared by every
        // notification, so UPDATE_CURRENT puts this message's extras into a still-pending one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notifiBuilder;
        notifiBuilder = new NotificationCompat.Builder(this);

        // From Lollipop on, a different icon is used and a background color is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notifiBuilder.setSmallIcon(R.drawable.ic_launcher_notification)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_icon_background))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(pendingIntent);
        }else{
            notifiBuilder.setSmallIcon(R.drawable.ic_launcher_notification2)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the one still shown.
        notificationManager.notify(0/* ID of notification */, notifiBuilder.build());
    }




    /**
     * Opens its own helper per call and stores the row as unread ("opened" is "false"); typeLang
     * "ru" writes to notifications and any other value to notifications_ua.
     */
    public void addNotificationToDB(String title, String message, String type, String goTo, String notificationDate, String typeLang){
        DBHelper dbHelper = new DBHelper(getApplicationContext());
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        cv.put("title", title);
        cv.put("body", message);
        cv.put("opened", "false");
        cv.put("type", type);
        cv.put("go_to", goTo);
        cv.put("n_date", notificationDate);

        if (typeLang.equals("ru")) {
            db.insert("notifications", null, cv);
        }else {
            db.insert("notifications_ua", null, cv);
        }

        db.close();
        dbHelper.close();

    }

}
