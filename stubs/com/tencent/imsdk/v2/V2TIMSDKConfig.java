package com.tencent.imsdk.v2;

/**
 * Stand-in for the IM SDK's init config.
 */
public class V2TIMSDKConfig {
}
