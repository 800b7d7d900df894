/*
 * Creates and opens the qrcode.db SQLite database, which holds one history table built from
 * QRContract's names, and reads single rows by id. SQLiteOpenHelper calls onCreate on the first
 * open and onUpgrade when DATABASE_VERSION is higher than the stored version.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QRDBHelper extends SQLiteOpenHelper {
 public final static int DATABASE_VERSION = 5;
    public final static String DATABASE_NAME = "qrcode.db";


    public QRDBHelper(Context context) {


        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {


        // Every column except the id and the timestamp must be non-null, and the timestamp
        // defaults to the time of insert.
        final String SQL_CREATE_QR_TABLE = "CREATE TABLE IF NOT EXISTS " +
                QRContract.QREntry.TABLE_NAME + " (" +
                QRContract.QREntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                QRContract.QREntry.COLUMN_TYPE + " TEXT NOT NULL, " +
                QRContract.QREntry.COLUMN_CODE_TYPE+" TEXT NOT NULL, " +
                QRContract.QREntry.COLUMN_FORMAT+" TEXT NOT NULL, " +
                QRContract.QREntry.COLUMN_ENCODE_DATA + " TEXT NOT NULL, " +
                QRContract.QREntry.COLUMN_TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP);";


        sqLiteDatabase.execSQL(SQL_CREATE_QR_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // An upgrade drops the table along with every saved row, and onCreate then rebuilds it
        // empty, so no data is carried over.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + QRContract.QREntry.TABLE_NAME);
        onCreate(sqLiteDatabase);
    }


    public Cursor getHistoryContents(long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is a long, so concatenating it yields a numeric literal. Because _ID is the
        // primary key, the cursor holds zero or one row, and the caller must close it.
        Cursor res=db.rawQuery( "SELECT * FROM "+ QRContract.QREntry.TABLE_NAME+" WHERE "+QRContract.QREntry._ID+" = "+id+"",null );
        return res;
    }



}
