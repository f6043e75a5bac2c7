/*
 * Stand-in for the Aliyun VOD downloader SDK (com.aliyun.vodplayer.downloader), which no registry
 * serves: a downloader that fetches nothing and writes small placeholder files. 
 * Download settings: folder, key file path and how many downloads run at once.
 */
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {
    private String secretImagePath;
    private String downloadDir;
    private int maxNums = 3;

    public AliyunDownloadConfig() {
    }

    public String getSecretImagePath() {
        return secretImagePath;
    }

    public void setSecretImagePath(String secretImagePath) {
        this.secretImagePath = secretImagePath;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public int getMaxNums() {
        return maxNums;
    }

    public void setMaxNums(int maxNums) {
        this.maxNums = maxNums;
    }
}
