package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the TPNS push SDK's XGPushBaseReceiver: turns the push service's broadcasts into the
 * callbacks that the app's receiver overrides. Extras: register result "token", "otherPushToken";
 * text message "title", "content"; notification "title", "content", "activityName", "actionType".
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";
    public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.TEXT_MESSAGE";
    public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (String.valueOf(intent.getAction())) {
            case ACTION_REGISTER_RESULT:
                // Every register result gets errorCode 0 in this stub, unlike TPNS, which passes
                // the failure code.
                onRegisterResult(context, 0, new XGPushRegisterResult(intent));
                break;
            case ACTION_TEXT_MESSAGE:
                onTextMessage(context, new XGPushTextMessage(intent));
                break;
            case ACTION_NOTIFICATION_SHOWED:
                onNotificationShowedResult(context, new XGPushShowedResult(intent));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationClickedResult(context, new XGPushClickedResult(intent));
                break;
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String operateName);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String operateName);

    public abstract void onSetAttributeResult(Context context, int errorCode, String operateName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String operateName);

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);
}
