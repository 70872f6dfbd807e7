/*
 * Holds a file's path and name with type flags for video, audio, image, sticker and documents,
 * plus checked and selected flags. Both constructors take the flags in the order video, audio,
 * image, sticker, documents, which differs from the field declaration order, so positional calls
 * must follow the parameters. The seven-argument form leaves checked and selected false.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Models;

public class MediaModel {
    public String FileName, FilePath;
    public boolean IsSticker, IsAudio, IsVideo, IsImage, isDocuments, ISChecked, IsSelected;

    public MediaModel(String FilePath, String FileName, boolean IsVideo, boolean IsAudio, boolean IsImage
            , boolean IsSticker, boolean IsDocuments, boolean Ischeck, boolean IsSelected) {
        this.FilePath = FilePath;
        this.FileName = FileName;
        this.IsVideo = IsVideo;
        this.IsAudio = IsAudio;
        this.IsSticker = IsSticker;
        this.IsImage = IsImage;
        this.isDocuments = IsDocuments;
        this.IsSelected = IsSelected;
        this.ISChecked = Ischeck;
    }

    public MediaModel(String FilePath, String FileName, boolean IsVideo, boolean IsAudio, boolean IsImage
            , boolean IsSticker, boolean IsDocuments) {
        this.FilePath = FilePath;
        this.FileName = FileName;
        this.IsVideo = IsVideo;
        this.IsAudio = IsAudio;
        this.IsSticker = IsSticker;

        this.IsImage = IsImage;
        this.isDocuments = IsDocuments;
    }
}
