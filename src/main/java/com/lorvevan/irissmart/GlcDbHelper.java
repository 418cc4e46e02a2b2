/*
 * Opens the SQLite database IRISSMARTDB.db at version 1, which holds one glcTable of readings.
 * Every column except the autoincrement _id and the REAL datetime is stored as text.
 */
package com.lorvevan.irissmart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class GlcDbHelper extends SQLiteOpenHelper {
    final MainActivity activity;

    public GlcDbHelper(MainActivity activity, Context context){
        super(context, "IRISSMARTDB.db", null, 1);
        this.activity = activity;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE glcTable ( _id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT, time TEXT,glc TEXT,commantimage TEXT,commant TEXT,datetime REAL,unit TEXT,advalue TEXT,tempvalue TEXT,fwver TEXT,serialnum TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops glcTable with all its rows and rebuilds it empty, so raising
        // the version number loses the saved readings.
        db.execSQL("DROP TABLE IF EXISTS glcTable");
        onCreate(db);
    }
}
