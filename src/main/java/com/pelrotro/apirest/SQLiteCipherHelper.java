/*
 * Wraps, as a singleton, an encrypted SQLite database holding one table of five columns. init
 * fills columnKeys, builds the open helper and derives the database password natively from the
 * Android ID. Until init has run, dbHelper is null, so queryAll returns nothing and inserts and
 * updates do nothing. Every access holds lock and opens and closes the database within the call.
 * DefaultAnalytics uses columnKeys for its column names, and this class uses it for table creation
 * and the query projection.
 */
package com.pelrotro.apirest;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import common.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SQLiteCipherHelper {

    private final static String TAG = "SQLiteCipherHelper";

    static {
        // Runs once when the class loads; the native password method needs this library.
        System.loadLibrary("icar-extension-lib");
    }

    /**
     * The labels are the text stored in the DataSend column.
     */
    public enum Status {
        SUCCEEDED("Succeeded"),
        FAILED("Failed");

        private final String label;

        Status(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private final Object lock = new Object();

    private DatabaseHelper dbHelper = null;
    /**
     * Stays empty until init derives the password.
     */
    private String password = "";

    //key = column key; value = column name.
    static Map<String, String> columnKeys = new LinkedHashMap<>();
    private static volatile SQLiteCipherHelper instance = null;

    /**
     * Rejects a second object once the singleton exists.
     */
    private SQLiteCipherHelper() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static SQLiteCipherHelper getInstance() {
        if (instance == null) {
            synchronized (SQLiteCipherHelper.class) {
                if (instance == null) {
                    instance = new SQLiteCipherHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Insertion order fixes the projection order UniqueID, DataSend, OSInfo, AllHWInfo, Analytics,
     * which queryAll relies on. Running this on every init only overwrites the same entries.
     */
    private void initKeys() {
        columnKeys.put("UNIQUE_ID", "UniqueID");
        columnKeys.put("DATA_SEND", "DataSend");
        columnKeys.put("OS_INFO", "OSInfo");
        columnKeys.put("ALL_HW_INFO", "AllHWInfo");
        columnKeys.put("ANALYTICS", "Analytics");
    }

    /***
    *
    * @param androidId 16 characters long, upper case Android ID
    */
    private native String stringPassWord(String androidId);

    /**
     * Every row's values go into the same ContentValues, so with more than one row the last row
     * wins for each column. An empty table or a missing helper yields an empty result.
     */
    ContentValues queryAll() {
        ContentValues contentValues = new ContentValues();
        synchronized (lock) {
            String[] columns = columnKeys.values().toArray(new String[0]);
            if (dbHelper != null) {
                SQLiteDatabase db = dbHelper.getReadableDatabase(password);

                Cursor cursor = db.query("vBoardInstanceInfo", columns, null, null, null, null, null);
                if (cursor != null) {
                    if(cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {

                            // Cursor column j is columns[j] because the projection was built from
                            // that same array.
                            for (int j = 0; j < columnKeys.size(); ++j) {
                                String fieldValue = cursor.getString(j);
                                contentValues.put(columns[j], fieldValue);
                            }
                        }
                    }
                    cursor.close();
                }
                db.close();
            }
        }
        return contentValues;
    }

    /**
     * A second call keeps the existing helper and password and only refills columnKeys. A null
     * Android ID, or one longer than 16 characters, resets dbHelper to null and throws, so later
     * calls do nothing until init succeeds.
     */
    @SuppressLint("HardwareIds")
    public void init(Context context){
        // Held for the whole init, so insertValues and queryAll wait until the password is
        // derived instead of opening the database with the empty key.
        synchronized (lock) {
            initKeys();
            if (dbHelper == null) {
                LogUtils.i(TAG, "Initialize database");
                dbHelper = new DatabaseHelper(context.getApplicationContext());
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId == null) {
                    dbHelper = null;
                    throw new RuntimeException("Can NOT get Android ID");
                }
                if (androidId.length() != 16) {
                    if (androidId.length() < 16) {
                        // left-pad with zeros to 16 characters
                        androidId = (String.format("%016d", 0) + androidId).substring(androidId.length());
                    } else {
                        dbHelper = null;
                        throw new RuntimeException("Android ID wrong size");
                    }
                }
                password = stringPassWord(androidId.toUpperCase());
            }
        }
    }

    /**
     * UniqueID is the primary key, so a second row with the same ID is not added.
     */
    void insertValues(ContentValues values){
        synchronized (lock) {
            if (dbHelper != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase(password);
                db.insert("vBoardInstanceInfo", null, values);
                db.close();
            }
        }
    }

    /**
     * Updates the row whose UniqueID equals uid.
     * @param uid the UniqueID of the database
     */
    void updateValues(ContentValues values, String uid){
        synchronized (lock) {
            if (dbHelper != null) {
                // String.valueOf turns a null uid into the text "null", so only a row whose ID is
                // that text would match.
                String condition = columnKeys.get("UNIQUE_ID") + " = ?";
                SQLiteDatabase db = dbHelper.getWritableDatabase(password);
                db.update("vBoardInstanceInfo", values, condition, new String[]{String.valueOf(uid)});
                db.close();
            }
        }
    }

    /**
     * Opens the database with the password given to getReadableDatabase or getWritableDatabase;
     * the schema is version 1 with no upgrade steps.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final String tag = getClass().getSimpleName();

        DatabaseHelper(Context context) {
            this(context, "myViewBoard.db", null, 1);
        }

        DatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
            super(context, dbName, factory, dbVersion);

            // SQLCipher's native libraries must be loaded before any database is opened, and the
            // constructor does this.
            SQLiteDatabase.loadLibs(context);
        }

        private String createTableSql() {
            return "create table if not exists vBoardInstanceInfo ("
                    + columnKeys.get("UNIQUE_ID") + " primary key not null, "
                    + columnKeys.get("DATA_SEND") + " not null, "
                    + columnKeys.get("OS_INFO") + " not null, "
                    + columnKeys.get("ALL_HW_INFO") + " not null, "
                    + columnKeys.get("ANALYTICS") + " not null )";
        }

        /**
         * A failed create is only logged, which leaves no table for later queries.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(createTableSql());
            }catch(SQLException se) {
                LogUtils.e(tag, "onCreate vBoardInstanceInfoError" + se.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
