/*
 * Hosts a JavaScript bridge web view and connects its named handlers to native work. A launch
 * carrying a data URI only posts that URI's page parameter as a TPNSUrlLoadEvent and finishes
 * before any layout exists. Every other launch inflates the layout, enables JavaScript, sends
 * full-screen content to videoContainer, registers the handlers and then loads the URL extra.
 * Handlers either act directly (WeChat share, chat start) or post events. Results return as
 * UploadBase64Event and UploadVideoEvent and go to the page's uploadBase64 and uploadVideo
 * handlers.
 */
package com.syvoto.YZHdoctor;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.syvoto.YZHdoctor.databinding.ActivityWebViewDoctoryBinding;
import com.syvoto.library.activity.ChatActivity;
import com.syvoto.library.base.BaseActivity;
import com.syvoto.library.event.OpenGalleryEvent;
import com.syvoto.library.event.OpenVideoChooseEvent;
import com.syvoto.library.event.TPNSUrlLoadEvent;
import com.syvoto.library.event.UploadBase64Event;
import com.syvoto.library.event.UploadVideoEvent;
import com.syvoto.library.utils.WxShareUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The page screen: loads URL in the bridge web view. A notification link (TPNSMessageReceiver's intent)
 * is handed to SpaceActivity, which opens the link's page.
 */
public class DoctorClientWebViewActivity extends BaseActivity {
    /**
     * Null on the notification-link path, where onCreate returns before inflating.
     */
    private ActivityWebViewDoctoryBinding binding;
    private boolean isBack;
    /**
     * Set only by openVideoChoose and sent back with the chosen video paths; a later
     * openVideoChoose call overwrites it.
     */
    private int tagIndex;

    /**
     * The keys written here are the ones onCreate reads; isBack true makes Back close the screen
     * instead of walking the page history.
     */
    public static void startDoctorClientWebViewActivity(String url, boolean isBack) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("IS_BACK", isBack);
        ActivityUtils.startActivity(bundle, DoctorClientWebViewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this screen on EventBus because it declares @Subscribe methods. This also
        // happens on the early-finish path, and BaseActivity.onDestroy unregisters.
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            // 通知链接交给 SpaceActivity 加载
            EventBus.getDefault().post(new TPNSUrlLoadEvent(uri.getQueryParameter("page")));
            finish();
            return;
        }
        binding = ActivityWebViewDoctoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Defaults to false, so launches without the extra, such as the one from SpaceActivity,
        // step back through page history.
        isBack = getIntent().getBooleanExtra("IS_BACK", false);

        WebSettings settings = binding.doctorWebView.getSettings();
        // The bridge handlers are only reachable from page script, so JavaScript must be on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Full-screen content such as HTML5 video is shown in videoContainer over the page. The
        // callback is not kept, and hiding removes every child.
        binding.doctorWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                binding.videoContainer.addView(view);
                binding.videoContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                binding.videoContainer.removeAllViews();
                binding.videoContainer.setVisibility(View.GONE);
            }
        });
        // Handlers are registered before loadUrl so they exist from the page's first bridge call.
        registerHandlers();
        binding.doctorWebView.loadUrl(getIntent().getStringExtra("URL"));
    }

    private void registerHandlers() {
        // data is a decimal count: 2 lets the picker take up to two images, as PageTest checks,
        // while a non-numeric value makes parseInt throw.
        binding.doctorWebView.registerHandler("openGallery", (data, function) ->
                EventBus.getDefault().post(new OpenGalleryEvent(Integer.parseInt(data))));
        binding.doctorWebView.registerHandler("openVideoChoose", (data, function) -> {
            // Stored before posting so the index is already in place when the video result comes
            // back.
            tagIndex = Integer.parseInt(data);
            EventBus.getDefault().post(new OpenVideoChooseEvent(tagIndex));
        });
        binding.doctorWebView.registerHandler("shareWeChat", (data, function) -> {
            // Expects a JSON object with string fields url, title and description.
            JsonObject json = GsonUtils.fromJson(data, JsonObject.class);
            WxShareUtils.shareWeb(json.get("url").getAsString(), json.get("title").getAsString(),
                    json.get("description").getAsString());
        });
        binding.doctorWebView.registerHandler("openChat", (data, function) -> {
            JsonObject json = GsonUtils.fromJson(data, JsonObject.class);
            // The credentials are stored before ChatActivity starts because that screen reads
            // them; BaseActivity.logInIM takes USER_SIG from here.
            SPUtils.getInstance().put("MEMBER_ID", json.get("memberId").getAsInt());
            SPUtils.getInstance().put("NICK_NAME", json.get("nickName").getAsString());
            SPUtils.getInstance().put("USER_SIG", json.get("userSig").getAsString());
            ActivityUtils.startActivity(ChatActivity.class);
        });
    }

    /**
     * MAIN delivery keeps WebView calls on the UI thread. The string, Base64 images joined with |,
     * goes to the page unchanged, and no response callback is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUploadBase64Event(UploadBase64Event event) {
        binding.doctorWebView.callHandler("uploadBase64", event.getData(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUploadVideoEvent(UploadVideoEvent event) {
        // For tagIndex 3 and two paths this yields {"paths":["/v/a.mp4","/v/b.mp4"],"tagIndex":3}.
        Map<String, Object> data = new HashMap<>();
        data.put("tagIndex", tagIndex);
        data.put("paths", event.getData());
        binding.doctorWebView.callHandler("uploadVideo", GsonUtils.toJson(data), null);
    }

    /**
     * Back never calls super.onBackPressed, so with isBack false and no page history the press is
     * ignored and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        // IS_BACK 为 true 直接关闭，否则在网页历史中后退
        if (isBack) {
            finish();
        } else if (binding.doctorWebView.canGoBack()) {
            binding.doctorWebView.goBack();
        }
    }
}
