/*
 * Uses the same database file, version and glcTable schema as DisclosureDbHelper, but is tied to
 * DisclosureModifyActivity. Whichever helper opens the file first creates the table, and the other
 * finds it already there.
 */
package com.lorvevan.irissmart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * DB 생성 정보
 */
class DisclosureModifyDbHelper extends SQLiteOpenHelper {
	final DisclosureModifyActivity activity;
	
    public DisclosureModifyDbHelper(final DisclosureModifyActivity activity, Context context) {
        super(context, "IRISSMARTDB.db", null, 1);
        
        this.activity = activity;
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // The column list must match DisclosureDbHelper's exactly, since either helper may be the
        // one that creates the table.
        db.execSQL("CREATE TABLE "+ "glcTable"+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT, time TEXT,glc TEXT,commantimage TEXT,commant TEXT,datetime REAL,unit TEXT,advalue TEXT,tempvalue TEXT,fwver TEXT,serialnum TEXT);");
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        db.execSQL("DROP TABLE IF EXISTS "+"glcTable"); 
        onCreate(db);
    }

}
