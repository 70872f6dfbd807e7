// Stand-in for Firebase Realtime Database, which the registry does not serve: with no server, no data ever arrives.
package com.google.firebase.database;

import android.util.Log;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Log.d("FirebaseDatabase", "listening on /" + path + " (no server: no data will arrive)");
        return listener;
    }
}
