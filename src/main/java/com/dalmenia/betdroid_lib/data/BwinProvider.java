package com.dalmenia.betdroid_lib.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

import java.util.List;

/**
 * Content provider for the data migration between the app that gives up its users (a package of
 * AppConfig's "to be migrated" list) and the app that takes them over (a package of AppConfig's
 * app packages list). The giving app stores one row per user in its "users" table; the taking app
 * reads it through CONTENT_URI and marks it migrated through UPDATE_CONTENT_URI.
 * <p>
 * The authority is "&lt;giving package&gt;.bwinprovider": the own package when this app gives up
 * its users, otherwise the first package of the "to be migrated" list.
 * <p>
 * Columns: ssoKey, isAutoLogin, isFingerprintLogin, isDataMigrated, decryptKey, sliderGamesEnabled,
 * isSliderAnimated, APP_VERSION_CODE, CANCEL_COUNT, LAUNCH_COUNT, LAST_VERSION_APP_KEY,
 * FAST_LOGIN_REQUEST_SHOWN, RATE_APP_PENDING, RATING_GIVEN, EMAIL_KEY, SMS_KEY,
 * MARKETING_NOTIFICATION_ENABLED_KEY, PUSH_NOTIFICATIONS_ENABLED_KEY, FAVOURITES, USER_CURRENCY_KEY,
 * WEB_LANG_PREF, LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION, TARGET_PACKAGE.
 */
public class BwinProvider extends ContentProvider {

    private static final String AUTHORITY_SUFFIX = ".bwinprovider";
    private static final String DATABASE_NAME = "bwin_migration.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_USERS = "users";
    private static final String PATH_UPDATE = "update";

    private static final int MATCH_USERS = 1;
    private static final int MATCH_UPDATE = 2;

    private static final String CREATE_TABLE_USERS = "CREATE TABLE " + TABLE_USERS + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "ssoKey TEXT, isAutoLogin INTEGER, isFingerprintLogin INTEGER, "
            + "isDataMigrated INTEGER DEFAULT 0, decryptKey TEXT, sliderGamesEnabled INTEGER, "
            + "isSliderAnimated INTEGER, APP_VERSION_CODE INTEGER, CANCEL_COUNT INTEGER, "
            + "LAUNCH_COUNT INTEGER, LAST_VERSION_APP_KEY INTEGER, FAST_LOGIN_REQUEST_SHOWN INTEGER, "
            + "RATE_APP_PENDING INTEGER, RATING_GIVEN INTEGER, EMAIL_KEY INTEGER, SMS_KEY INTEGER, "
            + "MARKETING_NOTIFICATION_ENABLED_KEY INTEGER, PUSH_NOTIFICATIONS_ENABLED_KEY INTEGER, "
            + "FAVOURITES TEXT, USER_CURRENCY_KEY TEXT, WEB_LANG_PREF TEXT, "
            + "LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION TEXT, TARGET_PACKAGE TEXT)";

    private static volatile BwinProvider sInstance;

    /** Rows of the users table. */
    public Uri CONTENT_URI;
    /** The same rows; updates through it mark them migrated. */
    public Uri UPDATE_CONTENT_URI;

    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private Context mContext;
    private DatabaseHelper mDatabaseHelper;

    public BwinProvider() {
        sInstance = this;
    }

    /**
     * The last created provider (by the system or by the app), or null.
     */
    public static BwinProvider getInstance() {
        return sInstance;
    }

    @Override
    public boolean onCreate() {
        initialiseResolvers(getContext());
        return true;
    }

    /**
     * Sets the URIs for the given context.
     */
    public void initialiseResolvers(Context context) {
        mContext = context.getApplicationContext();
        String authority = getGivingPackage(mContext.getPackageName()) + AUTHORITY_SUFFIX;
        CONTENT_URI = Uri.parse("content://" + authority + "/" + TABLE_USERS);
        UPDATE_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, PATH_UPDATE);
        mUriMatcher.addURI(authority, TABLE_USERS, MATCH_USERS);
        mUriMatcher.addURI(authority, TABLE_USERS + "/" + PATH_UPDATE, MATCH_UPDATE);
    }

    private static String getGivingPackage(String ownPackage) {
        List<String> givingPackages = AppConfig.instance().getAppPackagesTobeMigratedList();
        if (givingPackages.contains(ownPackage) || givingPackages.isEmpty()) {
            return ownPackage;
        }
        return givingPackages.get(0);
    }

    /**
     * The package that takes the users over, without a "_beta" suffix, or null when the config
     * names none.
     */
    public String getTargetPackage() {
        List<String> takingPackages = AppConfig.instance().getAppPackagesList();
        return takingPackages.isEmpty() ? null : takingPackages.get(0).replace("_beta", "");
    }

    public SQLiteDatabase getReadableDb(Context context) {
        return getHelper(context).getReadableDatabase();
    }

    public void deleteAllRecords() {
        getHelper(mContext).getWritableDatabase().delete(TABLE_USERS, null, null);
    }

    private synchronized DatabaseHelper getHelper(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return mDatabaseHelper;
    }

    private void checkUri(Uri uri) {
        if (mUriMatcher.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        Cursor cursor = getHelper(mContext).getReadableDatabase()
                .query(TABLE_USERS, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(mContext.getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + TABLE_USERS;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        long id = getHelper(mContext).getWritableDatabase().insert(TABLE_USERS, null, values);
        mContext.getContentResolver().notifyChange(uri, null);
        return (id < 0) ? null : Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = getHelper(mContext).getWritableDatabase().delete(TABLE_USERS, selection, selectionArgs);
        mContext.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = getHelper(mContext).getWritableDatabase().update(TABLE_USERS, values, selection, selectionArgs);
        mContext.getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_USERS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
            onCreate(db);
        }
    }
}
