/*
 * Keeps one lazily created WeChat API object for the app and uses it to share a web page link into
 * a WeChat chat.
 */
package com.syvoto.library.utils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one WeChat API and its web-page share.
 */
public class WxShareUtils {
    private static IWXAPI doctorIWXAI;

    public static IWXAPI getDoctorIWXAI() {
        // Created on first use from the application context and reused afterwards.
        if (doctorIWXAI == null) {
            doctorIWXAI = WXAPIFactory.createWXAPI(Utils.getApp(), "YOUR_WX_APP_ID", true);
        }
        return doctorIWXAI;
    }

    /**
     * Sends a web page to a WeChat chat.
     */
    public static void shareWeb(String url, String title, String description) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Millisecond time gives each request a distinct transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // sendReq's boolean result is only logged; PageTest finds it false in this log when WeChat
        // is absent.
        LogUtils.dTag("WxShareUtils", "微信分享请求:" + getDoctorIWXAI().sendReq(req));
    }
}
