/*
 * Plain holder pairing an int and a string, fixed in the constructor, with a public red-dot flag
 * that starts false and callers may set directly.
 */
package com.example.baseutils.bean;

/**
 * 一个int（图片资源id或数字id）加一个字符串，另带一个是否有新消息的标记
 */
public class IntStringBean {

    private int integer;
    private String string;
    /**
     * 是否有新消息（红点）
     */
    public boolean haveMessage;

    public IntStringBean(int integer, String string) {
        this.integer = integer;
        this.string = string;
    }

    public int getInteger() {
        return integer;
    }

    public String getString() {
        return string;
    }

    public boolean isHaveMessage() {
        return haveMessage;
    }
}
