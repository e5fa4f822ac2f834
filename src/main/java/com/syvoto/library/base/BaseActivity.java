/*
 * Decides EventBus registration at creation by looking for @Subscribe methods on the concrete
 * class, and undoes it on destroy. logInIM signs in to the IM SDK with the stored UserSig and
 * reports through the overridable imLogInSuccess and imLogInFailed hooks. The two picker methods
 * open PictureSelector for images or videos, sharing one static engine that sets URIs straight on
 * ImageViews. bitmapToBase64 turns a bitmap into Base64 JPEG text.
 */
package com.syvoto.library.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.syvoto.library.MeSandboxFileEngine;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base screen: IM login, the image and video pickers, Base64 of images, and EventBus registration
 * for the screens that subscribe.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only subclasses with @Subscribe methods register; others never appear on the bus.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check matches the conditional registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // EventBus refuses to register a class without @Subscribe methods
    private boolean hasSubscriber() {
        // getDeclaredMethods sees only the runtime class's own methods, so @Subscribe methods
        // inherited from a superclass do not count here.
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    // IM 登录，UserSig 取自 USER_SIG，成功后设置昵称
    public void logInIM(String nickName, String userId) {
        // A missing USER_SIG is passed as an empty string; ChatTest shows such a login refused,
        // with its reason shown as a toast.
        V2TIMManager.getInstance().login(userId, SPUtils.getInstance().getString("USER_SIG", ""), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.dTag(TAG, "IM登录成功:" + userId);
                // The nickname is set only after login succeeds. The outcome of setSelfInfo is not
                // awaited, so imLogInSuccess runs right away.
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setNickname(nickName);
                V2TIMManager.getInstance().setSelfInfo(info, null);
                imLogInSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.eTag(TAG, "IM登录失败，错误码:" + code + "-错误信息:" + desc);
                imLogInFailed(desc);
            }
        });
    }

    /**
     * Hook for subclasses; the base does nothing on success.
     */
    public void imLogInSuccess() {
    }

    /**
     * Default failure handling shows the SDK's error description as a short toast; subclasses may
     * override it.
     */
    public void imLogInFailed(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Opens the image gallery picker, not a camera, allowing up to maxSelectNum images; results go
     * to listener.
     */
    public void openCamera(Activity activity, int maxSelectNum, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(maxSelectNum)
                .setImageEngine(IMAGE_ENGINE)
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forResult(listener);
    }

    /**
     * Video gallery picker; no selection limit is set here.
     */
    public void openVideoChoose(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(IMAGE_ENGINE)
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forResult(listener);
    }

    /**
     * JPEG at quality 100, returned as bare Base64 text without any data-URI prefix.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        return EncodeUtils.base64Encode2String(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100));
    }

    // 选择器的图片加载：直接由 ImageView 解码路径或 content 地址
    private static final ImageEngine IMAGE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            imageView.setImageURI(Uri.parse(url));
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            imageView.setImageURI(Uri.parse(url));
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            imageView.setImageURI(Uri.parse(url));
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            imageView.setImageURI(Uri.parse(url));
        }

        @Override
        public void pauseRequests(Context context) {
        }

        @Override
        public void resumeRequests(Context context) {
        }
    };
}
