/*
 * Supplies the History table schema to SQLiteOpenHelper, which creates the table when the database
 * file does not yet exist.
 */
package com.example.qrbarcode.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryOpenHelper extends SQLiteOpenHelper {

    public HistoryOpenHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name,factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps new ids above any ever used, so deleted ids are not reused.
        String createTable = "create table History (" +
                "id integer primary key autoincrement, " +
                "path text, " +
                "type text, " +
                "time text, " +
                "meta text, " +
                "format text, "+
                "text text)";
        db.execSQL(createTable);

    }
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion){
            //不做升级处理
    }
}
