package com.tencent.android.tpush;

/**
 * Stand-in for the TPNS push SDK's notification actions.
 */
public enum NotificationAction {
    clicked(0);

    private final int type;

    NotificationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
