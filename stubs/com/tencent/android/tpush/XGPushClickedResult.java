package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in for the TPNS push SDK's clicked-notification result.
 */
public class XGPushClickedResult extends XGPushTextMessage {
    private final String activityName;
    private final int actionType;

    XGPushClickedResult(Intent intent) {
        super(intent);
        activityName = intent.getStringExtra("activityName");
        actionType = intent.getIntExtra("actionType", NotificationAction.clicked.getType());
    }

    public String getActivityName() {
        return activityName;
    }

    public int getActionType() {
        return actionType;
    }
}
