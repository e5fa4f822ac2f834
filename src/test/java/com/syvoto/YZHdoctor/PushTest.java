/*
 * Checks the push path with broadcasts shaped like those of the TPNS push service, sent to the
 * app's own package. A notification click with a page link starts the page screen with that link
 * as data and IS_BACK set. That screen passes the link on and closes; the page SpaceActivity then
 * opens loads the decoded URL and closes on Back. Clicks with no context, no message, no name or
 * action type 2 open nothing. Empty push tokens are not saved, later tokens overwrite token.txt,
 * and pushed content lands in the operation log or the receiver's log.
 */
package com.syvoto.YZHdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.huawei.hms.push.RemoteMessage;
import com.syvoto.library.receiver.TPNSMessageReceiver;
import com.syvoto.library.service.HUAWEIHmsMessageService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTestBase {
    /**
     * Used both as the prefix of the click's activityName and as the expected action of the
     * started intent.
     */
    private static final String ACTIVITY = "com.syvoto.YZHdoctor.DoctorClientWebViewActivity";

    /** What the TPNS push service broadcasts to the app. */
    private static Intent broadcast(String action, String... extras) {
        // extras are key, value pairs. The method returns the next started intent once the
        // broadcast is handled, or null.
        Intent intent = new Intent("com.tencent.android.tpush.action." + action).setPackage(Utils.getApp().getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Utils.getApp().sendBroadcast(intent);
        return nextStarted();
    }

    @Test
    public void notificationClickOpensTheLinkOnAPageThatBackCloses() {
        // SpaceActivity's own page launch is consumed first, so later nextStarted calls see only
        // what the click starts.
        start(SpaceActivity.class, null);
        nextStarted();
        // The link is percent-encoded inside the page parameter.
        String data = ACTIVITY + "?page=https%3A%2F%2Fapp.clinic.example%2FDoctor%2Fnews%3Fid%3D7";
        Intent intent = broadcast("NOTIFICATION_CLICKED", "activityName", data);
        assertEquals(ACTIVITY, intent.getAction());
        assertEquals(data, intent.getDataString());
        assertTrue(intent.getBooleanExtra("IS_BACK", false));
        // The notification screen posts the link and finishes during creation.
        assertTrue(start(DoctorClientWebViewActivity.class, intent).isFinishing());

        // The page SpaceActivity opened for the link; IS_BACK makes Back close it.
        DoctorClientWebViewActivity linkPage = start(DoctorClientWebViewActivity.class, nextStarted());
        assertEquals("https://app.clinic.example/Doctor/news?id=7", web(linkPage).getLastLoadedUrl());
        linkPage.onBackPressed();
        assertTrue(linkPage.isFinishing());
    }

    @Test
    public void clicksWithoutContextMessageNameClickActionOrLinkOpenNothing() {
        start(SpaceActivity.class, null);
        nextStarted();
        // Null context and null message are ignored without starting anything.
        new TPNSMessageReceiver().onNotificationClickedResult(null, null);
        new TPNSMessageReceiver().onNotificationClickedResult(Utils.getApp(), null);
        assertNull(broadcast("NOTIFICATION_CLICKED"));
        // actionType 2 starts nothing, even with a link.
        Utils.getApp().sendBroadcast(new Intent("com.tencent.android.tpush.action.NOTIFICATION_CLICKED")
                .setPackage(Utils.getApp().getPackageName()).putExtra("activityName", ACTIVITY + "?page=x").putExtra("actionType", 2));
        assertNull(nextStarted());

        // A name without a page parameter still starts the page screen, but it carries no link, so
        // nothing further is opened.
        Intent intent = broadcast("NOTIFICATION_CLICKED", "activityName", ACTIVITY);
        assertEquals(ACTIVITY, intent.getAction());
        assertEquals(ACTIVITY, intent.getDataString());
        start(DoctorClientWebViewActivity.class, intent);
        assertNull(nextStarted());
    }

    @Test
    public void onlyNonEmptyPushTokensAreSavedAndMessagesAreLogged() {
        // Empty tokens from either the TPNS register result or the HUAWEI service leave token.txt
        // absent; each non-empty token then replaces the previous one.
        broadcast("REGISTER_RESULT", "otherPushToken", "");
        HUAWEIHmsMessageService service = Robolectric.setupService(HUAWEIHmsMessageService.class);
        service.onNewToken("");
        assertNull(tokenFile());
        broadcast("REGISTER_RESULT", "otherPushToken", "vendor-token");
        assertEquals("vendor-token", tokenFile());
        service.onNewToken("huawei-token");
        assertEquals("huawei-token", tokenFile());

        Bundle data = new Bundle();
        data.putString("content", "复诊提醒");
        service.onMessageReceived(new RemoteMessage(data));
        service.onMessageDelivered("m1", null);
        // The HUAWEI service appends, in order, the token lines, the message content and the
        // delivered message id.
        assertTrue(operationLog().matches("(?s).*收到华为推送token:\n.*token:huawei-token\n.*复诊提醒.*onMessageDelivered:m1\n"));

        broadcast("TEXT_MESSAGE", "content", "透传内容");
        broadcast("NOTIFICATION_SHOWED", "content", "通知内容");
        // The TPNS receiver logs the pass-through content and the shown notification's content
        // under its class name, in that order.
        assertTrue(ShadowLog.getLogsForTag("TPNSMessageReceiver").toString().matches("(?s).*透传内容.*通知内容.*"));
    }
}
