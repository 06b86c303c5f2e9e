package com.evvoro.autoalert;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseError;

/**
 * Shows a service switch gated by an expiry date kept in Firebase Realtime Database under
 * users/<ANDROID_ID>, plus a checklist of what the service needs.
 */
public class WorkFragment extends Fragment {

    SwitchCompat serviceSwitch;
    TextView statusText, checkSms, checkCall, checkAccessibility, checkBattery;
    Button btnFix;
    SharedPreferences prefs;
    TextView tvExpiryStatus;

    TextView tvAndroidId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);

        // 1. Geli kuwa XML-ka ah
        serviceSwitch = view.findViewById(R.id.serviceSwitch);
        statusText = view.findViewById(R.id.statusText);
        checkSms = view.findViewById(R.id.checkSms);
        checkCall = view.findViewById(R.id.checkCall);
        checkAccessibility = view.findViewById(R.id.checkAccessibility);
        checkBattery = view.findViewById(R.id.checkBattery);
        btnFix = view.findViewById(R.id.btnFixPermissions);

        tvExpiryStatus = view.findViewById(R.id.tvExpiryStatus);

        // Helitaanka Android ID
        tvAndroidId = view.findViewById(R.id.tvAndroidId);

        // Same preferences file as MainActivity. The keys is_active, expiry_date and
        // last_sync_time are shared state read elsewhere.
        prefs = getActivity().getSharedPreferences("ZaadPrefs", Context.MODE_PRIVATE);

        // 2. Shaqeeynta Adeegga
        boolean isActive = prefs.getBoolean("is_active", false);
        // Set before the listener is attached, so restoring the saved state does not run the
        // expiry check.
        serviceSwitch.setChecked(isActive);
        updateUI(isActive);

        serviceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 1. Soo qaad taariikhda dhicitaanka
            long expiryDate = prefs.getLong("expiry_date", 0);

            // 2. Haddii user-ku rabo inuu shido oo taariikhdu dhacday
            if (isChecked && expiryDate < System.currentTimeMillis()) {
                // Ka xir switch-ka
                serviceSwitch.setChecked(false);

                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setTitle("Rukunka!")
                        .setMessage("Adeeggu waa kaa dhacay ama internet-ka maba aad shidin.")
                        .setPositiveButton("Haye", null)
                        .show();
                return;
            }

            // 3. Simaha inta kale sida hore ugu shaqee
            prefs.edit().putBoolean("is_active", isChecked).apply();
            updateUI(isChecked);

            if (isChecked) {
                checkAccessibilityPermission(getContext());
            }
        });

        // 3. Badhanka "Sax Ogolaanshaha Guud"
        btnFix.setOnClickListener(v -> fixAllPermissions());

        // 4. Sync-ga Firebase
        syncSubscription();

        return view;
    }

    private void syncSubscription() {
        // 1. Soo qaado Android ID-ga
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        tvAndroidId.setText("ID: " + androidId);

        // 2. Ku xir Android ID-ga inuu yahay "Key" Database-ka ka jira
        com.google.firebase.database.DatabaseReference userRef = com.google.firebase.database.FirebaseDatabase.getInstance()
                .getReference("users")
                .child(androidId);

        // --- OFFLINE SECURITY CHECK ---
        long lastSync = prefs.getLong("last_sync_time", 0);
        long currentTime = System.currentTimeMillis();
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. The 3L keeps the product in long arithmetic.
        long threeDaysInMs = 3L * 24 * 60 * 60 * 1000;

        // Hubi haddii in ka badan saddex maalmood ay ka soo wareegeen sync-gii u dambeeyay
        if (lastSync != 0 && (currentTime - lastSync > threeDaysInMs)) {
            tvExpiryStatus.setText("Sync Error: Fadlan shid Internet-ka!");
            tvExpiryStatus.setTextColor(android.graphics.Color.RED);
            // If the switch was on, this fires the listener, which also stores false. The explicit
            // write below covers the case where it was already off.
            serviceSwitch.setChecked(false); // Demi daanka

            // Kaydi in Daanka lagu demiyay
            prefs.edit().putBoolean("is_active", false).apply();
        }

        // The listener stays registered and fires on the main thread for the current value and for
        // every later change to this user's node.
        userRef.addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(@androidx.annotation.NonNull com.google.firebase.database.DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Haddii uu jiro user-kan, soo saar xogtiisa
                    Long expiryDate = snapshot.child("expiryDate").getValue(Long.class);
                    // Only a node that has expiryDate refreshes last_sync_time. A node without it
                    // leaves every stored value unchanged.
                    if (expiryDate != null) {
                        // Update-garee wakhtiga dambe ee sync-ga
                        prefs.edit().putLong("last_sync_time", System.currentTimeMillis()).apply();

                        long currentTime = System.currentTimeMillis();
                        long diff = expiryDate - currentTime;

                        if (diff > 0) {
                            // Integer division truncates, so 1.9 days left shows as 1. 86,400,000
                            // still fits in an int.
                            long daysLeft = diff / (1000 * 60 * 60 * 24);
                            tvExpiryStatus.setText("Rukunka: " + daysLeft + " Maalmood ayaa kuu hadhay");
                            tvExpiryStatus.setTextColor(android.graphics.Color.GREEN);

                            // Kaydi xogta diiwaanka hoose
                            prefs.edit().putLong("expiry_date", expiryDate).apply();

                        } else {
                            tvExpiryStatus.setText("Rukunka: Adeeggu waa kaa dhacay!");
                            tvExpiryStatus.setTextColor(android.graphics.Color.RED);

                            // Haddii uu dhacay, ka xir switch-ka otomaatig ah
                            prefs.edit().putLong("expiry_date", 0).apply();
                            serviceSwitch.setChecked(false);
                        }
                    }
                } else {
                    // Haddii user-kan aanu lahayn, samee mid cusub (Trial)
                    long trialExpiry = System.currentTimeMillis() + (3L * 24 * 60 * 60 * 1000); // 3 Maalmood

                    userRef.child("expiryDate").setValue(trialExpiry);
                    userRef.child("androidId").setValue(androidId);

                    // Kaydi wakhtiga sync-ka diiwaanka hoose
                    prefs.edit().putLong("last_sync_time", System.currentTimeMillis()).apply();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so changes made in the settings screens show as soon as the
        // user returns.
        updateChecklist();
    }

    @SuppressLint("SetTextI18n")
    private void updateChecklist() {
        Context context = getContext();
        if (context == null) return;

        updateStatus(checkSms, ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED, "SMS Permission");

        boolean callPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        boolean phonePerm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        // The line shows OK only when both CALL_PHONE and READ_PHONE_STATE are granted.
        updateStatus(checkCall, callPerm && phonePerm, "Call & SIM Permissions");

        boolean accService = isAccessibilityServiceEnabled(context, UssdService.class);
        updateStatus(checkAccessibility, accService, "Accessibility Service");

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isIgnoringBattery = pm.isIgnoringBatteryOptimizations(context.getPackageName());
        updateStatus(checkBattery, isIgnoringBattery, "Battery Optimization");
    }

    private void updateStatus(TextView view, boolean isActive, String label) {
        if (isActive) {
            view.setText("✔ " + label + ": OK");
            view.setTextColor(Color.GREEN);
        } else {
            view.setText("✘ " + label + ": MAQAN");
            view.setTextColor(Color.RED);
        }
    }

    /**
     * Requests the permissions and opens at most one settings screen in the same tap, with
     * accessibility taking priority over battery.
     */
    private void fixAllPermissions() {
        // 1. Weydii Permissions-ka SMS & Call
        requestPermissions(new String[]{
                android.Manifest.permission.RECEIVE_SMS,
                android.Manifest.permission.READ_SMS,
                android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_PHONE_STATE
        }, 101);

        // 2. Furo Accessibility Settings
        if (!isAccessibilityServiceEnabled(getContext(), UssdService.class)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivity(intent);
        }
        // 3. Furo Battery Optimization Settings (haddii Accessibility uu shidan yahay)
        else {
            android.os.PowerManager pm = (android.os.PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            if (pm != null && !pm.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(android.net.Uri.parse("package:" + getContext().getPackageName()));
                startActivity(intent);
            }
        }
    }

    /**
     * Only prompts the user. Turning the switch on does not wait for the service to be enabled.
     */
    private void checkAccessibilityPermission(Context context) {
        if (!isAccessibilityServiceEnabled(context, UssdService.class)) {
            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setTitle("Oggolaansho Muhiim ah")
                    .setMessage("Si App-ku u geliyo PIN-ka iskiis, fadlan shid adeegga 'Evvoro AutoAlert'.")
                    .setPositiveButton("Hadda Shid", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startActivity(intent);
                    })
                    .setNegativeButton("Dib ka dambe", null)
                    .show();
        }
    }

    /**
     * Same substring match as in MainActivity. A null setting counts as not enabled.
     */
    public boolean isAccessibilityServiceEnabled(Context context, Class<?> service) {
        String prefString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return prefString != null && prefString.contains(context.getPackageName() + "/" + service.getName());
    }

    @SuppressLint("SetTextI18n")
    private void updateUI(boolean isActive) {
        if (isActive) {
            statusText.setText("Adeeggu wuu SHIDAN yahay");
            statusText.setTextColor(Color.GREEN);
        } else {
            statusText.setText("Adeeggu wuu DAMAN yahay");
            statusText.setTextColor(Color.RED);
        }
    }
}
