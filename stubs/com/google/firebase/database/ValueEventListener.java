// Stand-in for Firebase Realtime Database, which the registry does not serve: listener for a location's value.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
