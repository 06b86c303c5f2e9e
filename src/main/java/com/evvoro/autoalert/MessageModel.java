package com.evvoro.autoalert;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "msg_table")
public class MessageModel {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "Sender")
    public String sender;

    public String body;

    public long timestamp;

    public MessageModel(String sender, String body, long timestamp) {
        this.sender = sender;
        this.body = body;
        this.timestamp = timestamp;
    }
}
