package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in for the TPNS push SDK's text (pass-through) message.
 */
public class XGPushTextMessage {
    private final String title;
    private final String content;

    XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[title=" + title + ", content=" + content + "]";
    }
}
