// Stand-in for Firebase's DatabaseReference: listeners get PERMISSION_DENIED, setValue keeps nothing.
package com.google.firebase.database;

public class DatabaseReference {

    public DatabaseReference child(String key) {
        return this;
    }

    public void setValue(Object value) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listener.onCancelled(new DatabaseError(DatabaseError.PERMISSION_DENIED));
        return listener;
    }
}
