package com.evvoro.autoalert;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Single-activity host: bottom navigation swaps fragments into fragment_container, and a
 * four-digit app PIN is asked each time the activity returns to the foreground.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Cleared in onStop, so coming back from the background or from a settings screen asks for the
     * PIN again.
     */
    private boolean isAuthenticated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);

        // Only on first creation. After a recreation the fragment manager restores the current
        // fragment, and loading another here would put a second one over it.
        if (savedInstanceState == null) {
            loadFragment(new MessagesFragment());
        }

        bottomNav.setOnItemSelectedListener(item -> {
            Fragment selectedFragment = null;
            int id = item.getItemId();

            if (id == R.id.nav_messages) {
                selectedFragment = new MessagesFragment();
            } else if (id == R.id.nav_work) {
                selectedFragment = new WorkFragment();
            } else if (id == R.id.nav_settings) {
                selectedFragment = new SettingsFragment();
            }

            // Unknown item ids change nothing, but the listener still returns true, so the tapped
            // item is shown as selected.
            if (selectedFragment != null) {
                loadFragment(selectedFragment);
                SmsReceiver.stopAlarmSound();
            }
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on return from the settings screens that the permission dialogs open,
        // because leaving for them stopped the activity.
        if (!isAuthenticated) {
            showPasswordDialog();
        }
    }

    /**
     * An empty stored PIN means first run, and the first four digits entered become the PIN. Only
     * a wrong length shows the dialog again; a wrong PIN closes the activity.
     */
    private void showPasswordDialog() {
        SharedPreferences prefs = getSharedPreferences("ZaadPrefs", MODE_PRIVATE);
        String savedAppPin = prefs.getString("app_password", "");

        final EditText passwordInput = new EditText(this);
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInput.setHint("4-Lambar");

        String title = savedAppPin.isEmpty() ? "Sameyso PIN-ka App-ka" : "PIN-ka Ammaanka";
        String message = savedAppPin.isEmpty() ? 
                "Maadaama ay tahay markii ugu horraysay, fadlan sameyso 4-lambar oo aad App-ka ku xiranayso." : 
                "Fadlan gali PIN-kaaga si aad u gashid.";

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setView(passwordInput)
                .setCancelable(false)
                .setPositiveButton("Gali", (dialog, which) -> {
                    String enteredText = passwordInput.getText().toString();

                    if (enteredText.length() != 4) {
                        Toast.makeText(this, "Waa inuu ahaadaa 4 lambar!", Toast.LENGTH_SHORT).show();
                        showPasswordDialog();
                        return;
                    }

                    // savedAppPin was read when the dialog was built, so it stays empty for this
                    // dialog even after the write below.
                    if (savedAppPin.isEmpty()) {
                        // Qof cusub ayaa PIN-kiisa App-ka hada ku qorayaa
                        prefs.edit().putString("app_password", enteredText).apply();
                        isAuthenticated = true;
                        Toast.makeText(this, "PIN-ka waa la keydiyey!", Toast.LENGTH_SHORT).show();
                        requestAppPermissions(); // Hada mar ay ku qoreen, bilaaw Permissions
                    } else if (enteredText.equals(savedAppPin)) {
                        // Qofkaan mar hore isu diwaangeliyay wuu soo galayaa
                        isAuthenticated = true;
                        requestAppPermissions(); // Bilaaw Permissions-ka waxna
                    } else {
                        Toast.makeText(this, "PIN-kaagu waa khaldan yahay!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })
                .setNegativeButton("Ka bax", (dialog, which) -> finish())
                .show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reset in onStop rather than onPause, so a dialog shown over the activity does not bring
        // the PIN prompt back.
        isAuthenticated = false;
    }

    // --- PERMISSIONS REQUEST SYSTEM ---
    private void requestAppPermissions() {
        // Asked as a group: if any one is missing, all three are requested and the system checks
        // below are skipped on this pass.
        String[] permissions = {
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS,
                Manifest.permission.CALL_PHONE
        };

        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            checkSystemPermissions(); // Xaqiiji Accessibility & Battery
        }
    }

    /**
     * Shows at most one settings prompt per pass. Battery optimisation is checked only once the
     * accessibility service is on.
     */
    private void checkSystemPermissions() {
        // 1. Accessibility Check
        if (!isAccessibilityServiceEnabled(this, UssdService.class)) {
            showPermissionDialog("Accessibility Service", 
                "Fadlan shid Evvoro AutoAlert si PIN-ka iskiis loogu qoro.", 
                Settings.ACTION_ACCESSIBILITY_SETTINGS);
        } else {
            // 2. Battery Optimization Check (Muhiimad weyn)
            checkBatteryOptimization();
        }
    }

    private void checkBatteryOptimization() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (!pm.isIgnoringBatteryOptimizations(getPackageName())) {
            showPermissionDialog("Battery Optimization", 
                "Fadlan u oggolaan app-ka inuu background-ka ka shaqeeyo.", 
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        }
    }

    /**
     * Not cancelable and has only a positive button, so it can only be left by opening settings.
     * The battery action needs a package: URI naming this app.
     */
    private void showPermissionDialog(String title, String msg, String action) {
        new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton("Hadda Shid", (d, w) -> {
                Intent intent = new Intent(action);
                if (action.equals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)) {
                    intent.setData(Uri.parse("package:" + getPackageName()));
                }
                startActivity(intent);
            }).show();
    }

    /**
     * Substring match of "package/fully.qualified.ClassName" in the enabled-services setting,
     * which is null when no service was ever enabled.
     */
    public boolean isAccessibilityServiceEnabled(Context context, Class<?> service) {
        String prefString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return prefString != null && prefString.contains(context.getPackageName() + "/" + service.getName());
    }

    /**
     * An empty list returns true.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
