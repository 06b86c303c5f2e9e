// Stand-in for Firebase's DataSnapshot; the refusing stand-in server hands out none.
package com.google.firebase.database;

public interface DataSnapshot {

    boolean exists();

    DataSnapshot child(String key);

    <T> T getValue(Class<T> type);
}
