package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the TPNS push SDK's XGPushConfig (TPNS is not served by any registry): keeps the
 * switches that the app sets.
 */
public class XGPushConfig {
    static boolean debug;
    static boolean otherPush;
    static boolean showInMsg;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void enableShowInMsg(Context context, boolean enable) {
        showInMsg = enable;
    }
}
