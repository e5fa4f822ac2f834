package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's handler (JsBridge is served only by JitPack): what the page calls by name.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
