/*
 * Describes one media file: path, name, MIME type, URI string, duration, size, an int type, and
 * creation time held both as a string and as a long timestamp, each with a getter and setter. The
 * full constructor fills every field except fileSize, which only setFileSize assigns, so it stays
 * null until then. Nothing here keeps createTime and createTimeStamp in step with each other. With
 * only String and primitive fields, an instance can be written whole through Java serialization.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Models;

import java.io.Serializable;

public class Media implements Serializable {
    private int Type;
    private long createTimeStamp;
    private String path, duration, fileSize, createTime, mimeType, fileName, uriString;

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return Type;
    }

    public String getUriString() {
        return uriString;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

    public Media() {
    }

    public Media(String path, int type, String duration, String fileName, String createTime, String mimeType, String uriString, long createTimeStamp) {
        this.path = path;
        Type = type;
        this.duration = duration;
        this.fileName = fileName;
        this.createTime = createTime;
        this.mimeType = mimeType;
        this.uriString = uriString;
        this.createTimeStamp = createTimeStamp;
    }
}
