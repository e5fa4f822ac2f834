package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JsBridge's BridgeWebView (JsBridge is served only by JitPack). The page calls a
 * registered handler with window.WebViewJavascriptBridge.send(handlerName, data, callbackName); the
 * handler runs on the main thread and its answer goes to the page's global function callbackName.
 * callHandler(name, data, callBack) runs the page's global function name(data).
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        evaluateJavascript(handlerName + "(" + JSONObject.quote(data) + ")", value -> {
            if (callBack != null) {
                callBack.onCallBack(value);
            }
        });
    }

    @JavascriptInterface
    public void send(String handlerName, String data, String callbackName) {
        post(() -> {
            BridgeHandler handler = handlers.get(handlerName);
            if (handler != null) {
                handler.handler(data, answer -> {
                    if (!TextUtils.isEmpty(callbackName)) {
                        callHandler(callbackName, answer, null);
                    }
                });
            }
        });
    }
}
