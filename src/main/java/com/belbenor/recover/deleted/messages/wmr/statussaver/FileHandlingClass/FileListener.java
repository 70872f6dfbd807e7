package com.belbenor.recover.deleted.messages.wmr.statussaver.FileHandlingClass;

/**
 * Callbacks that a FileObserver subclass forwards file events to, with paths as the observer
 * reports them.
 */
public interface FileListener {
    // Triggered on file Create event
    public void onFileCreated(String path);
    // Triggered on file delete event
    public void onFileDeleted(String path);
    // Triggered on file modify event
    public void onFileModified(String path);
    // Triggered on file rename event
    public void onFileRenamed(String from, String to);
}
