package com.evvoro.autoalert;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.function.Predicate;

public class UssdService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        String pin = getSharedPreferences("ZaadPrefs", MODE_PRIVATE).getString("pin_number", "");
        AccessibilityNodeInfo window = event.getSource();
        if (pin.isEmpty() || window == null) return;

        AccessibilityNodeInfo field = find(window, AccessibilityNodeInfo::isEditable);
        if (field == null) return;

        // Geli PIN-ka, kadibna riix "Send"
        Bundle args = new Bundle();
        args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, pin);
        field.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
        AccessibilityNodeInfo send = find(window, node -> node.getText() != null && node.getText().toString().equalsIgnoreCase("Send"));
        if (send != null) {
            send.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }

    private AccessibilityNodeInfo find(AccessibilityNodeInfo node, Predicate<AccessibilityNodeInfo> match) {
        if (node == null || match.test(node)) return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), match);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
