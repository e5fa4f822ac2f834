package com.huawei.hms.push;

import android.os.Bundle;

/**
 * Stand-in for HMS push's message: the data that HMS Core delivers.
 */
public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RemoteMessage" + data;
    }
}
