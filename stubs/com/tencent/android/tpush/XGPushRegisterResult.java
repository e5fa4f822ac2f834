package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in for the TPNS push SDK's register result.
 */
public class XGPushRegisterResult {
    private final String otherPushToken;

    XGPushRegisterResult(Intent intent) {
        otherPushToken = intent.getStringExtra("otherPushToken");
    }

    public String getOtherPushToken() {
        return otherPushToken;
    }
}
