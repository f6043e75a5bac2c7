/*
 * Stores search history per subject in the search_record table and reads it back newest first.
 * addRecord inserts a row and then reads the highest _id for that subject, so the caller gets the
 * new row's id. queryRecord returns at most eight of the latest rows, and the deleteRecord
 * overloads remove one row or a whole subject. The helper, database and instance are static and
 * shared, and Close releases them.
 */
package com.dorvidex.xueyuan.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.baseutils.sql.Sqlite;
import com.dorvidex.xueyuan.Bean.SearchRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录表结构的操作类
 */
public class SearchRecordUtils {

    private static Sqlite dbhelper; //提供SQLITEOPENHELPER对象

    private static SQLiteDatabase database; //提供SQLITEdatabase对象

    private static SearchRecordUtils utils; //提供本类对象

    private Cursor cursor;

     //获取本类的单例对象
    public static SearchRecordUtils getInstance(Context context){
        // After Close has cleared the helper, a new one is built here; the context is used only at
        // that point.
        if(dbhelper==null) dbhelper = new Sqlite(context);
        if(utils==null) utils = new SearchRecordUtils();
        return utils;
    }

    public int addRecord(String subject,String record){
        database = dbhelper.getWritableDatabase();
        database.execSQL("insert into search_record(subject,record) values(?,?)",new String[]{subject,record});
        // The row was just inserted for this subject, so the highest _id under that subject is
        // taken as its id.
        return getLastDataID(subject);
    }

    private int getLastDataID(String subject){
        database = dbhelper.getReadableDatabase();
        cursor = database.rawQuery("select * from search_record where subject=? order by _id DESC ",new String[]{subject});
        try {
            // Because of the descending order, the first row holds the largest _id; the finally
            // block closes the cursor even if reading fails.
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("_id"));
        } finally {
            cursor.close();
            cursor = null;
        }
    }

    public void deleteRecord(String subject){
        database = dbhelper.getWritableDatabase();
        database.execSQL("delete from search_record where subject=?",new String[]{subject});
    }

    public void deleteRecord(int id,String subject){
        database = dbhelper.getWritableDatabase();
        // Both subject and id must match, so an id belonging to another subject deletes nothing.
        database.execSQL("delete from search_record where subject=? and _id=?",new String[]{subject,id+""});
    }

    public List<SearchRecordBean> queryRecord(String subject){
        database = dbhelper.getReadableDatabase();
        cursor = database.rawQuery("select * from search_record where subject=? order by _id DESC ",new String[]{subject});
        List<SearchRecordBean> record = new ArrayList<>();
        int size =0;
        while (cursor.moveToNext()){
            // Caps the list at eight entries: with ten rows, the eight highest _id values are
            // returned, and the loop stops at the ninth row.
            if(size<8){
                size++;
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String subjects = cursor.getString(cursor.getColumnIndex("subject"));
                String records = cursor.getString(cursor.getColumnIndex("record"));
                record.add(new SearchRecordBean(id,subjects,records));
            }else break;
        }
        cursor.close();
        cursor = null;
        return record;
    }

    /**
     * Clears the shared helper too, so getInstance builds a new one before the next use.
     */
    public void Close(){
        if(cursor!=null){
            cursor.close();
            cursor = null;
        }
        if(database!=null){
            database.close();
            database = null;
        }
        if(dbhelper!=null){
            dbhelper.close();
            dbhelper = null;
        }
    }
}
