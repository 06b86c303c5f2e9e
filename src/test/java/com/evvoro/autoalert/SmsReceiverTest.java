package com.evvoro.autoalert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

public class SmsReceiverTest extends AppTest {

    List<MessageModel> stored() {
        return value(AppDatabase.instance.messageDao().getAllMessages());
    }

    @Before
    public void saveSettings() {
        prefs.edit().putString("service_code", "*220").putString("account_number", "0634000000")
                .putString("sms_sender", "634000000").commit();
    }

    @Test
    public void activePaymentIsStoredSoundsAndDials() {
        prefs.edit().putBoolean("is_active", true).commit();
        receive("Waxaad heshay $2", "5 ka 252611");

        assertEquals("634000000", stored().get(0).sender);
        assertEquals("Waxaad heshay $25 ka 252611", stored().get(0).body);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SmsReceiver.mediaPlayer).getState());
        assertTrue(SmsReceiver.mediaPlayer.isLooping());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*220*0634000000*25%23", call.getDataString());
        assertEquals(1, prefs.getInt("dial_count", 0));
        assertEquals(25f, prefs.getFloat("total_amount", 0), 0);
    }

    @Test
    public void noDialWhenInactiveOrWithoutAmountOrSettings() {
        receive("Waxaad heshay $25");
        assertNull(SmsReceiver.mediaPlayer);

        prefs.edit().putBoolean("is_active", true).commit();
        receive("Salaan, lacag ma jirto");
        prefs.edit().putString("sms_sender", "252611").commit();
        receive("Waxaad heshay $5");
        prefs.edit().remove("account_number").commit();
        receive("Waxaad heshay $12.5");

        assertEquals(4, stored().size());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, prefs.getInt("dial_count", 0));
    }
}
