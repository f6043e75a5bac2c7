/*
 * Holds one download record: what was downloaded, where it is saved, how far it has progressed,
 * its state and its owning user. State codes are the DOWNLOADING to DOWNLOAD_ERROR constants, and
 * the media kind is AUDIO or VIDEO; all are plain ints that the fields store without checking.
 * Some getters normalize values on read: getProgress clamps negatives to zero, and getAd and
 * getLogo fall back to "0" for null. toString prints the raw fields instead.
 */
package com.dorvidex.xueyuan.Bean;

import java.io.Serializable;

public class DownLoadTwoBean implements Serializable {
    /**
     * Set only through the constructor or set_id; nothing here assigns it or checks that it is
     * unique.
     */
    private int _id;
    private String title;//课程标题
    private String cover;//视频封面图
    private String classID;//课程ID
    private String videoID;
    private String size; //文件大小
    /**
     * Not a constructor parameter, so every new record starts at 0 until setDownProgress is
     * called. It is separate from the long progress field below.
     */
    private int downProgress = 0; //下载进度
    private long progress;
    private int isDownLoad; //下载状态，见 DOWNLOADING 等常量
    private String savePath; //文件路径
    private int dataType; //课程类型：1.视频，0.音频
    private String belongTo; //下载数据属于哪个用户下载的

    private String ad;
    private String logo;

    /**
     * Values for isDownLoad. The setter accepts any int, so an out-of-range code is stored as is.
     */
    public static final int DOWNLOADING = 0;
    public static final int DOWNLOAD_FINISH = 1;
    public static final int DOWNLOAD_WAIT = 2;
    public static final int DOWNLOAD_PAUSE = 3;
    public static final int DOWNLOAD_ERROR = 4;


    /**
     * Values for dataType. setDataType does not reject other numbers, so use these constants
     * rather than literals.
     */
    public static final int AUDIO = 0;
    public static final int VIDEO = 1;

    /**
     * Takes every field except downProgress, in declaration order from _id to logo. ad and logo
     * may be passed as null because their getters substitute "0".
     */
    public DownLoadTwoBean(int _id, String title, String cover, String classID, String videoID, String size, long progress, int isDownLoad, String savePath, int dataType, String belongTo,
                           String ad,
                           String logo) {
        this._id = _id;
        this.title = title;
        this.cover = cover;
        this.classID = classID;
        this.videoID = videoID;
        this.size = size;
        this.progress = progress;
        this.isDownLoad = isDownLoad;
        this.savePath = savePath;
        this.dataType = dataType;
        this.belongTo = belongTo;
        this.ad = ad;
        this.logo = logo;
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

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getProgress() {
        // Clamps a negative stored value to 0 on read: -1 reads as 0, and 250 reads as 250. The
        // field keeps the negative value, and toString shows it unclamped.
        if (progress < 0) {
            return 0;
        }
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getIsDownLoad() {
        return isDownLoad;
    }

    public void setIsDownLoad(int isDownLoad) {
        this.isDownLoad = isDownLoad;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getAd() {
        // A null value reads as "0", so callers never get null here; an empty string is returned
        // unchanged.
        if (ad == null) {
            return "0";
        }
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getLogo() {
        // Same null-to-"0" rule as getAd.
        if (logo == null) {
            return "0";
        }
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null ad or logo shows as 'null' and a negative progress
        // appears as stored, unlike the getters.
        return "DownLoadTwoBean{" +
                "_id=" + _id +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", classID='" + classID + '\'' +
                ", videoID='" + videoID + '\'' +
                ", size='" + size + '\'' +
                ", downProgress=" + downProgress +
                ", progress=" + progress +
                ", isDownLoad=" + isDownLoad +
                ", savePath='" + savePath + '\'' +
                ", dataType=" + dataType +
                ", belongTo='" + belongTo + '\'' +
                ", ad='" + ad + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
