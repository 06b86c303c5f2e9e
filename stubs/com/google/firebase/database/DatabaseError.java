// Stand-in for Firebase's DatabaseError: the refusal of the stand-in subscription server.
package com.google.firebase.database;

public class DatabaseError {

    public static final int PERMISSION_DENIED = -3;

    final int code;

    DatabaseError(int code) {
        this.code = code;
    }
}
