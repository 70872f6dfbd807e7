// Stand-in for Firebase Realtime Database, which the registry does not serve: with no server no snapshot is ever delivered; one would hold no data.
package com.google.firebase.database;

public class DataSnapshot {
    private DataSnapshot() {
    }

    // An empty location reads as null.
    public <T> T getValue(Class<T> valueType) {
        return null;
    }
}
