/*
 * Opens IRISSMARTDB.db at schema version 1 and defines glcTable, the table of glucose readings
 * together with each reading's comment, unit, raw values, firmware version and serial number.
 */
package com.lorvevan.irissmart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class GlucoseDbHelper extends SQLiteOpenHelper
{
    final ResultActivity activity;

   /** 생성자 */
   public GlucoseDbHelper(ResultActivity activity, Context context)
   {
       super(context, "IRISSMARTDB.db", null, 1);
       this.activity = activity;
   }

   @Override
   public void onCreate(SQLiteDatabase db)
   {
       // Only _id is INTEGER and datetime is REAL; every other column is TEXT, so datetime is the
       // one column that sorts and compares numerically.
       db.execSQL("CREATE TABLE glcTable ( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                  "date TEXT, " +
                  "time TEXT," +
                  "glc TEXT," +
                  "commantimage TEXT," +
                  "commant TEXT," +
                  "datetime REAL," +
                  "unit TEXT," +
                  "advalue TEXT," +
                  "tempvalue TEXT," +
                  "fwver TEXT," +
                  "serialnum TEXT);");
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
   {
       // Any version change drops the table with all stored readings and recreates it empty
       // through onCreate.
       db.execSQL("DROP TABLE IF EXISTS glcTable");
       onCreate(db);
   }
}
