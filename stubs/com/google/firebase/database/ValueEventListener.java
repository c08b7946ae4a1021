/* Stand-in for the Firebase Realtime Database (not served): a reader of a path's value. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
