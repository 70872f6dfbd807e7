// Stand-in for Firebase Realtime Database, which the registry does not serve: never raised here, as no server is reached.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
