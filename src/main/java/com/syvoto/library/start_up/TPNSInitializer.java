package com.syvoto.library.start_up;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.tencent.android.tpush.XGPushConfig;

import java.util.Collections;
import java.util.List;

public class TPNSInitializer implements Initializer<Boolean> {

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        // Debug logging is off and vendor push channels are on. Those channels supply the
        // other-push token that TPNSMessageReceiver saves.
        XGPushConfig.enableDebug(context, false);
        XGPushConfig.enableOtherPush(context, true);

        XGPushConfig.enableShowInMsg(context, true);
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
