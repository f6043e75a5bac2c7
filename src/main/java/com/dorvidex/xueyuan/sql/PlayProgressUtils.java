/*
 * Stores one playback position per vid in the play_progress table through the shared Sqlite
 * helper. addDate uses queryExists to choose between updateProgress for an existing row and a new
 * insert, and queryProgress reads the value back. getInstance must run before any other method,
 * and again after Close, because the methods call the static helper directly.
 */
package com.dorvidex.xueyuan.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.baseutils.sql.Sqlite;

public class PlayProgressUtils {
    private static PlayProgressUtils utils;
    private Cursor cursor;
    private static SQLiteDatabase database;
    private static Sqlite dbhelper;
    /**
     * Schema of play_progress: progress and allSize hold long values, and test is a spare text
     * column.
     */
    private final static String play_progress = "create table if not exists play_progress (_id integer primary key autoincrement,vid text,progress long,allSize long,test text)";

    public static PlayProgressUtils getInstance(Context context) {
        if (dbhelper == null) {
            dbhelper = new Sqlite(context);
        }
        if (utils == null) {
            utils = new PlayProgressUtils();
        }
        return utils;
    }

    /**
     * 添加一个当前视频的播放进度记录
     *
     * @param vid     视频ID
     * @param current 当前播放到的进度
     * @param total   视频总长度
     */
    public void addDate(String vid, long current, long total) {
        // Positions within 5000 of the end reset to 0, so playback starts over. Example: total
        // 60000 and current 56000 leave 4000, so 0 is stored.
        if (total - current < 5000) {
            current = 0;
        }
        if (queryExists(vid)) {
            // Existing rows only get the new progress; allSize keeps the value from the first
            // insert.
            updateProgress(vid, current);
        } else {
            database = dbhelper.getWritableDatabase();//获取数据库
            ContentValues values = new ContentValues();
            values.put("vid", vid);//课程ID
            values.put("progress", current);//当前进度
            values.put("allSize", total);//总时长
            values.put("test", "");//备注字段
            database.insert("play_progress", null, values);//将values里面的数据添加到表中
        }
    }

    /**
     * 判断表中当前ID是否存在
     *
     * @param vid 根据vid(课程ID)查找数据状态
     * @return true 存在
     */
    private boolean queryExists(String vid) {
        boolean state;
        database = dbhelper.getReadableDatabase();
        cursor = database.rawQuery("select * from play_progress where vid = ?", new String[]{vid});
        if (cursor.moveToFirst()) {
            state = true; //已经存在了
        } else {
            state = false;//不存在
        }
        return state;
    }

    /**
     * 修改进度
     *
     * @param vid      课程ID
     * @param progress 当前进度
     */
    private void updateProgress(String vid, long progress) {
        database = dbhelper.getWritableDatabase();
        database.execSQL("update play_progress set progress=? where vid = ? ", new String[]{progress + "", vid});
    }

    /**
     * 根据课程id查找当前播放进度
     *
     * @param vid 课程id
     * @return progress
     */
    public long queryProgress(String vid) {
        database = dbhelper.getReadableDatabase();
        cursor = database.rawQuery("select * from play_progress where vid = ?", new String[]{vid});
        if (cursor.moveToFirst()) {
            return cursor.getLong(cursor.getColumnIndex("progress"));
        } else {
            // Returns -1 when no row exists for this vid, so a returned 0 is a stored start
            // position.
            return -1;//查询出错
        }
    }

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
