package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in for the TPNS push SDK's shown-notification result.
 */
public class XGPushShowedResult extends XGPushTextMessage {
    XGPushShowedResult(Intent intent) {
        super(intent);
    }
}
