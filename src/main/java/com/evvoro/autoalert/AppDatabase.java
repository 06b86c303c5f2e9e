package com.evvoro.autoalert;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {MessageModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    static AppDatabase instance;

    public abstract MessageDao messageDao();

    // Hal database oo keliya ayaa App-ka oo dhan u shaqeeya
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "evvoro_messages.db").build();
        }
        return instance;
    }
}
