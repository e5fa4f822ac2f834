package com.tencent.imsdk.v2;

/**
 * Stand-in for the IM SDK's offline push config: the vendor business ID and device token.
 */
public class V2TIMOfflinePushConfig {
    public final long businessID;
    public final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }
}
