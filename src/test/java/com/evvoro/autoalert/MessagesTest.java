package com.evvoro.autoalert;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MessagesTest extends AppTest {

    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void storedMessagesShowBySenderNewestFirst() {
        MessageDao dao = AppDatabase.getInstance(app).messageDao();
        dao.insert(new MessageModel("111", "hore", 1000));
        dao.insert(new MessageModel("222", "dhexe", 2000));
        dao.insert(new MessageModel("111", "dambe", 3000));
        assertEquals("dambe", value(dao.getAllMessages()).get(0).body);

        MainActivity activity = start();
        idle();
        RecyclerView list = activity.findViewById(R.id.messagesRecyclerView);
        assertEquals(List.of("111", "222"), rows(list, R.id.txtSenderName));

        list.getChildAt(0).performClick();
        idle();
        assertEquals(List.of("dambe", "hore"), rows(list, R.id.txtBody));
        assertEquals(List.of("111", "111"), rows(list, R.id.txtSender));
    }
}
