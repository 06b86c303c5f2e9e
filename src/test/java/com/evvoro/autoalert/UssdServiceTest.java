package com.evvoro.autoalert;

import static android.view.accessibility.AccessibilityNodeInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class UssdServiceTest extends AppTest {

    @Test
    public void typesSavedPinIntoUssdDialogAndSends() {
        AccessibilityNodeInfo window = obtain(), field = obtain(), send = obtain();
        field.setEditable(true);
        send.setText("Send");
        shadowOf(window).addChild(field);
        shadowOf(window).addChild(send);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        shadowOf(event).setSourceNode(window);
        UssdService service = Robolectric.setupService(UssdService.class);

        service.onAccessibilityEvent(event);
        assertTrue(shadowOf(field).getPerformedActions().isEmpty());

        prefs.edit().putString("pin_number", "5555").commit();
        service.onAccessibilityEvent(event);
        assertEquals(List.of(ACTION_SET_TEXT), shadowOf(field).getPerformedActions());
        assertEquals("5555", shadowOf(field).getPerformedActionsWithArgs().get(0).second
                .getCharSequence(ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE).toString());
        assertEquals(List.of(ACTION_CLICK), shadowOf(send).getPerformedActions());
    }
}
