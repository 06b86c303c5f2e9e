package com.evvoro.autoalert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.provider.Settings;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainActivityTest extends AppTest {

    static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void firstStartCreatesFourDigitPin() {
        start();
        assertEquals("Sameyso PIN-ka App-ka", title(ShadowDialog.getLatestDialog()));

        Dialog first = enterPin("123");
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertFalse(prefs.contains("app_password"));

        enterPin("1234");
        assertEquals("1234", prefs.getString("app_password", null));
    }

    @Test
    public void wrongPinClosesTheApp() {
        prefs.edit().putString("app_password", "1234").commit();
        MainActivity activity = start();
        assertEquals("PIN-ka Ammaanka", title(ShadowDialog.getLatestDialog()));

        enterPin("9999");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTabLoadsItsFragmentAndStopsTheAlarm() {
        prefs.edit().putBoolean("is_active", true).commit();
        MainActivity activity = start();
        receive("Salaan");
        var alarm = SmsReceiver.mediaPlayer;

        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        int[] tabs = {R.id.nav_work, R.id.nav_settings, R.id.nav_messages};
        Class<?>[] fragments = {WorkFragment.class, SettingsFragment.class, MessagesFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            idle();
            assertEquals(fragments[i], activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        }
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
        assertNull(SmsReceiver.mediaPlayer);
    }

    @Test
    public void switchIsRefusedAfterExpiry() {
        SwitchCompat serviceSwitch = openTab(R.id.nav_work).findViewById(R.id.serviceSwitch);
        serviceSwitch.performClick();

        assertEquals("Rukunka!", title(ShadowDialog.getLatestDialog()));
        assertFalse(serviceSwitch.isChecked());
        assertFalse(prefs.getBoolean("is_active", false));
    }

    @Test
    public void switchTurnsOnBeforeExpiry() {
        prefs.edit().putLong("expiry_date", System.currentTimeMillis() + DAY).commit();
        MainActivity activity = openTab(R.id.nav_work);
        activity.findViewById(R.id.serviceSwitch).performClick();

        assertTrue(prefs.getBoolean("is_active", false));
        assertEquals("Adeeggu wuu SHIDAN yahay", text(activity, R.id.statusText));
    }

    @Test
    public void staleSyncTurnsServiceOff() {
        prefs.edit().putBoolean("is_active", true).putLong("last_sync_time", System.currentTimeMillis() - 4 * DAY).commit();
        MainActivity activity = openTab(R.id.nav_work);

        assertTrue(text(activity, R.id.tvExpiryStatus).startsWith("Sync Error"));
        assertFalse(((SwitchCompat) activity.findViewById(R.id.serviceSwitch)).isChecked());
        assertFalse(prefs.getBoolean("is_active", true));
    }

    @Test
    public void checklistShowsGrantedAndMissing() {
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.evvoro.autoalert/com.evvoro.autoalert.UssdService");
        MainActivity activity = openTab(R.id.nav_work);

        assertEquals("✔ SMS Permission: OK", text(activity, R.id.checkSms));
        assertEquals("✘ Call & SIM Permissions: MAQAN", text(activity, R.id.checkCall));
        assertEquals("✔ Accessibility Service: OK", text(activity, R.id.checkAccessibility));
    }
}
