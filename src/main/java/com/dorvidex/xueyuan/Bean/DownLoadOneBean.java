package com.dorvidex.xueyuan.Bean;

/**
 * One row of the SQLite table ali_down_level_one (_id, title, cover, classID); built by
 * DownLoadOneUtils, not by Gson.
 */
public class DownLoadOneBean {

    private int _id;
    private String title;
    /**
     * Check for these markers before reading classID. On those rows classID is a path, not a
     * course id.
     */
    private String cover; // "998"/"999" mark opening-clip rows
    private String classID; // course id, or a local file path for clip rows

    /**
     * The argument order follows the table's columns: _id, title, cover, classID.
     */
    public DownLoadOneBean(int _id, String title, String cover, String classID) {
        this._id = _id;
        this.title = title;
        this.cover = cover;
        this.classID = classID;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }
}
