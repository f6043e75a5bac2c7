/*
 * Creates and migrates the local SQLite database at schema version 7, which holds two-level
 * download lists, search history, play progress and recommendation records. The schema steps are
 * version2_3, version_4_5, version6 and version7. A fresh install runs all four, and an upgrade
 * runs every step up to the new version. Each step can be repeated: tables use
 * create-if-not-exists, and columns are added only after checkColumnExists reports them missing,
 * so running a step again on a database that already has its result adds nothing.
 */
package com.example.baseutils.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.socks.library.KLog;

public class Sqlite extends SQLiteOpenHelper {

    /**
     * 阿里用户下载列表一级表
     */
    private static final String ali_one ="create table if not exists ali_down_level_one (" +
            "_id integer primary key autoincrement," +
            "title text," +
            "cover text," +
            "classID text," +
            "user text" + ")";

    /**
     * 阿里用户下载列表二级表
     */
    private static final String ali_two ="create table if not exists ali_down_level_two (" +
            "_id integer primary key autoincrement," +
            "title text," +
            "cover text," +
            "classID text," +
            "videoID text," +
            "size long," +
            "progress long," +
            "isDown integer," +
            "savePath text," +
            "user text," +
            "type integer," +
            "belongTo text" + ")";
    /**
     * 搜索记录
     */
    private static final String search_record ="create table if not exists search_record (" +
            "_id integer primary key autoincrement," +
            "subject text," +
            "record text" + ")";

    /**
     *播放进度表
     */
    private static final String play_progress ="create table if not exists play_progress (" +
            "_id integer primary key autoincrement," +
            "vid text," +
            "progress long," +
            "allSize long," +
            "test text" + ")";
    /**
     * 推荐信息
     */
    private static final String recommend_person = "create table if not exists recommend_person(" +
            "_id integer primary key autoincrement, " +
            "recommend_id text, " +
            "class_id text , " +
            " is_new integer, " +
            "time text, " +
            "type text," +
            "user text" +    //推荐人信息
            ")";
    //表名
    public static final String ALiOneTable = "ali_down_level_one";
    /**
     * Table names for queries; each must match the name in its create statement above.
     */
    public static final String ALiTwoTable = "ali_down_level_two";
    public static final String SearchRecord = "search_record";
    public static final String PlayProgress = "play_progress";
    public static final String RecommendPerson = "recommend_person";

    public Sqlite(Context context) {
        // Raising this version number makes existing installs go through onUpgrade, so the switch
        // there needs a case for the new number.
        super(context, "dorvidex.db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Order matters: version_4_5 and version6 alter ali_down_level_two, which version2_3
        // creates.
        version2_3(sqLiteDatabase);
        version_4_5(sqLiteDatabase);
        version6(sqLiteDatabase);
        //插入7版本新创建表
        version7(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // i is the old version, i1 the new one.
        KLog.e("yxs","触发了数据库升级："+i1+"----"+(sqLiteDatabase==null));
        if (sqLiteDatabase != null) {
            // The switch uses the new version i1 and ignores the old one, so each case replays
            // every step from version2_3 upward. For example, upgrading 5 to 7 enters case 7 and
            // runs all four steps, relying on each being repeatable.
            switch (i1) {

                // Version 1 has no schema work.
                case 1:

                    break;
                case 2:
                case 3:
                    version2_3(sqLiteDatabase);
                    break;

                case 4:
                case 5:
                    version2_3(sqLiteDatabase);
                    version_4_5(sqLiteDatabase);
                    break;
                case 6:
                    version2_3(sqLiteDatabase);
                    version_4_5(sqLiteDatabase);
                    version6(sqLiteDatabase);
                    break;
                case 7:
                    version2_3(sqLiteDatabase);
                    version_4_5(sqLiteDatabase);
                    version6(sqLiteDatabase);
                    version7(sqLiteDatabase);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 版本2->版本3，修改表
     */
    private void version2_3(SQLiteDatabase sqLiteDatabase) {
        // Drops the older offline table if it is present, before the download, search and progress
        // tables are created.
        sqLiteDatabase.execSQL("drop table if exists offline");
        sqLiteDatabase.execSQL(ali_one);
        sqLiteDatabase.execSQL(ali_two);
        sqLiteDatabase.execSQL(search_record);
        sqLiteDatabase.execSQL(play_progress);
    }

    /**
     * 版本4->版本5,增加表字段
     */
    private void version_4_5(SQLiteDatabase sqLiteDatabase) {
        // checkColumnExists returns true when the column is absent, so each alter runs only for a
        // missing column. In SQLite, adding a column that already exists makes execSQL throw.
        if (checkColumnExists(sqLiteDatabase, ALiTwoTable, "ad"))
            sqLiteDatabase.execSQL("alter table " + ALiTwoTable + " add column ad VARCHAR");
        if (checkColumnExists(sqLiteDatabase, ALiTwoTable, "logo"))
            sqLiteDatabase.execSQL("alter table " + ALiTwoTable + " add column logo VARCHAR");
    }

    /**
     * 版本5->版本6
     */
    private void version6(SQLiteDatabase sqLiteDatabase) {
        // Existing rows get 0 for the new position column through the default.
        if (checkColumnExists(sqLiteDatabase, ALiTwoTable, "position"))
            sqLiteDatabase.execSQL("alter table " + ALiTwoTable + " add column position integer default 0");
    }

    /**
     * 版本7
     */
    private void version7(SQLiteDatabase sqLiteDatabase) {

        // Uses create-if-not-exists, so replaying it on a later upgrade leaves the existing table
        // and its rows alone.
        sqLiteDatabase.execSQL(recommend_person);
    }


    /**
     * 判断某张表中是否不存在某字段
     *
     * @param tableName  表名
     * @param columnName 列名
     * @return 字段不存在时返回true
     */
    private static boolean checkColumnExists(SQLiteDatabase db, String tableName
            , String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            //只取列信息，不取数据
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // LIMIT 0 returns no rows, but the cursor still knows the column names; getColumnIndex
            // gives -1 for a name that is absent.
            result = null != cursor && -1 != cursor.getColumnIndex(columnName);

        } catch (Exception e) {
            // A failed query, such as one on a missing table, leaves result false, so the method
            // reports the column as absent.
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Inverted so that true means the column is missing. For example, on a table that has ad
        // but not logo, the call for ad returns false and the call for logo returns true.
        return !result;
    }

}
