/*
 * Holds a status file path and whether it is a video, with selected and checked flags; the two-
 * and three-argument constructors leave any flag they do not take as false.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Models;

public class StatusModel {

    public String FilePath;
    public boolean isVideo, IsSelected, IsChecked;

    public StatusModel(String FilePath, boolean isVideo) {
        this.FilePath = FilePath;
        this.isVideo = isVideo;
    }

    public StatusModel(String FilePath, boolean isVideo, boolean isselected) {
        this.FilePath = FilePath;
        this.isVideo = isVideo;
        this.IsSelected = isselected;

    }
    public StatusModel(String FilePath, boolean isVideo, boolean isselected, boolean IsChecked) {
        this.FilePath = FilePath;
        this.isVideo = isVideo;
        this.IsSelected = isselected;
        this.IsChecked = IsChecked;

    }
}
