package com.evvoro.autoalert;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO over msg_table. The LiveData queries emit again whenever the table changes, with the
 * newest timestamp first.
 */
@Dao
public interface MessageDao {
    // Soo qaad DHAMMAAN SMS-yada
    @Query("SELECT * FROM msg_table ORDER BY timestamp DESC")
    LiveData<List<MessageModel>> getAllMessages();

    // Soo qaad lambarada kala duwan ee fariin soo diray
    @Query("SELECT DISTINCT Sender FROM msg_table")
    LiveData<List<String>> getAllUniqueSenders();

    // Kaliya u soo qaad MESSAGE-yada qof gaar ah
    @Query("SELECT * FROM msg_table WHERE Sender = :senderPhone ORDER BY timestamp DESC")
    LiveData<List<MessageModel>> getMessagesBySender(String senderPhone);

    // Kayd SMS cusub
    @Insert
    void insert(MessageModel message);
}
