/*
 * Forwards app-level foreground and background switches to the IM SDK's offline push manager.
 * onCreate registers the application as the status listener, and that listener then drives both
 * push calls for the rest of the process. Going to the foreground is a single call. Going to the
 * background chains two asynchronous calls, unread count first and then doBackground. Every
 * outcome is only logged, and no call is retried.
 */
package com.syvoto.library;

import android.app.Activity;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public class BaseApplication extends MultiDexApplication implements Utils.OnAppStatusChangedListener {
    private static final String TAG = BaseApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration onForeground and onBackground are never called, so the push
        // manager never learns the visibility state.
        AppUtils.registerAppStatusChangedListener(this);
    }

    @Override
    public void onForeground(Activity activity) {
        LogUtils.iTag(TAG, "application enter foreground");
        // A failure is only logged; the app keeps running and the next switch tries again.
        V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.eTag(TAG, "doForeground err = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtils.iTag(TAG, "doForeground success");
            }
        });
    }

    /**
     * Going to background first asks for the total unread count, then passes it to doBackground.
     * A failed query logs its error and passes 0.
     */
    @Override
    public void onBackground(Activity activity) {
        LogUtils.iTag(TAG, "application enter background");
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                // intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE would
                // wrap, and possibly go negative.
                int unreadCount = aLong.intValue();
                V2TIMManager.getOfflinePushManager().doBackground(unreadCount, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.eTag(TAG, "doBackground err = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.iTag(TAG, "doBackground success");
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.eTag(TAG, "getTotalUnreadMessageCount err = " + code + ", desc = " + desc);
                // Reusing onSuccess keeps one code path, so doBackground still runs even when the
                // count is unknown.
                onSuccess(0L);
            }
        });
    }
}
