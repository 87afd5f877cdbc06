/*
 * Manages the local SQLite database "MiShopDb" at schema version 2, with a basket table, a
 * search-history table and two notification tables of identical shape, one with a "_ua" suffix.
 * Basket reads and writes filter on the "authorization_id" string from the injected app_setting,
 * so they touch only the current user's rows; when no id is stored they match an empty user_id.
 * Each public method opens the writable database, does its work and closes it again, so callers
 * hold no handle. Table and column names are concatenated into the SQL.
 */
package ua.mi.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.Notification;
import ua.mi.store.models.ProductInBasket;

public class DBHelper extends SQLiteOpenHelper {

    public final String TABLE = "basket_products";
    public final String TABLE_SEARCH_REQUESTS = "search_requests";
    public final String TABLE_NOTIFICATIONS = "notifications";

    /**
     * "_id" is the autoincrement primary key in all four tables.
     */
    public final String COLUMN_ID = "_id";
    public final String COLUMN_PRODUCT_ID = "product_id";
    public final String COLUMN_PRODUCT_CODE = "product_code";
    public final String COLUMN_USER_ID = "user_id";
    public final String COLUMN_NAME = "name";
    public final String COLUMN_PRICE = "price";
    public final String COLUMN_IMAGE = "image";
    public final String COLUMN_TOTAL_COUNT = "total_count";
    public final String COLUMN_COUNT = "count";
    public final String COLUMN_CHECKED = "checked";

    public final String COLUMN_REQUEST = "request";

    /**
     * Injected in the constructor; each basket query reads the user id from it.
     */
    @Inject
    @Named("app_setting") SharedPreferences app_setting;

    Context context;

    public DBHelper(Context context) {
        // Raising the version number from 2 makes the next open call onUpgrade, which wipes all
        // tables.
        super(context, "MiShopDb", null, 2);
        // Injection must happen here, before any basket method reads app_setting.
        DaggerProjectApp.dataComponent().inject(this);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Price and checked are stored as text and the two counts as integers; the basket getters
        // still read the counts back as strings.
        db.execSQL("create table "+TABLE+" ("
                + COLUMN_ID + " integer primary key autoincrement," + COLUMN_PRODUCT_ID + " text," + COLUMN_PRODUCT_CODE + " text," + COLUMN_USER_ID + " text," + COLUMN_PRICE + " text," + COLUMN_CHECKED + " text," + COLUMN_TOTAL_COUNT + " integer," + COLUMN_COUNT + " integer" + ");");

        db.execSQL("create table "+TABLE_SEARCH_REQUESTS+" ("
                + COLUMN_ID + " integer primary key autoincrement," + COLUMN_REQUEST + " varchar" + ");");

        // Column names are written inline and must match the keys that getNotificationsFromDB,
        // updateNotificationView and FirebaseMyMessagingService use.
        db.execSQL("create table " + TABLE_NOTIFICATIONS + " (" + COLUMN_ID + " integer primary key autoincrement,title text,body text,opened text,type varchar,go_to varchar,n_date text" + ");");

        // Same shape as the table above; the two are written in step so their _ids line up.
        db.execSQL("create table " + TABLE_NOTIFICATIONS + "_ua (" + COLUMN_ID + " integer primary key autoincrement,title text,body text,opened text,type varchar,go_to varchar,n_date text" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade keeps no data: basket, history and notifications are dropped and recreated
        // empty.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_REQUESTS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS + "_ua");
            onCreate(db);
        }
    }


    //get data from db TABLE_SEARCH_REQUESTS
    public String[] getSearchRequestsFromDB() {

        // No ORDER BY is given, so the order is whatever SQLite returns.
        String query = "select * from " + TABLE_SEARCH_REQUESTS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // The array is sized from the row count, so each row fills one slot and an empty table
        // gives an empty array.
        String[] requests = new String[cursor.getCount()];

        if (cursor.moveToFirst()) {
            int i =0;
            do {
                requests[i] = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_REQUEST));
                i++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return requests;
    }



    //get notifications from the given table, newest first
    public List<Notification> getNotificationsFromDB(String table) {
        List<Notification> modelList = new ArrayList<>();
        String query = "select * from " + table;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // Walks from the last row back to the first, so rows returned in insertion order come out
        // reversed; rows 1, 2, 3 give 3, 2, 1.
        if (cursor.moveToLast()) {
            do {
                Notification model = new Notification();
                model.setId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                model.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
                model.setOpened(cursor.getString(cursor.getColumnIndexOrThrow("opened")));
                model.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                model.setGoTo(cursor.getString(cursor.getColumnIndexOrThrow("go_to")));
                model.setNDate(cursor.getString(cursor.getColumnIndexOrThrow("n_date")));
                modelList.add(model);
            } while (cursor.moveToPrevious());
        }

        cursor.close();
        db.close();

        return modelList;
    }

    /**
     * Deletes the first row the unordered query yields and does nothing on an empty table;
     * FirebaseMyMessagingService uses it to cap each table.
     */
    public void deleteFirstNotification(String table){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(table, null,null,null,null,null,null);
        String rowId;

        if (cursor.moveToFirst()) {
            // getColumnIndex returns -1 if "_id" is missing, and getString then fails.
            rowId = cursor.getString(cursor.getColumnIndex("_id"));
            db.delete(table,"_id=?", new String[]{rowId});
        }

        cursor.close();
        db.close();
    }

    /**
     * Applies the same id to both notification tables, which marks the matching pair only while
     * their _ids stay aligned.
     */
    public void updateNotificationView(String checked, String id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("opened", checked);

        db.update(TABLE_NOTIFICATIONS, cv, COLUMN_ID + " = ?", new String[] { id });
        db.update(TABLE_NOTIFICATIONS + "_ua", cv, COLUMN_ID + " = ?", new String[] { id });

        db.close();
    }


    //get data from db
    public List<ProductInBasket> getDataFromDB() {

        List<ProductInBasket> modelList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        // The user id is bound as a parameter; with no stored id, "" matches rows saved with an
        // empty user_id.
        String query = "SELECT * FROM "+TABLE+" WHERE "+ COLUMN_USER_ID+" = ?";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(app_setting.getString("authorization_id","")) });

        if (cursor.moveToFirst()) {
            do {
                ProductInBasket model = new ProductInBasket();

                model.set_Id(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                model.setProduct_id(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_ID)));
                model.setProduct_code(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_CODE)));
                model.setUser_id(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_ID)));
                model.setPrice(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PRICE)));
                model.setCount(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
                model.setTotalCount(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TOTAL_COUNT)));
                model.setChecked(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CHECKED)));

                modelList.add(model);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return modelList;
    }


    //check add product to basket
    public int checkingAddProductToBasket(String productId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM "+TABLE+" WHERE "+ COLUMN_USER_ID+" = ? AND "+COLUMN_PRODUCT_ID+" = ?";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(app_setting.getString("authorization_id","")), String.valueOf(productId) });
        int rowCount = cursor.getCount();
        cursor.close();
        db.close();

        return rowCount;
    }

    //check count product in basket
    public int checkingCountProduct() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM "+TABLE+" WHERE "+ COLUMN_USER_ID+" = ?";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(app_setting.getString("authorization_id","")) });
        int rowCount = cursor.getCount();
        cursor.close();
        db.close();

        return rowCount;
    }


    //get count of once product
    public int getCountOfOnceProduct(String productId){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT count FROM "+TABLE+" WHERE "+ COLUMN_USER_ID+" = ? AND "+COLUMN_PRODUCT_ID+" = ?";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(app_setting.getString("authorization_id","")), String.valueOf(productId) });
        // Precondition: the product must be in the basket; with no row, moveToFirst is false and
        // getInt throws.
        cursor.moveToFirst();
        int count = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COUNT));
        cursor.close();
        db.close();

        return count;
    }


    //update count of a product in basket
    public void updateDBCount(int count, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_COUNT, count);

        // Matches by product id and user instead of _id, so every row of that product for this
        // user gets the new count.
        db.update(TABLE, cv, COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ?",
                new String[] { id, app_setting.getString("authorization_id", "") });
        db.close();
    }

    /**
     * Updates by _id in the table passed in, which must have a "checked" column.
     */
    public void updateDBChecked(String checked, String id, String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_CHECKED, checked);

        db.update(table, cv, COLUMN_ID + " = ?", new String[] { id });
        db.close();
    }


    // Deleting a row
    public void deleteARow(String column, String value, String table) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deleting Row
        db.delete(table, column+" = ?",
                new String[] { value });
        db.close();
    }


    // Deleting all data in table
    public void deleteAllInTable(String table) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes every row but leaves the table in place.
        String query = "delete from "+table;
        db.execSQL(query);

        db.close();
    }



}
