package com.tencent.imsdk.v2;

/**
 * Stand-in for the IM SDK's offline push manager, state in memory: the config, and whether the app
 * is in the background with how many unread messages.
 */
public class V2TIMOfflinePushManager {
    public V2TIMOfflinePushConfig config;
    public boolean background;
    public int unreadCount;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        this.config = config;
        callback.onSuccess();
    }

    public void doForeground(V2TIMCallback callback) {
        background = false;
        callback.onSuccess();
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        background = true;
        this.unreadCount = unreadCount;
        callback.onSuccess();
    }
}
