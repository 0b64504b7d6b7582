/*
 * Holds one History row: a numeric id plus six string columns, each with a plain getter and
 * setter. HistoryDatabase fills these when reading rows and reads them when inserting.
 */
package com.example.qrbarcode.history;

public class HistoryItem {
    /**
     * Set from the database when rows are read, and not sent back on insert.
     */
    int id;
    String path;
    String type;
    String meta;
    String time;
    String text;
    String format;
    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return id;
    }
    public void setPath(String path){
        this.path = path;
    }
    public void setText(String text){
        this.text = text;
    }
    public String getText(){
        return text;
    }
    public String getType(){
        return type;
    }
    public String getFormat() {
        return format;
    }
    public void setMeta(String meta){
        this.meta = meta;
    }
    public String getMeta(){
        return meta;
    }
    public String getPath(){
        return path;
    }
    public void setTime(String time){
        this.time = time;
    }
    public String getTime(){
        return time;
    }
    public void setType(String type){
        this.type = type;
    }
    public void setFormat(String format){
        this.format = format;
    }
}
