package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the TPNS push SDK's XGPushManager: registration makes this install's token (and a
 * vendor token when other push is on), kept across starts, answers the callback with the token and
 * broadcasts the register result to the app's XGPushBaseReceiver.
 */
public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("tpns_stub", Context.MODE_PRIVATE);
        String token = token(preferences, "token");
        callback.onSuccess(token, 0);
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT).setPackage(context.getPackageName())
                .putExtra("token", token);
        if (XGPushConfig.otherPush) {
            intent.putExtra("otherPushToken", token(preferences, "otherPushToken"));
        }
        context.sendBroadcast(intent);
    }

    private static String token(SharedPreferences preferences, String key) {
        if (!preferences.contains(key)) {
            preferences.edit().putString(key, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return preferences.getString(key, "");
    }
}
