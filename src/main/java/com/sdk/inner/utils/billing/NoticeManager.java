package com.sdk.inner.utils.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the login notice as record 1, with whether it is still to be shown ("1") or not ("0").
 */
public class NoticeManager {
    private static final String DB_NAME = "notice.db";
    private static final String TABLE_NAME = "notice_info";
    private static final int DB_VERSION = 1;
    private static NoticeManager instance;
    private final Context context;
    private SQLiteDatabase database;

    private NoticeManager(Context context) {
        this.context = context;
    }

    public static NoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeManager(context);
        }
        return instance;
    }

    public void open() {
        database = new NoticeDbHelper(context).getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public List<NoticeDomain> getNotices() {
        List<NoticeDomain> list = new ArrayList<>();
        try (Cursor cursor = database.query(TABLE_NAME, new String[]{"id", "message_id", "content", "need_shown"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                NoticeDomain notice = new NoticeDomain(cursor.getString(1), cursor.getString(2), cursor.getString(3));
                notice.setId(cursor.getInt(0));
                list.add(notice);
            }
        }
        return list;
    }

    /**
     * Stores the login's notice as record 1. A new message id is to be shown again; the same one
     * keeps its needShown.
     */
    public void save(String messageId, String content) {
        ContentValues values = new ContentValues();
        values.put("message_id", messageId);
        values.put("content", content);
        values.put("need_shown", "1");
        long updated = database.update(TABLE_NAME, values, "id = 1 AND message_id <> ?", new String[]{messageId});
        if (updated == 0) {
            values.put("id", 1);
            database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public void update(long id, String needShown) {
        ContentValues values = new ContentValues();
        values.put("need_shown", needShown);
        database.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(id)});
    }

    private static class NoticeDbHelper extends SQLiteOpenHelper {
        NoticeDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists " + TABLE_NAME
                    + " (id integer primary key, message_id text, content text, need_shown text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
