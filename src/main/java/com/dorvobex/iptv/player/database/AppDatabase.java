/*
 * Keeps one SQLite table of media rows, each tagged with a connection id, and turns query results
 * into media models. The three list methods all go through getMedia with their own filter and
 * order. The two clear methods reset one column for all of a connection's rows without deleting
 * any. A row is a favourite when favourite is 1 and is in the history when last_watched is above
 * 0, so clearing puts the column back to its default of 0.
 */
package com.dorvobex.iptv.player.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.LiveChannel247WithEpgModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of all connections, with their favourite and last-watched marks. The rest of the app
 * fills the table.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static AppDatabase instance;

    /**
     * Builds the shared helper on first use; synchronized so that two threads cannot each create
     * one.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any activity that passes itself in.
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private AppDatabase(Context context) {
        super(context, "app_database.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, connection_id INTEGER, media_type TEXT, name TEXT, description TEXT, favourite INTEGER DEFAULT 0, last_watched INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<BaseModel> searchMedia(long connectionId, String query) {
        // The query is bound as an argument and wrapped in % on both sides, so "Ma" matches "Mad
        // Max" and "Matrix"; SQLite's LIKE ignores ASCII case by default.
        return getMedia("connection_id = ? AND name LIKE ?", "name", String.valueOf(connectionId), "%" + query + "%");
    }

    public List<BaseModel> getFavouriteList(long connectionId) {
        return getMedia("connection_id = ? AND favourite = 1", "name", String.valueOf(connectionId));
    }

    public List<BaseModel> getHistoryList(long connectionId) {
        // Newest first: last_watched values of 300, 200 and 100 come back in that order.
        return getMedia("connection_id = ? AND last_watched > 0", "last_watched DESC", String.valueOf(connectionId));
    }

    public void clearFavouriteList(long connectionId) {
        clearColumn("favourite", connectionId);
    }

    public void clearHistoryList(long connectionId) {
        clearColumn("last_watched", connectionId);
    }

    private void clearColumn(String column, long connectionId) {
        ContentValues values = new ContentValues();
        values.put(column, 0);
        // Updates every row of the connection, even rows already at 0; the rows stay in place and
        // can still be found by search.
        getWritableDatabase().update("media", values, "connection_id = ?", new String[]{String.valueOf(connectionId)});
    }

    private List<BaseModel> getMedia(String selection, String orderBy, String... selectionArgs) {
        List<BaseModel> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("media", new String[]{"media_type", "name", "description"},
                selection, selectionArgs, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                BaseModel model;
                // Column 0 is media_type, and it picks the model class; an unknown type gives a
                // plain BaseModel.
                switch (cursor.getString(0)) {
                    case "live":
                        model = new LiveChannelWithEpgModel();
                        break;
                    case "24_7":
                        model = new LiveChannel247WithEpgModel();
                        break;
                    case "movie":
                        model = new VodModel();
                        break;
                    case "series":
                        model = new SeriesModel();
                        break;
                    default:
                        model = new BaseModel();
                }
                // Indexes follow the projection order: media_type, name, description.
                model.name = cursor.getString(1);
                model.description = cursor.getString(2);
                list.add(model);
            }
        }
        return list;
    }
}
