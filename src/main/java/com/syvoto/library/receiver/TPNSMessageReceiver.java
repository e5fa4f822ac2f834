/*
 * Handles callbacks from the Tencent push SDK through XGPushBaseReceiver. Text messages and shown
 * notifications are only logged. A registration result with a non-empty vendor-channel token saves
 * that token to token.txt under the app's external "token" directory, the same file
 * HUAWEIHmsMessageService writes. A notification click turns the notification's activity name into
 * an Intent and starts it: the text before "?" becomes the action, and the whole string, parsed as
 * a Uri, becomes the data. Every other callback has an empty body.
 */
package com.syvoto.library.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.io.File;

public class TPNSMessageReceiver extends XGPushBaseReceiver {
    public final static String TEST_ACTION = "com.qq.xgdemo.activity.TEST_ACTION";
    public final static String UPDATE_LISTVIEW_ACTION = "com.qq.xgdemo.activity.UPDATE_LISTVIEW";

    public static final String LogTag = "xg.test";


    // 透传消息
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        LogUtils.dTag("TPNSMessageReceiver", "收到透传消息:" + message.toString());
    }

    // 通知消息被展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {
        LogUtils.dTag("TPNSMessageReceiver", "收到通知消息:" + message.toString());
    }

    // token注册，厂商通道token保存到本地文件
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // An empty or null token skips the write, so a token saved earlier stays in the file; a
        // non-empty one replaces the file's contents.
        if (!StringUtils.isEmpty(message.getOtherPushToken()))
            FileIOUtils.writeFileFromString(context.getExternalFilesDir("token").getAbsolutePath() + File.separator + "token.txt", message.getOtherPushToken());

        LogUtils.dTag("TPNSMessageReceiver", "Other Push Token:" + message.getOtherPushToken());

    }

    // 通知消息被点击
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        // Returns early on a missing context, message or activity name, so the parse and split
        // below never see null.
        if (context == null || message == null) return;
        if (message.getActivityName() == null) return;
        // Only the plain "clicked" action type starts an activity; any other action type ends the
        // method with nothing done.
        if (message.getActionType() == NotificationAction.clicked.getType()) {
            String activityName = message.getActivityName();
            LogUtils.dTag("TPNSMessageReceiver", "receive activity name:" + activityName);
            // For example, "com.app.OPEN?page=home" parses to a Uri whose "page" query parameter,
            // logged below, is "home".
            Uri uri = Uri.parse(activityName);
            LogUtils.dTag("TPNSMessageReceiver", "receive url address:" + uri.getQueryParameter("page"));
            // The "?" is escaped because split takes a regex; with no "?" present, arr[0] is the
            // whole string, so the action equals the data.
            String[] arr = activityName.split("\\?");
            Intent intent = new Intent();
            //带路径的
            intent.setData(uri);
            intent.setAction(arr[0]);
            // Sets the boolean extra IS_BACK to true on every activity launched from a
            // notification click.
            intent.putExtra("IS_BACK",true);
            ActivityUtils.startActivity(intent);
        }
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    // 设置标签
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    // 删除标签
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    private void show(Context context, String text) {

    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String operateName) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String operateName) {

    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String operateName) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String operateName) {

    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {

    }
}
