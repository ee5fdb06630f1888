/*
 * Keeps the shopping cart in a local SQLite table through SQLiteOpenHelper, one row per product
 * keyed by pid, with ids, names and quantity all stored as text. CartModel values are written
 * column by column. Queries map cursor columns back by index in table order: cid, cname, gid,
 * gname, pid, pname, qty. ProductsAdapter adds a row when a product first enters the cart, updates
 * it while the quantity changes and deletes it when the quantity reaches zero. getAllCarts returns
 * every row for matching in memory.
 */
package com.fenvidor.productioncart.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvidor.productioncart.model.CartModel;

import java.util.ArrayList;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {

    /**
     * Changing this version makes onUpgrade drop and recreate the table, which empties the cart.
     */
    public static final int DBVERSION = 1;
    public static final String DBNAME = "PRODUCTION";
    public static final String TABLE_NAME = "CART";

    public static final String COMP_ID = "cid";
    public static final String COMP_NAME = "cname";
    public static final String GROUP_ID = "gid";
    public static final String GROUP_NAME = "gname";
    public static final String PROD_ID = "pid";
    public static final String PROD_NAME = "pname";
    public static final String QUANTITY = "qty";


    public DBHandler(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // pid is the PRIMARY KEY, so insert returns -1 for a pid already present instead of adding
        // a duplicate row; qty is TEXT, so callers convert it to and from numbers.
        String CREATE_CART_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + COMP_ID + " TEXT," + COMP_NAME + " TEXT," + GROUP_ID + " TEXT," + GROUP_NAME + " TEXT," + PROD_ID + " TEXT PRIMARY KEY," + PROD_NAME + " TEXT," + QUANTITY + " TEXT" + ")";
        sqLiteDatabase.execSQL(CREATE_CART_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }


    /* Add single cart*/
    public void addCart(CartModel cart) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COMP_ID, cart.getCid());
        values.put(COMP_NAME, cart.getCname());
        values.put(GROUP_ID, cart.getGid());
        values.put(GROUP_NAME, cart.getGname());
        values.put(PROD_ID, cart.getPid());
        values.put(PROD_NAME, cart.getPname());
        values.put(QUANTITY, cart.getQty());

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    /*Get the cart entry for a product id*/
    public CartModel getCart(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The projection lists columns in table order so indexes 0–6 below line up with the
        // CartModel constructor arguments; the int id is turned into the text key.
        Cursor cursor = db.query(TABLE_NAME, new String[]{COMP_ID, COMP_NAME, GROUP_ID, GROUP_NAME, PROD_ID, PROD_NAME, QUANTITY}, PROD_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        CartModel cart = new CartModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
        cursor.close();
        return cart;
    }

    /*Update single cart*/
    public int updateCart(CartModel cart) {
        // Overwrites every column of the row whose pid matches and returns the number of rows
        // changed, which is 0 when the product has no cart row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COMP_ID, cart.getCid());
        values.put(COMP_NAME, cart.getCname());
        values.put(GROUP_ID, cart.getGid());
        values.put(GROUP_NAME, cart.getGname());
        values.put(PROD_ID, cart.getPid());
        values.put(PROD_NAME, cart.getPname());
        values.put(QUANTITY, cart.getQty());

        // updating row
        return db.update(TABLE_NAME, values, PROD_ID + " = ?",
                new String[]{String.valueOf(cart.getPid())});
    }

    /*Get all carts list*/
    public List<CartModel> getAllCarts() {
        List<CartModel> cartList = new ArrayList<CartModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in creation order, which the index-based reads below depend on;
        // an empty table gives an empty list, not null.
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                CartModel cart = new CartModel();
                cart.setCid(cursor.getString(0));
                cart.setCname(cursor.getString(1));
                cart.setGid(cursor.getString(2));
                cart.setGname(cursor.getString(3));
                cart.setPid(cursor.getString(4));
                cart.setPname(cursor.getString(5));
                cart.setQty(cursor.getString(6));

                cartList.add(cart);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return cart list
        return cartList;
    }

    /*Delete a single cart*/
    public void deleteCart(CartModel cart) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the pid of the passed model is used to pick the row; its other fields are ignored.
        db.delete(TABLE_NAME, PROD_ID + " = ?",
                new String[]{String.valueOf(cart.getPid())});
        db.close();
    }

    /*Delete all carts*/
    public void deleteAllCart() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row.
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

    /*Get cart count*/
    public int getCartsCount() {
        // Counts rows, that is distinct products, not units: a cart with qty "3" for one product
        // and "1" for another returns 2.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

}
