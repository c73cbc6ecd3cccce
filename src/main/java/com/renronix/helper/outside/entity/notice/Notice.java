/*
 * One announcement with an id, title, publish date, content and an int read flag; the read flag
 * has the only setter, so it is the only field callers can change after loading.
 */
package com.renronix.helper.outside.entity.notice;

/**
 * 公告
 */
public class Notice {
    private int id;
    private String title;
    private String pubDate;
    private String content;
    /**
     * Kept as an int, so the code that compares it decides which values mean read.
     */
    private int readFlag;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getContent() {
        return content;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }
}
