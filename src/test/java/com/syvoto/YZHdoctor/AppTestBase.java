/*
 * Robolectric base for the app tests. Before each test it clears static singletons and stored
 * preferences, then starts the content providers the manifest would start, so each test sees a
 * freshly initialised app. The helpers drain the main looper, take the next started activity
 * intent and build activities. They also reach the page's web view shadow, imitate page bridge
 * calls, and read toasts and the files the app writes.
 */
package com.syvoto.YZHdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsFileProvider;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.luck.picture.lib.utils.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Android's part: the manifest's providers; library singletons start fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void startApp() {
        // Cleared so InitializationProvider runs the startup initializers again in this test.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        // A fresh default bus, so activities from earlier tests receive no events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Forgets the cached ROM so ShadowBuild.setManufacturer in ChatTest takes effect.
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
        // Resets the picker's repeat-click timestamp so an open at test start is not treated as a
        // double click.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -1000L);
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Clears MEMBER_ID, USER_SIG and other stored values carried over from earlier tests.
        SPUtils.getInstance().clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null when nothing was started, which tests use to prove a launch did not happen; each call
     * consumes one intent.
     */
    static Intent nextStarted() {
        idle();
        return shadowOf(Utils.getApp()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** SpaceActivity from the launcher, then the page screen that it opens. */
    static DoctorClientWebViewActivity startPage() {
        start(SpaceActivity.class, null);
        return start(DoctorClientWebViewActivity.class, nextStarted());
    }

    static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.doctorWebView));
    }

    /** The page calls a bridge handler through the web view's JavaScript interface. */
    static void bridge(Activity page, String handlerName, String data) {
        ((BridgeWebView) web(page).getJavascriptInterface("WebViewJavascriptBridge")).send(handlerName, data, null);
        // Drains work the call queued on the main looper before returning.
        idle();
    }

    static String toast() {
        idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static String operationLog() {
        return FileIOUtils.readFile2String(Utils.getApp().getExternalFilesDir("log") + "/operation_log.txt");
    }

    /**
     * Null when token.txt does not exist; the push code and ChatTest write this file.
     */
    static String tokenFile() {
        return FileIOUtils.readFile2String(Utils.getApp().getExternalFilesDir("token") + "/token.txt");
    }
}
