/*
 * Configures the Tencent push SDK as an App Startup initializer, with debug logging off, vendor
 * channels on and in-app display on, then registers the device. Registration completes through a
 * callback. On success the token is stored in default SharedPreferences under PUSH_TOKEN; on
 * failure it is only logged. Code that reads PUSH_TOKEN right after startup may therefore find no
 * value yet.
 */
package com.syvoto.library.start_up;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.Collections;
import java.util.List;

public class TPNSInitializer implements Initializer<Boolean> {

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        XGPushConfig.enableDebug(context, false);
        // Turning vendor channels on is what lets onRegisterResult in TPNSMessageReceiver receive
        // an other-push token to save.
        XGPushConfig.enableOtherPush(context, true);

        XGPushConfig.enableShowInMsg(context, true);

        // 注册 TPNS，token 保存为 PUSH_TOKEN，ChatActivity 用它配置离线推送
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.dTag("TPNSInitializer", "TPNS注册成功，token:" + data);
                // Replaces any PUSH_TOKEN stored by an earlier launch; the callback data is cast
                // to String as the token.
                SPUtils.getInstance().put("PUSH_TOKEN", (String) data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.eTag("TPNSInitializer", "TPNS注册失败，错误码:" + errCode + "-错误信息:" + msg);
            }
        });
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
