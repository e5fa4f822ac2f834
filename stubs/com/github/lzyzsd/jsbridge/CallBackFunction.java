package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's callback: the other side's answer.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
