package com.evvoro.autoalert;

import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    static void save(MainActivity activity, String... values) {
        int[] fields = {R.id.editServiceCode, R.id.editAccountNumber, R.id.editSmsSender, R.id.editPinNumber, R.id.editPinNumber1, R.id.appPinInput};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btnSaveSettings).performClick();
    }

    @Test
    public void goodSaveStoresTheKeysAndTheNewAppPin() {
        prefs.edit().putString("app_password", "1234").commit();
        save(openTab(R.id.nav_settings), "*220", "0634000000", "634000000", "5555", "5555", "4321");

        assertEquals("Waa la keydiyey!", ShadowToast.getTextOfLatestToast());
        assertEquals("*220", prefs.getString("service_code", null));
        assertEquals("0634000000", prefs.getString("account_number", null));
        assertEquals("634000000", prefs.getString("sms_sender", null));
        assertEquals("5555", prefs.getString("pin_number", null));
        MainActivity next = start();
        enterPin("4321");
        assertFalse(next.isFinishing());
    }

    @Test
    public void refusedSavesStoreNothing() {
        MainActivity activity = openTab(R.id.nav_settings);
        String[][] refused = {{"", "063", "1", "5555", "5555", ""}, {"*220", "", "1", "5555", "5555", ""}, {"*220", "063", "", "5555", "5555", ""},
                {"*220", "063", "1", "", "", ""}, {"*220", "063", "1", "5555", "5556", ""}, {"*220", "063", "1", "5555", "5555", "123"}};
        for (String[] values : refused) {
            save(activity, values);
            assertNotEquals("Waa la keydiyey!", ShadowToast.getTextOfLatestToast());
            assertEquals("{}", prefs.getAll().toString());
        }
    }

    @Test
    public void resetZeroesCountedStats() {
        prefs.edit().putInt("dial_count", 1).putFloat("total_amount", 12.5f).commit();
        MainActivity activity = openTab(R.id.nav_settings);
        assertEquals("Wicitaannada: 1", text(activity, R.id.dialCountText));

        activity.findViewById(R.id.btnResetStats).performClick();
        assertEquals("Wicitaannada: 0", text(activity, R.id.dialCountText));
        assertEquals(0f, prefs.getFloat("total_amount", -1), 0);
    }
}
