package com.tencent.imsdk.v2;

/**
 * Stand-in for the IM SDK's user profile.
 */
public class V2TIMUserFullInfo {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }
}
