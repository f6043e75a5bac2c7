/*
 * Holds one update record: a description, its style, a version code and a source string, each read
 * and written through plain accessors.
 */
package com.dorvidex.xueyuan.utils.updata;

public class UpdateBean {

    private String versionDescribe;
    private String versionDescribeStyle;
    private int versionCode;
    private String versionSrc;


    public String getVersionDescribe() {
        return versionDescribe;
    }

    public void setVersionDescribe(String versionDescribe) {
        this.versionDescribe = versionDescribe;
    }

    public String getVersionDescribeStyle() {
        return versionDescribeStyle;
    }

    public void setVersionDescribeStyle(String versionDescribeStyle) {
        this.versionDescribeStyle = versionDescribeStyle;
    }

    /**
     * Exposed as versionNumber through its accessors while the field itself is named versionCode.
     */
    public int getVersionNumber() {
        return versionCode;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionCode = versionNumber;
    }

    public String getVersionSrc() {
        return versionSrc;
    }

    public void setVersionSrc(String versionSrc) {
        this.versionSrc = versionSrc;
    }
}
