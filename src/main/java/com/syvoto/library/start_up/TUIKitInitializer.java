package com.syvoto.library.start_up;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import java.util.Collections;
import java.util.List;

/**
 * App Startup initializer for the IM SDK; ChatActivity runs it before logging in.
 */
public class TUIKitInitializer implements Initializer<Boolean> {
    // The app's SDKAppID from the IM console.
    private static final int SDK_APP_ID = 1400000000;

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        return V2TIMManager.getInstance().initSDK(context, SDK_APP_ID, new V2TIMSDKConfig());
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
