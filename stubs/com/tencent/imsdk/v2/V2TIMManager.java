package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's V2TIMManager, a plain in-memory IM cloud: login is refused before
 * initSDK and with an empty user ID or user sig. The cloud's kick-off and connection events reach
 * the SDK listeners.
 */
public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    public final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    private int sdkAppID;
    private String loginUser;
    private V2TIMUserFullInfo selfInfo;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return offlinePushManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    /**
     * Only records the app ID and returns true in this stub, unlike the IM SDK, which initializes
     * and can return false.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.sdkAppID = sdkAppID;
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID == 0) {
            callback.onError(-1, "SDK 未初始化");
        } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(-2, "用户ID或UserSig为空");
        } else {
            loginUser = userID;
            callback.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        selfInfo = info;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public V2TIMUserFullInfo getSelfInfo() {
        return selfInfo;
    }
}
