package com.evvoro.autoalert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    static MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0) return;

        // Isku xir qaybaha fariinta
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            body.append(part.getMessageBody());
        }
        String sender = parts[0].getOriginatingAddress();
        String text = body.toString();

        // 1. Kaydi fariinta (thread kale)
        AppDatabase db = AppDatabase.getInstance(context);
        MessageModel message = new MessageModel(sender, text, System.currentTimeMillis());
        db.getQueryExecutor().execute(() -> db.messageDao().insert(message));

        SharedPreferences prefs = context.getSharedPreferences("ZaadPrefs", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("is_active", false)) return;

        // 2. Garaaca digniinta
        stopAlarmSound();
        mediaPlayer = MediaPlayer.create(context, R.raw.digniin);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        // 3. Haddii lacag ay ku jirto, wac koodka USSD
        Matcher amount = Pattern.compile("\\$(\\d+(\\.\\d+)?)").matcher(text);
        String serviceCode = prefs.getString("service_code", "");
        String accountNumber = prefs.getString("account_number", "");
        String smsSender = prefs.getString("sms_sender", "");
        if (amount.find() && smsSender.equals(sender) && !serviceCode.isEmpty() && !accountNumber.isEmpty()) {
            String ussd = serviceCode + "*" + accountNumber + "*" + amount.group(1) + "#";
            Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(ussd)));
            call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(call);

            prefs.edit()
                    .putInt("dial_count", prefs.getInt("dial_count", 0) + 1)
                    .putFloat("total_amount", prefs.getFloat("total_amount", 0) + Float.parseFloat(amount.group(1)))
                    .apply();
        }
    }

    public static void stopAlarmSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
