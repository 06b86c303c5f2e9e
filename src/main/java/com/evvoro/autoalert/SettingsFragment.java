package com.evvoro.autoalert;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class SettingsFragment extends Fragment {

    EditText editServiceCode, editAccountNumber, editSmsSender, editPinNumber, editPinNumber1, appPinInput;
    TextView dialCountText, totalAmountText;
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        editServiceCode = view.findViewById(R.id.editServiceCode);
        editAccountNumber = view.findViewById(R.id.editAccountNumber);
        editSmsSender = view.findViewById(R.id.editSmsSender);
        editPinNumber = view.findViewById(R.id.editPinNumber);
        editPinNumber1 = view.findViewById(R.id.editPinNumber1);
        appPinInput = view.findViewById(R.id.appPinInput);
        dialCountText = view.findViewById(R.id.dialCountText);
        totalAmountText = view.findViewById(R.id.totalAmountText);

        prefs = getActivity().getSharedPreferences("ZaadPrefs", Context.MODE_PRIVATE);
        editServiceCode.setText(prefs.getString("service_code", ""));
        editAccountNumber.setText(prefs.getString("account_number", ""));
        editSmsSender.setText(prefs.getString("sms_sender", ""));
        showStats();

        view.findViewById(R.id.btnSaveSettings).setOnClickListener(v -> saveSettings());

        // Eber ka dhig xisaabta wicitaannada
        view.findViewById(R.id.btnResetStats).setOnClickListener(v -> {
            prefs.edit().putInt("dial_count", 0).putFloat("total_amount", 0).apply();
            showStats();
        });

        return view;
    }

    private void saveSettings() {
        String serviceCode = editServiceCode.getText().toString().trim();
        String accountNumber = editAccountNumber.getText().toString().trim();
        String smsSender = editSmsSender.getText().toString().trim();
        String pin = editPinNumber.getText().toString().trim();
        String appPin = appPinInput.getText().toString().trim();

        if (serviceCode.isEmpty() || accountNumber.isEmpty() || smsSender.isEmpty() || pin.isEmpty()) {
            toast("Fadlan buuxi dhammaan meelaha!");
            return;
        }
        if (!pin.equals(editPinNumber1.getText().toString().trim())) {
            toast("PIN-nadu isku mid maaha!");
            return;
        }
        if (!appPin.isEmpty() && appPin.length() != 4) {
            toast("PIN-ka App-ka waa inuu ahaadaa 4 lambar!");
            return;
        }

        SharedPreferences.Editor editor = prefs.edit()
                .putString("service_code", serviceCode)
                .putString("account_number", accountNumber)
                .putString("sms_sender", smsSender)
                .putString("pin_number", pin);
        if (!appPin.isEmpty()) {
            editor.putString("app_password", appPin);
        }
        editor.apply();
        toast("Waa la keydiyey!");
    }

    private void showStats() {
        dialCountText.setText("Wicitaannada: " + prefs.getInt("dial_count", 0));
        totalAmountText.setText("Wadarta: $" + prefs.getFloat("total_amount", 0));
    }

    private void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
