/*
 * Keeps a local SQLite table, ali_down_level_two, of downloaded video and audio parts: one row per
 * videoID with title, cover, size, class, parent video, download state in isDown, saved file path
 * and a progress value. Callers get the shared instance through getInstance, which builds the
 * static Sqlite helper. The query and update methods then open or reuse one static writable
 * database through getDataBase and run a single query, update or delete. Several of them filter by
 * the current user, read each time from the user_phone preference, while others match videoID or
 * classID across all users. Close releases cursor, database and helper, so getInstance must run
 * again before further calls.
 */
package com.dorvidex.xueyuan.sql;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.example.baseutils.sql.Sqlite;
import com.example.baseutils.utils.YxsSpUtils;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.xueyuan.Bean.DownLoadTwoBean;
import com.dorvidex.xueyuan.utils.FunctionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

//阿里云下载视频，视频及视频信息存储数据表
public class DownLoadTwoUtils {
    /**
     * Created once by getInstance and kept after Close, so later getInstance calls return this
     * same object paired with a new helper.
     */
    private static DownLoadTwoUtils utils;
    /**
     * Holds the cursor of the latest rawQuery; each query method replaces it, and Close closes
     * whichever one is held at that moment.
     */
    private Cursor cursor;
    /**
     * Static, so every caller shares one open connection; getDataBase fills it lazily and Close
     * resets it to null.
     */
    private static SQLiteDatabase database;
    /**
     * Built on the first getInstance call, and again on the first call after Close; getDataBase
     * fails with NullPointerException while it is null.
     */
    private static Sqlite dbhelper;

    /**
     * Builds the helper and the instance only when each is null; while the helper exists, the
     * context passed on later calls is not used.
     */
    public static DownLoadTwoUtils getInstance(Context context) {
        if (dbhelper == null) {
            dbhelper = new Sqlite(context);
        }
        if (utils == null) {
            utils = new DownLoadTwoUtils();
        }
        return utils;
    }


    /**
     * 向ali_down_level_two表中添加数据，已存在时返回999
     *
     * @param title         视频标题
     * @param ImagePath     视频封面
     * @param logo          存入classID字段
     * @param vid           视频ID
     * @param videoSize     视频大小
     * @param allSize       存入progress字段
     * @param classId       存入type字段
     * @param belongTo      所属视频Id
     * @param ad            广告
     * @param classOnlyName 存入logo字段
     * @param ifEnd         存入position字段
     */
    public long addTwoData(String title, String ImagePath, String logo, String vid, String videoSize, long allSize, int classId, String belongTo, String ad, String classOnlyName, int ifEnd) {
        Log.e("yxs", "新增数据：" + title + "--" + ImagePath + "--" + logo + "--" + vid + "--" + videoSize + "--" + allSize);
        long value = 0;
        database = getDataBase();
        // The existence check matches the videoID column against vid, the same value the insert
        // below writes into videoID.
        cursor = database.rawQuery("select * from ali_down_level_two where videoID=?", new String[]{vid});
        // No row yet: insert a fresh one with isDown 0 and an empty savePath, which
        // updateDownLoadState and updateVideoPath fill in later.
        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            //存储视频标题
            values.put("cover", ImagePath);
            //存储Cover AliURL
            values.put("classID", logo);
            //存储获取的logo（logo存的是ClassID值）
            values.put("videoID", vid);
            //存储vid(视频每份PartInfoID)
            values.put("size", videoSize);
            //存储videoSize
            values.put("progress", allSize);
            //所有视频音频总大小
            values.put("isDown", 0);
            //是否下载完成的标志（0代表没下载完成,1代表下载完成）
            values.put("savePath", "");
            //获取的字段如何区分：savepath 视频和音频都保存好以后，再保存到本地数据库，它的播放路径都是一样的。
            values.put("type", classId);
            //		视频=1（第一级表），文档=2（第二级表），音频=3（第二级表）
            values.put("belongTo", belongTo);
            //所属视频ID
            values.put("ad", ad);
            values.put("logo", classOnlyName);
            values.put("position", ifEnd);
            // Tags the row with the signed-in user's phone, or an empty string when none is
            // stored; the user-filtered queries compare against this value.
            values.put("user", YxsSpUtils.INSTANCE.getString("user_phone", ""));
            // insert returns the new row id, or -1 if SQLite rejects the row.
            value = database.insert("ali_down_level_two", null, values);
        } else {
            // The existence check ignores the user column, so a row saved by another user also
            // yields 999 and no insert.
            value = 999;
        }
        return value;
    }

    /**
     * 查询表中是否已经有videoId对应的数据
     *
     * @param videoId 查询表中是否存在vid值的视频
     */
    public boolean queryVideoExists(String videoId) {
        boolean isHave = false;
        database = getDataBase();
        cursor = database.rawQuery("select * from ali_down_level_two where videoID=?", new String[]{videoId});
        // A row of any user counts as present.
        if (cursor.moveToFirst()) {
            isHave = true;
        }
        return isHave;
    }

    /**
     * 更新视频大小
     *
     * @param videoId   视频ID
     * @param videoSize 视频大小
     */
    public void updateVideoSize(String videoId, String videoSize) {
        database = getDataBase();
        // Changes every row with this videoID, whichever user owns it; an unknown id changes
        // nothing and raises no error.
        database.execSQL("update ali_down_level_two set size = ? where videoID=?", new String[]{videoSize, videoId});
    }

    /**
     * 更新savePath数据
     */
    public void updateVideoPath(String vid, String savePath) {
        database = getDataBase();
        // Records the local file path that judgeData later checks on disk, together with the same
        // path plus .tmp.
        database.execSQL("update ali_down_level_two set savePath = ? where videoID=?", new String[]{savePath, vid});
    }

    /**
     * 修改视频播放的进度（按savePath或videoID匹配）
     *
     * @param currentPosition 播放进度
     * @param path            播放地址或视频ID
     */
    public void updateVideoProgress(String path, long currentPosition) {
        database = getDataBase();
        // Both columns are tried, so a caller holding either the local file path or the videoID
        // reaches the same row; the select only guards the log and the update.
        cursor = database.rawQuery("select * from ali_down_level_two where savePath=? or videoID=?", new String[]{path, path});
        if (cursor.moveToFirst()) {
            Log.e("yxs", "数据库修改视频播放进度：" + path + "----" + currentPosition);
            // Overwrites the progress column, which addTwoData filled with the total size, with
            // the playback position; the long is bound as a string.
            database.execSQL("update ali_down_level_two set progress = ? where savePath=? or videoID=?", new String[]{currentPosition + "", path, path});
        }
    }

    /**
     * 查询当前视频播放的进度
     *
     * @param vid 视频Id
     * @return 播放的进度
     */
    public long queryVideoProgress(String vid){
        database = getDataBase();
        // Only the current user's row counts; a missing row yields 0, while querySeeProgress
        // ignores the user and returns -1.
        cursor = database.rawQuery("select * from ali_down_level_two where videoID=? and user=?", new String[]{vid, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        if(cursor.moveToFirst()){
           return cursor.getLong(cursor.getColumnIndex("progress"));
        }else {
            return 0;
        }
    }

    /**
     * 查询视频所属的用户
     *
     * @param vid 视频ID
     */
    public String queryUser(String vid) {
        database = getDataBase();
        cursor = database.rawQuery("select * from ali_down_level_two where videoID = ? ", new String[]{vid});
        if (cursor.moveToFirst()) {
            // Returns the user stored by addTwoData for the first matching row, or an empty string
            // when no row has this videoID.
            return cursor.getString(cursor.getColumnIndex("user"));
        } else {
            return "";
        }
    }


    /**
     * 可供下载列表使用的查询
     *
     * @param poNumber 对应的第一级表中的ClassId
     * @param state    下载的状态
     */
    public List<DownLoadTwoBean> queryStateData(String poNumber, int state) {
        List<DownLoadTwoBean> list = new ArrayList<>();
        database = getDataBase();
        // Rows of the current user in this class, ordered by the position value that addTwoData
        // stored from ifEnd; the isDown state is filtered below in Java.
        cursor = database.rawQuery("select * from ali_down_level_two where classID = ? and user=? order by position", new String[]{poNumber, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        while (cursor.moveToNext()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            // Example: state 1 returns only finished rows, 0 only unfinished ones, 2 only waiting
            // ones.
            if (isDown == state) {
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String cover = cursor.getString(cursor.getColumnIndex("cover"));
                String classID = cursor.getString(cursor.getColumnIndex("classID"));
                String vid = cursor.getString(cursor.getColumnIndex("videoID"));
                String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
                String size = cursor.getString(cursor.getColumnIndex("size"));
                String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
                String ad = cursor.getString(cursor.getColumnIndex("ad"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                long progress = cursor.getLong(cursor.getColumnIndex("progress"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                list.add(new DownLoadTwoBean(_id, title, cover, classID, vid, size, progress, isDown, savePath, type, belongTo, ad, logo));
            }
        }
        return list;
    }

    /**
     * 可供下载列表使用的查询
     *
     * @param poNumber 对应的第一级表中的ClassId
     */
    public List<DownLoadTwoBean> queryAllData(String poNumber) {
        List<DownLoadTwoBean> list = new ArrayList<>();
        database = getDataBase();
        // Same rows and bean fields as queryStateData without the state filter, but the user check
        // runs in Java below instead of in SQL.
        cursor = database.rawQuery("select * from ali_down_level_two where classID = ? order by position", new String[]{poNumber});
        while (cursor.moveToNext()) {
            // Rows of other users are skipped, so an empty user_phone preference matches only rows
            // stored with an empty user.
            if (cursor.getString(cursor.getColumnIndex("user")).equals(YxsSpUtils.INSTANCE.getString("user_phone", ""))) {
                int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String cover = cursor.getString(cursor.getColumnIndex("cover"));
                String classID = cursor.getString(cursor.getColumnIndex("classID"));
                String vid = cursor.getString(cursor.getColumnIndex("videoID"));
                String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
                String size = cursor.getString(cursor.getColumnIndex("size"));
                String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
                String ad = cursor.getString(cursor.getColumnIndex("ad"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                long progress = cursor.getLong(cursor.getColumnIndex("progress"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                list.add(new DownLoadTwoBean(_id, title, cover, classID, vid, size, progress, isDown, savePath, type, belongTo, ad, logo));
            }
        }
        return list;
    }

    /**
     * 可供下载列表使用的查询
     */
    public List<DownLoadTwoBean> queryAllData() {
        List<DownLoadTwoBean> list = new ArrayList<>();
        database = getDataBase();
        // Reads every row of every user; user and position are only logged and are not kept in the
        // bean.
        cursor = database.rawQuery("select * from ali_down_level_two order by position", new String[]{});
        while (cursor.moveToNext()) {
            String user = cursor.getString(cursor.getColumnIndex("user"));
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classID = cursor.getString(cursor.getColumnIndex("classID"));
            String vid = cursor.getString(cursor.getColumnIndex("videoID"));
            String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
            String size = cursor.getString(cursor.getColumnIndex("size"));
            String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
            long progress = cursor.getLong(cursor.getColumnIndex("progress"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int position = cursor.getInt(cursor.getColumnIndex("position"));
            String ad = cursor.getString(cursor.getColumnIndex("ad"));
            String logo = cursor.getString(cursor.getColumnIndex("logo"));
            DownLoadTwoBean bean = new DownLoadTwoBean(_id, title, cover, classID, vid, size, progress, isDown, savePath, type, belongTo, ad, logo);
            Log.e("yxs", "二级列表所有数据：" + bean.toString() + "----" + user + "----" + position);
            list.add(bean);
        }
        return list;
    }

    /**
     * 在已获得写SD卡权限时，检查未处于等待状态的记录：
     * 既不在正在下载的列表中、本地文件（及.tmp文件）也不存在的，就从数据表中删除
     *
     * @param mContext 当前Activity
     */
    public void judgeData(final Activity mContext) {
        // Runs only while the sd_write preference is true; otherwise nothing is checked or
        // deleted.
        if (YxsSpUtils.INSTANCE.getBoolean("sd_write", false)) {
            database = getDataBase();
            // Rows in state 2 (waiting) are never checked here, so they stay even without files.
            cursor = database.rawQuery("select * from ali_down_level_two where isDown <>?", new String[]{"2"});
            // Snapshot of the media the download manager is still handling, taken once before the
            // loop.
            List list = AliyunDownloadManager.getInstance(mContext).getDownloadingMedias();
            while (cursor.moveToNext()) {
                int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
                String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
                String vid = cursor.getString(cursor.getColumnIndex("videoID"));
                // A null result means this videoID is not among the media still downloading.
                if (FunctionUtils.INSTANCE.getVidAliDownloadMediaInfo(list, vid) == null) {
                    // A row survives if either the finished file or its .tmp file exists; it is
                    // removed only when both are absent.
                    if (!RxFileTool.fileExists(savePath) && !RxFileTool.fileExists(savePath + ".tmp")) {
                        // deleteData runs no query, so the cursor field this loop walks is not
                        // replaced mid-iteration; a query added there would switch the loop onto
                        // the new cursor.
                        deleteData(vid);
                    }
                }
            }
        }
    }

    /**
     * 查询当前班级下的所有音视频ID（下载使用的查询）
     *
     * @param poNumber 班级ClassId
     */
    public List<String> queryAllVideoID(String poNumber) {
        List<String> listId = new ArrayList<>();
        database = getDataBase();
        // Filters by class and current user and keeps position order, so ids come back in the same
        // order as the rows of queryStateData.
        cursor = database.rawQuery("select * from ali_down_level_two where classID = ? and user = ? order by position", new String[]{poNumber, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        while (cursor.moveToNext()) {
            String vid = cursor.getString(cursor.getColumnIndex("videoID"));
            listId.add(vid);
        }
        return listId;
    }


    /**
     * 修改当前用户下指定视频的下载状态
     *
     * @param vid 视频ID
     */
    public void updateDownLoadState(String vid, int state) {
        database = getDataBase();
        ContentValues values = new ContentValues();
        //是否下载完成的标志（0代表没下载完成,1代表下载完成,2等待中了）
        values.put("isDown", state);
        // Only the current user's row with this videoID changes; another user's row with the same
        // id keeps its state.
        database.update("ali_down_level_two", values, "videoID=? and user = ?", new String[]{vid, YxsSpUtils.INSTANCE.getString("user_phone", "")});
    }


    /**
     * 查询视频对应的ClassId
     *
     * @param vid 视频ID
     */
    public String queryClassID(String vid) {
        database = getDataBase();
        cursor = database.rawQuery("select * from ali_down_level_two where videoID=? and user=?", new String[]{vid, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        // Returns the classID of the first match, or the string -1 when the current user has no
        // such row.
        if (cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndex("classID"));
        } else {
            //查询出错
            return "-1";
        }
    }

    /**
     * 查询视频状态
     *
     * @param videoId 视频ID
     */
    public int queryVideoState(String videoId) {
        database = getDataBase();
        cursor = database.rawQuery("select * from ali_down_level_two where videoID=? and user=?", new String[]{videoId, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        // Returns the stored isDown value (0, 1 or 2), or -1 when the current user has no row for
        // this id.
        if (cursor.moveToFirst()) {
            return cursor.getInt(cursor.getColumnIndex("isDown"));
        } else {
            //查询出错
            return -1;
        }
    }

    /**
     * 查询当前视频的上次的播放进度
     *
     * @param vid 视频ID
     */
    public long querySeeProgress(String vid) {
        database = getDataBase();
        // No user filter: the first row with this videoID from any user is used.
        cursor = database.rawQuery("select * from ali_down_level_two where videoID=?", new String[]{vid});
        if (cursor.moveToFirst()) {
            return cursor.getLong(cursor.getColumnIndex("progress"));
        } else {
            //查询出错
            return -1;
        }
    }

    /**
     * 查询音视频标题
     *
     * @param vid 视频ID
     */
    public String queryVideoTitle(String vid) {
        database = getDataBase();
        cursor = database.rawQuery("select * from ali_down_level_two where videoID=?", new String[]{vid});
        // Returns null when no row matches, so callers must check before using the title.
        if (cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndex("title"));
        } else {
            //查询出错
            return null;
        }
    }

    /**
     * 根据视频classID获取总共下载了多少视频音频
     */
    public int queryClassIDSize(String classID) {
        int number = 0;
        database = getDataBase();
        // Counts the rows of every user in this class by stepping through the cursor; 0 when none
        // match.
        cursor = database.rawQuery("select * from ali_down_level_two where classID=?", new String[]{classID});
        while (cursor.moveToNext()) {
            number++;
        }
        return number;
    }


    /**
     * 根据视频classID获取isDown为0（未下载完成）的视频音频数量
     */
    public int queryDownloadClassIDSize(String classID) {
        int number = 0;
        database = getDataBase();
        cursor = database.rawQuery("select * from ali_down_level_two where classID=?", new String[]{classID});
        while (cursor.moveToNext()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            // Only state 0 counts; finished (1) and waiting (2) rows are skipped. Example: states
            // 0, 1, 0, 2 give 2.
            if (isDown == 0) {
                number++;
            }
        }
        return number;
    }

    /**
     * 根据视频classID获取等待中状态多少视频音频
     */
    public int queryWaitClassIDSize(String classID) {
        int number = 0;
        database = getDataBase();
        cursor = database.rawQuery("select * from ali_down_level_two where classID=?", new String[]{classID});
        while (cursor.moveToNext()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            // Example: rows with states 0, 2, 2 give 2.
            if (isDown == 2) {
                number++;
            }
        }
        return number;
    }

    /**
     * 通过视频ID，来获取他的音频下载数据
     */
    public DownLoadTwoBean queryAudioSavePath(String videoId) {
        // An empty id only shows a toast; the lookup below still runs with it.
        if (videoId.isEmpty()) {
            RxToast.showToast("通过视频ID获取他的音频数据为空");
        }
        database = getDataBase();
        // Finds a row whose belongTo holds this video id and returns the first such row as a bean,
        // or null when none exists.
        cursor = database.rawQuery("select * from ali_down_level_two where belongTo = ?", new String[]{videoId});
        if (cursor.moveToFirst()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classID = cursor.getString(cursor.getColumnIndex("classID"));
            String vid = cursor.getString(cursor.getColumnIndex("videoID"));
            String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
            String size = cursor.getString(cursor.getColumnIndex("size"));
            String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
            String ad = cursor.getString(cursor.getColumnIndex("ad"));
            String logo = cursor.getString(cursor.getColumnIndex("logo"));
            long progress = cursor.getLong(cursor.getColumnIndex("progress"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            return new DownLoadTwoBean(_id, title, cover, classID, vid, size, progress, isDown, savePath, type, belongTo, ad, logo);
        }
        return null;
    }

    /**
     * 查询视频数据
     *
     * @param vid 视频ID
     */
    public DownLoadTwoBean queryData(String vid) {
        database = getDataBase();
        // No user filter; returns the first row with this videoID, or null.
        cursor = database.rawQuery("select * from ali_down_level_two where videoID = ?", new String[]{vid});
        if (cursor.moveToFirst()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classID = cursor.getString(cursor.getColumnIndex("classID"));
            String vid_back = cursor.getString(cursor.getColumnIndex("videoID"));
            String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
            String size = cursor.getString(cursor.getColumnIndex("size"));
            String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
            String ad = cursor.getString(cursor.getColumnIndex("ad"));
            String logo = cursor.getString(cursor.getColumnIndex("logo"));
            long progress = cursor.getLong(cursor.getColumnIndex("progress"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            return new DownLoadTwoBean(_id, title, cover, classID, vid_back, size, progress, isDown, savePath, type, belongTo, ad, logo);
        } else {
            //查询出错
            return null;
        }
    }


    /**
     * 删除指定videoID数据
     *
     * @param videoID 视频id
     */
    public int deleteData(String videoID) {
        database = getDataBase();
        // Returns the number of rows removed, 0 when none match; rows of every user with this id
        // are deleted.
        return database.delete("ali_down_level_two", "videoID=?", new String[]{videoID});
    }


    /**
     * 删除指定classID数据
     *
     * @param classID 课程classID
     */
    public int deleteAllClassIDData(String classID) {
        database = getDataBase();
        // Removes every row of this class for all users and returns how many went.
        return database.delete("ali_down_level_two", "classID=?", new String[]{classID});
    }

    //准备好数据库--获取数据库
    private SQLiteDatabase getDataBase() {
        // Opens the connection only once; later calls reuse the static handle until Close sets it
        // to null.
        if (database == null) {
            // Throws NullPointerException with this message when Close has run and getInstance was
            // not called again.
            database = Objects.requireNonNull(dbhelper, "出现了异常情况，Sqlite变成空了！").getWritableDatabase();
        }
        return database;
    }

    /**
     * Releases cursor, database, then helper, and sets each to null so the next getInstance and
     * getDataBase start fresh.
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
