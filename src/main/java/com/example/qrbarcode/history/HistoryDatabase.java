/*
 * Keeps scan history in an SQLite table named History through one shared connection. getInstance
 * creates the single instance, opening the database with HistoryOpenHelper, which creates the
 * table on first use. The instance then reads every row as HistoryItem objects, adds rows, and
 * deletes one row or all of them.
 */
package com.example.qrbarcode.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabase{
    private SQLiteDatabase db;
    private static HistoryDatabase instance;
    private HistoryDatabase(Context context) {
        // Opens the file "history_db" at schema version 1, and on first open HistoryOpenHelper's
        // onCreate builds the table.
        HistoryOpenHelper helper = new HistoryOpenHelper(context,"history_db",null,1);
        try{
            db = helper.getWritableDatabase();

        }
        catch(Exception e){
            // If opening fails, db stays null and getInstance builds a new instance on the next
            // call.
            e.printStackTrace();
        }
    }
    /**
     * Synchronized so that concurrent first calls create only one instance. The context passed on
     * the first call that opens the database is the one used.
     */
    public synchronized static HistoryDatabase getInstance(Context context) {
        // A connection that failed to open is tried again on the next call.
        if (instance == null || instance.db == null) {
            instance = new HistoryDatabase(context);
        }
        return instance;
    }
    public List<HistoryItem> getAllItems(){
        List<HistoryItem> history = new ArrayList<>();
        // Ids come from an autoincrement key, so descending id order lists the newest entries
        // first.
        Cursor c = db.query("History",null,null,null,null,null,"id desc");
        if(c.moveToFirst()){
                do {
                    HistoryItem item = new HistoryItem();
                    item.setId(c.getInt(c.getColumnIndex("id")));
                    item.setText(c.getString(c.getColumnIndex("text")));
                    item.setTime(c.getString(c.getColumnIndex("time")));
                    item.setPath(c.getString(c.getColumnIndex("path")));
                    item.setMeta(c.getString(c.getColumnIndex("meta")));
                    item.setFormat(c.getString(c.getColumnIndex("format")));
                    item.setType(c.getString(c.getColumnIndex("type")));
                    history.add(item);
                }
                while (c.moveToNext());
        }
        c.close();
        return history;
    }
    public void addItem(HistoryItem item){
        // A null item is ignored. id is never written, so SQLite assigns a new one and any id set
        // on the item is unused.
        if(item!=null){
            ContentValues values = new ContentValues();
            values.put("text",item.getText());
            values.put("time",item.getTime());
            values.put("path",item.getPath());
            values.put("meta",item.getMeta());
            values.put("format",item.getFormat());
            values.put("type",item.getType());
            db.insert("History",null,values);
        }
    }
    public void clearAll(){
        db.delete("History",null,null);
    }
    /**
     * The id is passed as a bound argument rather than written into the SQL text. An id with no
     * row deletes nothing.
     */
    public void deleteById(int id){ db.delete("History","id=?",new String[]{String.valueOf(id)});}
}
