package com.tencent.imsdk.v2;

/**
 * Stand-in for the IM SDK's conversation manager: the total unread count, in memory.
 */
public class V2TIMConversationManager {
    public long totalUnreadCount;

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        callback.onSuccess(totalUnreadCount);
    }
}
