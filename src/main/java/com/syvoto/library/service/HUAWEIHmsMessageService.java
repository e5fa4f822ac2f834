/*
 * Handles Huawei HMS push callbacks by writing a line to the operation log through
 * LogcatFileIOUtils for each received message, new token and delivery report. A non-empty token is
 * also saved to token.txt under the external "token" directory. TPNSMessageReceiver writes the
 * same path, so whichever writes last wins.
 */
package com.syvoto.library.service;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.StringUtils;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.syvoto.library.utils.LogcatFileIOUtils;

import java.io.File;

public class HUAWEIHmsMessageService extends HmsMessageService {
    private static final String TAG = "HUAWEIHmsMessageService";

    // 收到消息
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String content = "收到华为推送消息:" + message;

        LogcatFileIOUtils.writeOperationLog(content);
    }

    // 收到Push通道下发的token时回调，本地存储到文件
    @Override
    public void onNewToken(String token) {
        String content = "收到华为推送token:" + token;
        LogcatFileIOUtils.writeOperationLog(content);

        // An empty token is still logged above but not written, so the previously stored token is
        // kept.
        if (!StringUtils.isEmpty(token)) {
            FileIOUtils.writeFileFromString(getExternalFilesDir("token").getAbsolutePath() + File.separator + "token.txt", token);
        }

    }

    @Override
    public void onMessageDelivered(String messageId, Exception exception) {
        String content = "华为onMessageDelivered:" + messageId;
        LogcatFileIOUtils.writeOperationLog(content);
    }
}
