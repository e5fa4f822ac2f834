/*
 * Robolectric tests of the app's startup, built on AppTestBase helpers and on stub SDKs whose
 * public fields the tests set and read. Launching SpaceActivity must register push, keep its token
 * and open the entry page; other tests cover crash and DialogX setup, the operation log format,
 * view bindings, foreground and background reaching the IM offline push, and the sandbox copy.
 */
package com.syvoto.YZHdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.syvoto.YZHdoctor.databinding.ActivitySplashBinding;
import com.syvoto.YZHdoctor.databinding.ActivityWebViewDoctoryBinding;
import com.syvoto.YZHdoctor.databinding.ActivityWxentryBinding;
import com.syvoto.library.BaseApplication;
import com.syvoto.library.MeSandboxFileEngine;
import com.syvoto.library.utils.LogcatFileIOUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StartTest extends AppTestBase {
    @Test
    public void launchRegistersTpnsAndOpensTheEntryPage() {
        SpaceActivity space = start(SpaceActivity.class, null);
        Intent page = nextStarted();
        // The TPNS stub makes its token from a UUID with the hyphens removed: 36 characters minus
        // 4 hyphens gives 32.
        assertEquals(32, SPUtils.getInstance().getString("PUSH_TOKEN").length());
        assertEquals(32, tokenFile().length());
        // The default of true means this passes only when the extra is present and set to false.
        assertFalse(page.getBooleanExtra("IS_BACK", true));
        assertTrue(EventBus.getDefault().isRegistered(space));
        assertEquals("https://app.clinic.example/Doctor/entry",
                web(start(DoctorClientWebViewActivity.class, page)).getLastLoadedUrl());
    }

    @Test
    public void appStartupRunsCrashAndDialogXInitializers() {
        assertTrue(Utils.getApp() instanceof BaseApplication);
        assertTrue(operationLog().contains("crash路径:" + Utils.getApp().getExternalFilesDir("Crash")));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().contains("CrashUtils"));
        assertEquals(Utils.getApp(), BaseDialog.getApplicationContext());
    }

    @Test
    public void operationLogAppendsTimeStampedLines() {
        LogcatFileIOUtils.writeOperationLog("第一行");
        LogcatFileIOUtils.writeOperationLog("第二行");
        // (?s) lets the leading .* span earlier lines; a full stamp is yyyy-MM-dd HH:mm:ss plus a
        // space, 19 + 1 = 20 characters, so .{20} stands for the second line's stamp, and each
        // line must end with a newline.
        assertTrue(operationLog().matches("(?s).*\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 第一行\n.{20}第二行\n"));
    }

    @Test
    public void foregroundAndBackgroundReachOfflinePushWithTheUnreadCount() throws Exception {
        // The foreground count is private, so reflection resets it to 0; the activity's start then
        // counts as the app coming to the foreground.
        Object lifecycle = ReflectionHelpers.getStaticField(Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl"), "INSTANCE");
        ReflectionHelpers.setField(lifecycle, "mForegroundCount", 0);
        V2TIMOfflinePushManager offlinePush = V2TIMManager.getOfflinePushManager();
        // Starting from true lets the check after setup prove that coming to the foreground
        // cleared it.
        offlinePush.background = true;
        V2TIMManager.getConversationManager().totalUnreadCount = 5;

        ActivityController<SpaceActivity> space = Robolectric.buildActivity(SpaceActivity.class).setup();
        assertFalse(offlinePush.background);
        // Stopping the only activity brings the foreground count back to 0, which must report the
        // background with the unread count of 5.
        space.pause().stop();
        assertTrue(offlinePush.background);
        assertEquals(5, offlinePush.unreadCount);
    }

    @Test
    public void viewBindingsInflateTheirLayouts() {
        LayoutInflater inflater = start(SpaceActivity.class, null).getLayoutInflater();
        ActivitySplashBinding.inflate(inflater);
        ActivityWxentryBinding.inflate(inflater);
        ActivityWebViewDoctoryBinding.inflate(inflater);
    }

    @Test
    public void sandboxEngineCopiesOnlyWithACallback() {
        File source = new File(Utils.getApp().getCacheDir(), "picked.jpg");
        FileIOUtils.writeFileFromString(source, "图片");
        Map<String, String> copies = new HashMap<>();
        // With a null callback this call must leave no copy; the file count at the end checks
        // that.
        new MeSandboxFileEngine().onUriToFileAsyncTransform(Utils.getApp(), source.getPath(), "image/jpeg", null);
        new MeSandboxFileEngine().onUriToFileAsyncTransform(Utils.getApp(), source.getPath(), "image/jpeg", copies::put);

        File copy = new File(copies.get(source.getPath()));
        assertEquals("图片", FileIOUtils.readFile2String(copy));
        assertEquals(1, copy.getParentFile().list().length);
    }
}
