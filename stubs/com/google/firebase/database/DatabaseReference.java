// Stand-in for Firebase Realtime Database, which the registry does not serve: keeps its listeners; with no server, no data ever arrives.
package com.google.firebase.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final String path;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        Log.d("FirebaseDatabase", "listening on /" + path + " (no server: no data will arrive)");
        return listener;
    }
}
