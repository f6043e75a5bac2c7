/*
 * Reads and writes rows of the SQLite table ali_down_level_one, whose columns are title, cover,
 * classID and user, through one static Sqlite helper. getInstance must be called first because it
 * creates that helper. Each method reopens the database and keeps its query cursor in the shared
 * cursor field, and Close releases the cursor, database and helper. Rows whose cover is 998 or 999
 * are handled separately: queryAllOneData leaves them out, queryTitles and queryAdvertising fetch
 * 998 rows, and deleteTitles and judgeData remove them.
 */
package com.dorvidex.xueyuan.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.baseutils.sql.Sqlite;
import com.example.baseutils.utils.YxsSpUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.RxFileTool;
import com.dorvidex.xueyuan.Bean.DownLoadOneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类
 */
public class DownLoadOneUtils {

    private static DownLoadOneUtils utils = null;
    /**
     * Shared helper that is null until getInstance runs and null again after Close.
     */
    private static Sqlite dbhelper = null;
    private static SQLiteDatabase database = null;
    /**
     * Holds the cursor of the most recent query; Close releases it.
     */
    private Cursor cursor;

    /**
     * CREATE TABLE statement for the table that every query here uses.
     */
    private static final String ali_one = "create table if not exists ali_down_level_one (" +
            "_id integer primary key autoincrement," +
            "title text," +
            "cover text," +
            "classID text," +
            "user text)";

    public static DownLoadOneUtils getInstance(Context context) {
        // The helper is rebuilt whenever it is null, including after Close, while the singleton
        // object is kept.
        if (dbhelper == null) {
            dbhelper = new Sqlite(context);
        }
        if (utils == null) {
            utils = new DownLoadOneUtils();
        }
        return utils;
    }

    /**
     * 添加数据
     */
    public long addOneData(String title, String cover, String classID) {
        // The existence check matches classID across all users. The result is the new row id, -1
        // if the insert fails, or 999 when a row with that classID is already present.
        database = dbhelper.getWritableDatabase();
        cursor = database.rawQuery("select * from ali_down_level_one where classID=?", new String[]{classID});
        // 记录不存在，添加
        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("cover", cover);
            values.put("classID", classID);
            // The user column takes the saved user_phone preference, or an empty string when none
            // is stored.
            values.put("user", YxsSpUtils.INSTANCE.getString("user_phone", ""));

            return database.insert("ali_down_level_one", null, values);
        }
        // 记录已存在
        return 999;
    }

    public void addTitlesData(String title, String cover, String classID, String user) {
        database = dbhelper.getWritableDatabase();
        // Inserts only when this user has no row at all, whatever its classID or cover; otherwise
        // nothing is written.
        cursor = database.rawQuery("select * from ali_down_level_one where user=?", new String[]{user});
        boolean b = cursor.moveToFirst();
        KLog.e("yxs", "片头数据库状态：" + b + "---" + title);
        if (!b) {
            KLog.e("yxs", "是否插入片头数据");
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("cover", cover);
            values.put("classID", classID);
            values.put("user", user);
            database.insert("ali_down_level_one", null, values);
        }
    }

    public boolean queryExists(String user) {
        database = dbhelper.getWritableDatabase();
        // True when at least one row belongs to this user.
        cursor = database.rawQuery("select * from ali_down_level_one where user=?  ", new String[]{user});
        return cursor.moveToFirst();
    }

    public boolean queryExists(String user, String classID) {
        database = dbhelper.getWritableDatabase();
        // Matches on user alone, so the answer equals queryExists(user) for any classID.
        cursor = database.rawQuery("select * from ali_down_level_one where user=?", new String[]{user});
        return cursor.moveToFirst();
    }

    /**
     * 遍历查询所有数据
     */
    public List<DownLoadOneBean> queryAllOneData() {
        List<DownLoadOneBean> lists = new ArrayList<DownLoadOneBean>();
        database = dbhelper.getReadableDatabase();
        // Only rows of the saved user_phone are returned, and cover 998 or 999 is excluded. A NULL
        // cover also fails NOT IN and is left out. The list is empty when nothing matches.
        cursor = database.rawQuery("select * from ali_down_level_one where user=? and cover not in(?,?)", new String[]{YxsSpUtils.INSTANCE.getString("user_phone", ""), "999", "998"});
        while (cursor.moveToNext()) {
            int ID = cursor.getInt(cursor.getColumnIndex("_id"));
            String Title = cursor.getString(cursor.getColumnIndex("title"));
            String Cover = cursor.getString(cursor.getColumnIndex("cover"));
            String ClassID = cursor.getString(cursor.getColumnIndex("classID"));

            DownLoadOneBean dbOneBean = new DownLoadOneBean(ID, Title, Cover, ClassID);
            lists.add(dbOneBean);
        }
        return lists;
    }



    /**
     * 遍历打印所有数据
     */
    public List<DownLoadOneBean> queryAllOneData(String user) {
        List<DownLoadOneBean> lists = new ArrayList<DownLoadOneBean>();
        database = dbhelper.getReadableDatabase();
        // Logs every row of every user and returns the list it started with, which stays empty.
        cursor = database.rawQuery("select * from ali_down_level_one ", new String[]{});
        while (cursor.moveToNext()) {
            int ID = cursor.getInt(cursor.getColumnIndex("_id"));
            String Title = cursor.getString(cursor.getColumnIndex("title"));
            String Cover = cursor.getString(cursor.getColumnIndex("cover"));
            String ClassID = cursor.getString(cursor.getColumnIndex("classID"));
            KLog.e("yxs", "一级列表所有数据：" + ID + "----" + Title + "----" + Cover + "---" + ClassID + "----" + cursor.getString(cursor.getColumnIndex("user")));
        }
        return lists;
    }

    /**
     * 根据title查询片头数据
     */
    public DownLoadOneBean queryTitles(String user) {
        database = dbhelper.getReadableDatabase();
        // The argument is matched against the title column along with cover 998. The first match
        // is returned as a bean, or null when there is none.
        cursor = database.rawQuery("select * from ali_down_level_one where title=? and cover=?", new String[]{user, "998"});
        if (cursor.moveToFirst()) {
            int ID = cursor.getInt(cursor.getColumnIndex("_id"));
            String Title = cursor.getString(cursor.getColumnIndex("title"));
            String Cover = cursor.getString(cursor.getColumnIndex("cover"));
            String ClassID = cursor.getString(cursor.getColumnIndex("classID"));

            return new DownLoadOneBean(ID, Title, Cover, ClassID);
        }

        return null;
    }

    /**
     * 根据user查询对应数据
     */
    public DownLoadOneBean queryAdvertising(String user) {
        database = dbhelper.getReadableDatabase();
        // Same lookup keyed on the user column: the first row of that user with cover 998, or
        // null.
        cursor = database.rawQuery("select * from ali_down_level_one where user=? and cover=?", new String[]{user, "998"});
        if (cursor.moveToFirst()) {
            int ID = cursor.getInt(cursor.getColumnIndex("_id"));
            String Title = cursor.getString(cursor.getColumnIndex("title"));
            String Cover = cursor.getString(cursor.getColumnIndex("cover"));
            String ClassID = cursor.getString(cursor.getColumnIndex("classID"));

            return new DownLoadOneBean(ID, Title, Cover, ClassID);
        }

        return null;
    }

    /**
     * 根据user更新cover
     */
    public void updateTitlesState(String user, String cover) {
        database = dbhelper.getWritableDatabase();
        KLog.e("yxs", "更新片头下载状态：" + user + "---" + cover);
        // Overwrites the cover of every row of this user, whatever its current cover. Nothing
        // changes if the user has no rows.
        database.execSQL("update ali_down_level_one set cover = ? where user = ?", new String[]{cover, user});
    }

    /**
     * 根据user更新title
     */
    public void updateTitlesSubjectID(String user, String title) {
        database = dbhelper.getWritableDatabase();
        KLog.e("yxs", "更新片头下载状态：" + user + "---" + title);
        // Overwrites the title of every row belonging to this user.
        database.execSQL("update ali_down_level_one set title = ? where user = ?", new String[]{title, user});
    }

    /**
     * 根据classID删除当前用户的数据
     */
    public void deleteData(String user) {
        database = dbhelper.getWritableDatabase();
        // The argument is compared with classID, and only rows owned by the saved user_phone are
        // removed.
        database.delete("ali_down_level_one", "classID=? AND user=?", new String[]{user, YxsSpUtils.INSTANCE.getString("user_phone", "")});
    }

    /**
     * 根据user，cover删除片头
     */
    public void deleteTitles(String user) {
        database = dbhelper.getWritableDatabase();
        // Removes this user's rows whose cover is 998 or 999 and leaves ordinary rows untouched.
        database.execSQL("delete from ali_down_level_one where user = ? and cover in(?,?)", new String[]{user, "998", "999"});
    }

    public void judgeData() {

        boolean sd_write = YxsSpUtils.INSTANCE.getBoolean("sd_write", false);
        // The cleanup runs only when the sd_write preference is true.
        if (sd_write) {
            database = dbhelper.getReadableDatabase();
            cursor = database.rawQuery("select * from ali_down_level_one where cover in(?,?)", new String[]{"999", "998"});
            while (cursor.moveToNext()) {
                String classID = cursor.getString(cursor.getColumnIndex("classID"));
                String user = cursor.getString(cursor.getColumnIndex("user"));
                String cover = cursor.getString(cursor.getColumnIndex("cover"));
                // For a 999 row, classID is used as a file path: that file and its .tmp companion
                // are deleted if present, then all of the user's 998/999 rows are removed.
                if ("999".equals(cover)) {
                    if (RxFileTool.fileExists(classID)) {
                        RxFileTool.deleteFile(classID);
                    }
                    if (RxFileTool.fileExists(classID + ".tmp")) {
                        RxFileTool.deleteFile(classID + ".tmp");
                    }
                    deleteTitles(user);
                } else if ("998".equals(cover)) {
                    // A 998 row survives only while its classID file exists; if the file is
                    // missing, the user's 998/999 rows are deleted.
                    if (!RxFileTool.fileExists(classID)) {
                        deleteTitles(user);
                    }
                }

            }
        }

    }

    //关闭
    public void Close() {
        // Closes and nulls the cursor, database and helper, so the next getInstance call builds a
        // new helper.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
        if (dbhelper != null) {

            dbhelper.close();
            dbhelper = null;
        }
    }
}
