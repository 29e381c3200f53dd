/*
 * Persists PurchaseDomain records in a local SQLite table so they can be listed, looked up and
 * removed later. One shared instance, created on the first getInstance call, owns the context;
 * openDatabase must run before any other method, since every query, insert and delete goes through
 * the database field it sets. Queries all select the same twelve columns and hand the cursor to
 * parseCursor, which turns the rows into a list or returns null when none match. The nested helper
 * creates the table on first open and drops and recreates it on a version change.
 */
package com.sdk.inner.utils.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseStore {
    private static final String DB_NAME = "purchase.db";
    private static final String TABLE_NAME = "purchase_info";
    /**
     * Raising this number makes the helper's onUpgrade drop the table, losing every stored
     * purchase.
     */
    private static final int DB_VERSION = 1;
    /**
     * Null until openDatabase runs; methods that use it directly, such as insertPurchase and the
     * delete methods, throw if it is still null, while the query methods catch that and return
     * null.
     */
    private SQLiteDatabase database;
    private PurchaseDbHelper dbHelper;
    private Context context;
    private static String idColumn = "id";
    private static String originalJsonColumn = "original_json";
    private static String signatureColumn = "signature";
    private static String developerPayloadColumn = "developer_payload";
    private static String orderIdColumn = "order_id";
    private static String purchaseTimeColumn = "purchase_time";
    private static String purchaseStateColumn = "purchase_state";
    private static String purchaseTokenColumn = "purchase_token";
    private static String gameOrderIdColumn = "game_order_id";
    private static String gamePriceColumn = "game_price";
    private static String userNameColumn = "user_name";
    /**
     * Holds the value of PurchaseDomain's sku; it is written in insertPurchase and read back
     * through setSku in parseCursor.
     */
    private static String purchaseExtraColumn = "purchase_extra";
    private static PurchaseStore instance;


    private PurchaseStore(Context context){
        this.context = context;
    }

    /**
     * Only the first call builds the instance, so the context passed then is kept and contexts
     * given later are ignored.
     */
    public static PurchaseStore getInstance(Context context){
        if (instance == null){
            instance = new PurchaseStore(context);
        }
        return instance;
    }

    /**
     * Creates a fresh helper each time it is called; if opening for writing throws SQLException,
     * it falls back to a readable handle, on which inserts and deletes can fail.
     */
    public void openDatabase(){
        dbHelper = new PurchaseDbHelper(this.context,DB_NAME,null,DB_VERSION);
        try{
            database = dbHelper.getWritableDatabase();
        }catch (SQLException e){
            database = dbHelper.getReadableDatabase();
        }
    }

    public List<PurchaseDomain> getAllPurchases(){
        Cursor cursor = null;
        List<PurchaseDomain> list = null;
        try {
            // The projection lists id first because parseCursor reads the id by position 0 rather
            // than by name.
            cursor = database.query(TABLE_NAME,
                    new String[]{idColumn, developerPayloadColumn,
                            orderIdColumn, originalJsonColumn,
                            purchaseStateColumn, purchaseTimeColumn,
                            purchaseTokenColumn,purchaseExtraColumn,
                            gameOrderIdColumn,gamePriceColumn,
                            userNameColumn,signatureColumn},
                    null, null, null, null, null);
            // Returns null both when the query yields no cursor and, through parseCursor, when the
            // table is empty; the catch also returns null because list is still unset if query or
            // parsing throws.
            if (cursor == null){
                return null;
            }else{
                list = parseCursor(cursor);
                return list;
            }
        }catch (Exception e){
            return list;
        }
    }

    /**
     * Returns the number of rows removed, 0 for an empty table.
     */
    public long deleteAll(){
        return database.delete(TABLE_NAME,null,null);

    }

    public List<PurchaseDomain> getPurchaseById(long id){
        Cursor cursor = null;
        List<PurchaseDomain> list = null;
        try {
            // The id is concatenated into the selection; since it is a long, the text is always a
            // plain number such as id=42.
            cursor = database.query(TABLE_NAME,
                    new String[]{idColumn, developerPayloadColumn,
                            orderIdColumn, originalJsonColumn,
                            purchaseStateColumn, purchaseTimeColumn,
                            purchaseTokenColumn,purchaseExtraColumn,
                            gameOrderIdColumn,gamePriceColumn,
                            userNameColumn,signatureColumn},
                    idColumn + "=" + id, null, null, null, null);
            list = parseCursor(cursor);
            return list;
        }catch (Exception e){
            return list;
        }
    }

    public void close(){
        if(database != null){
            database.close();
        }
    }

    /**
     * Maps each getter to its column, with sku going into purchase_extra, and lets the
     * autoincrement key pick the id. Because every column is declared not null, a purchase with
     * any null field makes the insert fail, and SQLiteDatabase.insert then returns -1 instead of
     * the new row id.
     */
    public long insertPurchase(PurchaseDomain purchase){
        ContentValues values = new ContentValues();
        values.put(developerPayloadColumn,purchase.getDeveloperPayload());
        values.put(orderIdColumn,purchase.getOrderId());
        values.put(originalJsonColumn,purchase.getOriginalJson());
        values.put(purchaseStateColumn,purchase.getPurchaseState());
        values.put(purchaseTimeColumn,purchase.getPurchaseTime());
        values.put(purchaseTokenColumn,purchase.getPurchaseToken());
        values.put(signatureColumn,purchase.getSignature());
        values.put(purchaseExtraColumn,purchase.getSku());
        values.put(gameOrderIdColumn,purchase.getGameOrderId());
        values.put(gamePriceColumn,purchase.getGamePrice());
        values.put(userNameColumn,purchase.getUserName());
        return database.insert(TABLE_NAME,null,values);
    }

    public List<PurchaseDomain> getPurchasesByOrderId(String orderId){
        Cursor cursor = null;
        List<PurchaseDomain> list = null;
        try {
            // Binds orderId as a parameter, so it is matched as a literal string; a null orderId
            // throws inside query and is caught, returning null.
            cursor = database.query(TABLE_NAME,
                    new String[]{idColumn, developerPayloadColumn,
                            orderIdColumn, originalJsonColumn,
                            purchaseStateColumn, purchaseTimeColumn,
                            purchaseTokenColumn,purchaseExtraColumn,
                            gameOrderIdColumn,gamePriceColumn,
                            userNameColumn,signatureColumn},
                    orderIdColumn + "=?", new String[]{orderId}, null, null, null);
            list = parseCursor(cursor);
            return list;
        }catch (Exception e){
            return list;
        }
    }

    public long deleteById(long id){
        database.delete(TABLE_NAME,
                idColumn + "=" + id,
                null);
        return database.delete(TABLE_NAME,
                idColumn + "=" + id,
                null);
    }

    /**
     * Returns how many rows had this order id; 0 when none match.
     */
    public long deleteByOrderId(String orderId){
        return database.delete(TABLE_NAME,
                orderIdColumn + "=?",
                new String[]{orderId});
    }

    /**
     * Callers get null, not an empty list, when no row matches, so every query method's result
     * must be null-checked. The loop runs count times and advances with moveToNext, mapping each
     * column by name except the id, which relies on it being first in the projection.
     */
    private List<PurchaseDomain> parseCursor(Cursor cursor){
        int count = cursor.getCount();
        // moveToFirst is checked as well so a cursor that reports rows but cannot be positioned
        // also yields null.
        if (count == 0 || !cursor.moveToFirst()){
            return null;
        }
        List<PurchaseDomain> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PurchaseDomain eachPurchaseDomain = new PurchaseDomain();
            eachPurchaseDomain.setId(cursor.getInt(0));
            eachPurchaseDomain.setDeveloperPayload(cursor.getString(cursor.getColumnIndex(developerPayloadColumn)));
            eachPurchaseDomain.setOrderId(cursor.getString(cursor.getColumnIndex(orderIdColumn)));
            eachPurchaseDomain.setOriginalJson(cursor.getString(cursor.getColumnIndex(originalJsonColumn)));
            eachPurchaseDomain.setPurchaseState(cursor.getString(cursor.getColumnIndex(purchaseStateColumn)));
            eachPurchaseDomain.setPurchaseTime(cursor.getString(cursor.getColumnIndex(purchaseTimeColumn)));
            eachPurchaseDomain.setPurchaseToken(cursor.getString(cursor.getColumnIndex(purchaseTokenColumn)));
            eachPurchaseDomain.setSignature(cursor.getString(cursor.getColumnIndex(signatureColumn)));
            eachPurchaseDomain.setSku(cursor.getString(cursor.getColumnIndex(purchaseExtraColumn)));
            eachPurchaseDomain.setGameOrderId(cursor.getString(cursor.getColumnIndex(gameOrderIdColumn)));
            eachPurchaseDomain.setGamePrice(cursor.getString(cursor.getColumnIndex(gamePriceColumn)));
            eachPurchaseDomain.setUserName(cursor.getString(cursor.getColumnIndex(userNameColumn)));
            list.add(eachPurchaseDomain);
            cursor.moveToNext();
        }
        return list;
    }


    /*
    helper类用于管理数据库的创建和版本更新
     */
    private static class PurchaseDbHelper extends SQLiteOpenHelper {
        /**
         * Passes the file name and version to SQLiteOpenHelper, which calls onCreate when the
         * database has no schema yet and onUpgrade when the stored version is lower than the one
         * given.
         */
        public PurchaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column except id is not null, so inserts must supply all eleven text values;
            // the id is generated by SQLite.
            db.execSQL("create table if not exists " + TABLE_NAME + " (" +
                    idColumn + " integer primary key autoincrement, " +
                    originalJsonColumn + " text not null, " +
                    signatureColumn + " text not null, " +
                    developerPayloadColumn + " text not null, " +
                    orderIdColumn + " text not null, " +
                    purchaseTimeColumn + " text not null, " +
                    purchaseStateColumn + " text not null, " +
                    purchaseTokenColumn + " text not null, " +
                    gameOrderIdColumn + " text not null, " +
                    gamePriceColumn + " text not null, " +
                    userNameColumn + " text not null, " +
                    purchaseExtraColumn + " text not null" + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //drop在实际当中应当是备份数据（插入到临时表，再插回），而不是简单的删除
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            // Recreates the empty table after the drop so the schema matches onCreate again.
            onCreate(db);
        }
    }
}
