/*
 * Keeps a local SQLite table of recommenders linked to courses, lives or the app, and gives rows
 * still flagged new to a caller for upload. Entries come in through addData. It sends app entries
 * to addApp and every other type to addClazz, and both stamp the row with the current time and the
 * stored user id, or "-1" when none is stored. getNewData gathers every row whose is_new is "1"
 * into comma-joined strings keyed by column, and updateState(String) takes such an id string back
 * to flag those rows "0". The helper, database and instance are static and shared by all callers,
 * and Close releases them.
 */
package com.dorvidex.xueyuan.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.baseutils.sql.Sqlite;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.utils.YxsUtils;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐人表结构的操作类
 */
public class RecommendPersonUtils {

    /**
     * Values written to the type column; only Type_App takes the per-recommender path in addData,
     * and every other value is handled per course.
     */
    public static final String Type_Clazz = "课程";
    public static final String Type_App = "App";
    public static final String Type_Live = "直播";


    /**
     * Text flags stored in is_new: New marks a row not yet collected, and Old marks one already
     * passed to updateState(String).
     */
    public static final String New = "1";

    public static final String Old = "0";

    private static Sqlite dbhelper; //提供SQLITEOPENHELPER对象

    private static SQLiteDatabase database; //提供SQLITEdatabase对象

    private static RecommendPersonUtils utils; //提供本类对象

    /**
     * Holds the cursor from the latest query, and each query replaces it; Close closes whichever
     * cursor is held at that moment.
     */
    private Cursor cursor;

    /**
     * The helper and the instance are each built once; after Close sets the helper to null, the
     * next call builds a new helper but keeps the same instance. The context is only used when a
     * helper is built.
     */
    public static RecommendPersonUtils getInstance(Context context) {
        if (dbhelper == null) dbhelper = new Sqlite(context);
        if (utils == null) utils = new RecommendPersonUtils();
        return utils;
    }

    /**
     * type must not be null, because equals is called on it; the writable database opened here is
     * the one the add helpers write through.
     */
    public void addData(String recommendID, String classID, String type) {
        database = dbhelper.getWritableDatabase();
        if (type.equals(Type_App)) {
            addApp(recommendID);
        } else {
            addClazz(recommendID, classID, type);
        }
    }

    /**
     * 1.添加推荐人
     * 2.判断是否在本地数据库中已经存在该推荐人，如果不存在，就执行添加操作
     * 3.将是否新的状态置为是新的
     */
    private void addApp(String recommendID) {
        // Inserts with an empty class_id only when no App row has this recommender; an existing
        // row is left untouched, so its is_new flag keeps its current value.
        if (!appExists(recommendID)) database.execSQL("insert into recommend_person(recommend_id , class_id ,is_new,time,type,user  ) values(?,?,?,?,?,?) ", new String[]{recommendID, "", New, YxsUtils.FormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", false) + "", Type_App, YxsSpUtils.INSTANCE.getString("user_ID", "-1")});
    }

    /**
     * 1.添加推荐人
     * 2.判断是否在本地数据库中已经存在该课程，如果不存在，就执行添加操作
     * 3.将是否新的状态置为是新的
     */
    private void addClazz(String recommendID, String classID, String type) {
        //如果数据库中不存在相对应的课程id， 则执行insert操作
        if (!clazzExists(classID)) {
            // The existence check matches class_id alone, whatever the type, so a course id gets
            // one row that later adds update.
            database.execSQL("insert into recommend_person(recommend_id , class_id ,is_new,time,type,user ) values(?,?,?,?,?,?) ", new String[]{recommendID, classID, New, YxsUtils.FormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", false), type, YxsSpUtils.INSTANCE.getString("user_ID", "-1")});
        }
        //如果数据库中存在该课程id， 但推荐人id发生更改，则更新推荐人id，因推荐人id与课程id是一一对应的
        else {
            // Goes through updateState, which skips the write when this course already holds the
            // same recommender, so a repeat add does not reset is_new to New.
            updateState(recommendID, classID, New);
        }
    }

    /**
     * 检索是否存在相同的推荐人
     */
    private boolean appExists(String recommendID) {
        database = dbhelper.getWritableDatabase();
        cursor = database.rawQuery("select * from recommend_person where recommend_id=? and type = ?", new String[]{recommendID, Type_App});
        // moveToFirst returns true when at least one row matches.
        return cursor.moveToFirst();
    }

    /**
     * 检索是否存在相同的课程记录
     */
    private boolean clazzExists(String classID) {
        database = dbhelper.getWritableDatabase();
        cursor = database.rawQuery("select * from recommend_person where class_id=?", new String[]{classID});
        return cursor.moveToFirst();
    }

    /**
     * 检索是否存在相同的课程与人的配置
     */
    private boolean clazzAndPersonExists(String classID, String recommendID) {
        database = dbhelper.getWritableDatabase();
        cursor = database.rawQuery("select * from recommend_person where class_id=? and recommend_id=?", new String[]{classID, recommendID});
        return cursor.moveToFirst();
    }

    /**
     * 更新推荐人与课程的信息
     */
    public void updateState(String recommendID, String classID, String is) {
        // Writes only when the pair is absent. For example, course "12" stored with recommender
        // "A" and called with "B" rewrites the row to "B" with the given flag and a new time,
        // while a call with "A" changes nothing.
        if (!clazzAndPersonExists(classID, recommendID)) {
            database = dbhelper.getWritableDatabase();
            // time is written here in the same "yyyy-MM-dd HH:mm:ss" text form that inserts use.
            database.execSQL("update recommend_person set recommend_id=?, is_new=?, time = ? where class_id=?", new String[]{recommendID, is, YxsUtils.FormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", false), classID});
        }
    }

    //删除数据
    public void deleteClazz(String classID) {
        database = dbhelper.getWritableDatabase();
        // Removes every row with this class_id, whatever its type or flag.
        database.execSQL("delete from recommend_person where class_id=?", new String[]{classID});
    }

    //校验是否存在数据并返回推荐人id
    public String getRecommendID(String classID) {
        // Stays "" when no row has the course; otherwise the first matching row's recommend_id is
        // returned.
        String recommendID = "";
        database = dbhelper.getWritableDatabase();
        cursor = database.rawQuery("select * from recommend_person where class_id=?", new String[]{classID});
        if (cursor.moveToFirst()) {
            recommendID = cursor.getString(cursor.getColumnIndex("recommend_id"));
        }
        return recommendID;
    }

    /**
     * 获取新的推荐人
     */
    public Map<String, String> getNewData() {
        database = dbhelper.getWritableDatabase();
        cursor = database.rawQuery("select * from recommend_person where is_new=?", new String[]{New});
        // Each key maps to the values of one column, joined in the same row order across keys;
        // e.g. new rows with _id 3 and 5 give "id" -> "3,5". With no new rows the map comes back
        // empty.
        Map<String, String> json = new HashMap<>();
        StringBuilder ids = new StringBuilder();
        StringBuilder recommends = new StringBuilder();
        StringBuilder clazzes = new StringBuilder();
        StringBuilder times = new StringBuilder();
        StringBuilder types = new StringBuilder();
        StringBuilder user = new StringBuilder();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));//自增id
            String recommendID = cursor.getString(cursor.getColumnIndex("recommend_id"));//推荐人id
            String clazzID = cursor.getString(cursor.getColumnIndex("class_id"));//课程id
            String time = cursor.getString(cursor.getColumnIndex("time"));//时间
            String type = cursor.getString(cursor.getColumnIndex("type"));//类型
            String userStr = cursor.getString(cursor.getColumnIndex("user"));//用户
            // Logs each collected row, including its is_new value, under the "yxs" tag.
            KLog.e("yxs", "id：" + id + " ==RecommendID：" + recommendID + "==ClassID：" + clazzID + "==时间：" + time + "==类型：" + type + "==是否是新的：" + cursor.getString(cursor.getColumnIndex("is_new")) + "==用户：" + userStr);
            ids.append(id).append(",");
            user.append(userStr).append(",");
            recommends.append(recommendID).append(",");
            clazzes.append(clazzID).append(",");
            times.append(time).append(",");
            types.append(type).append(",");
        }
        // Drops the trailing comma the loop leaves; a key is put only when at least one row was
        // read.
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
            json.put("id", ids.toString());
        }
        if (user.length() > 0) {
            user.deleteCharAt(user.length() - 1);
            json.put("user", user.toString());
        }
        if (recommends.length() > 0) {
            recommends.deleteCharAt(recommends.length() - 1);
            json.put("recommend", recommends.toString());
        }
        if (clazzes.length() > 0) {
            clazzes.deleteCharAt(clazzes.length() - 1);
            json.put("clazz", clazzes.toString());
        }
        if (times.length() > 0) {
            times.deleteCharAt(times.length() - 1);
            json.put("time", times.toString());
        }
        if (types.length() > 0) {
            types.deleteCharAt(types.length() - 1);
            json.put("type", types.toString());
        }
        return json;
    }

    /**
     * Expects the comma-joined "id" string from getNewData; empty pieces are skipped, so "3,,5"
     * flags rows 3 and 5 as Old.
     */
    public void updateState(String ids) {
        // Sets the shared database that updateDataIsOld writes through, so it must run before the
        // loop.
        database = dbhelper.getWritableDatabase();
        String[] idArr = ids.split(",");
        for (String s : idArr) {
            if (s != null && !s.isEmpty()) updateDataIsOld(s);
        }
    }

    /**
     * Writes through the shared database field, so it depends on its caller having opened it
     * first.
     */
    private void updateDataIsOld(String id) {
        database.execSQL("update recommend_person set is_new=? where _id=?", new String[]{Old, id});
    }

    public void updateUserEmptyData() {
        database = dbhelper.getWritableDatabase();
        // Replaces the "-1" placeholder written while no user id was stored with the id stored
        // now; if none is stored yet, "-1" is written back unchanged.
        database.execSQL("update recommend_person set user=? where user=?", new String[]{YxsSpUtils.INSTANCE.getString("user_ID", "-1"), "-1"});
    }

    /**
     * Also closes and clears the shared helper, so the next getInstance call builds a new one.
     */
    public void Close() {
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
