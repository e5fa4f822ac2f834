/*
 * Receives WeChat OpenSDK callbacks. onCreate and onNewIntent pass the incoming intent to the
 * shared API object from WxShareUtils, which calls onResp with the share outcome. onResp then
 * shows a toast and finishes the activity, and onDestroy unregisters the app.
 */
package com.syvoto.YZHdoctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.syvoto.library.utils.WxShareUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 处理微信的回调
        try {
            // handleIntent dispatches to onReq or onResp of this handler; any exception here,
            // including one from registerApp, is caught and only printed.
            WxShareUtils.getDoctorIWXAI().handleIntent(getIntent(), WXEntryActivity.this);
            //注册到微信
            WxShareUtils.getDoctorIWXAI().registerApp("YOUR_WX_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one.
        this.setIntent(intent);
        // 处理微信的回调
        WxShareUtils.getDoctorIWXAI().handleIntent(intent, WXEntryActivity.this);

    }


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch shows a toast and then finishes: one each for success, user cancel and
        // denied authorization, and a generic message for any other code.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.showShort("分享成功");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showShort("分享已取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showShort("微信分享授权失败");
                finish();
                break;
            default:
                ToastUtils.showShort("未知错误");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WxShareUtils.getDoctorIWXAI().unregisterApp();
    }

}
