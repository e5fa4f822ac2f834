/*
 * Connects event-bus requests to the media pickers and the web view. On creation it initializes
 * the TPNSInitializer component and opens the web view activity at the entry URL. After that,
 * handlers subscribed on the main thread react to events. A gallery request compresses each picked
 * image, base64-encodes it and posts a single UploadBase64Event that joins the results. A video
 * request posts the chosen file paths as an UploadVideoEvent, and a push link event reopens the
 * web view at that link. The image callbacks share an index-keyed array and a finished counter, so
 * the single post happens only after every image has reported back.
 */
package com.syvoto.YZHdoctor;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.startup.AppInitializer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.syvoto.library.base.BaseActivity;
import com.syvoto.library.event.OpenGalleryEvent;
import com.syvoto.library.event.OpenVideoChooseEvent;
import com.syvoto.library.event.TPNSUrlLoadEvent;
import com.syvoto.library.event.UploadBase64Event;
import com.syvoto.library.event.UploadVideoEvent;
import com.syvoto.library.start_up.TPNSInitializer;
import com.syvoto.library.utils.LogcatFileIOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SpaceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化 TPNS
        AppInitializer.getInstance(getApplicationContext())
                .initializeComponent(TPNSInitializer.class);

        // The entry page is opened with the flag set to false, while push links handled further
        // down pass true.
        DoctorClientWebViewActivity.startDoctorClientWebViewActivity("https://app.clinic.example/Doctor/entry", false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenGalleryEvent(OpenGalleryEvent event) {
        // Picked items arrive in onResult; a cancelled pick does nothing because onCancel is
        // empty.
        openCamera(this, event.getData(), new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // One builder is shared by every compression callback below and is only filled
                // once all of them have finished.
                StringBuilder builder = new StringBuilder();
                // A null or empty result starts no compression and posts no event.
                if (result != null && !result.isEmpty()) {
                    // Each encoded image is kept at its index in result until all have finished.
                    String[] images = new String[result.size()];
                    // A one-element array lets the anonymous listeners increment a shared count,
                    // since captured locals must be effectively final.
                    int[] finished = {0};
                    for (int index = 0; index < result.size(); index++) {
                        LogUtils.eTag("TAG", "result.get(index)==" + result.get(index));
                        LogcatFileIOUtils.writeOperationLog("result.get(index)==" + result.get(index));

                        // The listener's own index parameter is not used; finalIndex ties each
                        // callback to its slot, so the joined order follows result rather than the
                        // order in which compressions finish.
                        final int finalIndex = index;
                        // Every image starts its own compression.
                        Luban.with(SpaceActivity.this)
                                .load(result.get(index).getAvailablePath())
                                .ignoreBy(100)  // 当图片大小小于指定大小时（单位 KB），不予压缩
                                .setTargetDir(getExternalFilesDir("compress_img").getAbsolutePath())
                                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                        LogUtils.dTag("ImageCompressEngine", "开始图片压缩");
                                    }

                                    @Override
                                    public void onSuccess(int index, File outputFile) {
                                        LogUtils.dTag("TAG", "图片压缩成功:" + outputFile.getAbsolutePath());
                                        LogcatFileIOUtils.writeOperationLog("图片压缩成功:" + outputFile.getAbsolutePath());
                                        // The compressed file is decoded into a Bitmap and given a
                                        // data URI prefix, for example slot 1 of three holds
                                        // "data:image/jpg;base64,..." while the other slots may
                                        // still be null.
                                        images[finalIndex] = "data:image/jpg;base64," + bitmapToBase64(BitmapFactory.decodeFile(outputFile.getAbsolutePath()));
                                        // The pre-increment passes the new count, so the call that
                                        // reaches images.length triggers the join; for three
                                        // images the counts go 1, 2, 3 and only the third call
                                        // posts.
                                        sendUploadBase64Event(++finished[0], images, builder);
                                    }

                                    @Override
                                    public void onError(int index, Throwable e) {
                                        LogUtils.dTag("ImageCompressEngine", "图片压缩出错:" + e);
                                        LogcatFileIOUtils.writeOperationLog("图片压缩出错:" + e);
                                        // The compress module hands on no Throwable (e is null).
                                        // A failed item is left out but still counts as finished.
                                        sendUploadBase64Event(++finished[0], images, builder);
                                    }
                                }).launch();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts once all images have finished, joining the encoded ones in the order of result, and
     * only if the builder holds non-blank text. If nothing encoded, no event is sent.
     */
    private void sendUploadBase64Event(int finished, String[] images, StringBuilder builder) {
        // For example, with three images where the second failed, images is [a, null, c] and the
        // builder ends up as "a|c"; a separator is added only when something is already present.
        if (finished == images.length) {
            for (String image : images) {
                if (image != null) {
                    builder.append(builder.length() > 0 ? "|" : "").append(image);
                }
            }
            if (!StringUtils.isTrimEmpty(builder.toString())) {
                EventBus.getDefault().post(new UploadBase64Event(builder.toString()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenVideoChooseEvent(OpenVideoChooseEvent event) {
        // Paths collect in one list, which is posted whole after the last item of the result has
        // been added.
        LinkedList<String> videoPathList = new LinkedList<>();
        openVideoChoose(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                for (LocalMedia media : result) {
                    LogUtils.dTag("videoPath", media);
                    LogcatFileIOUtils.writeOperationLog("choose video media:" + media);
                    // On Android 10 (Q) and later the available path is used; on earlier versions
                    // the real file path is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        videoPathList.add(media.getAvailablePath());
                    } else {
                        videoPathList.add(media.getRealPath());
                    }
                    // The post happens inside the loop when the current item sits at the last
                    // position, so an empty result posts nothing.
                    if (result.indexOf(media) == result.size() - 1) {
                        // 通知上传视频文件
                        EventBus.getDefault().post(new UploadVideoEvent(videoPathList));
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTPNSUrlLoadEvent(TPNSUrlLoadEvent event) {
        String notificationLink = event.getNotificationLink();
        // A null or empty link is ignored and opens nothing.
        if (!StringUtils.isEmpty(notificationLink)) {
            // 非空的话由 DoctorClientWebViewActivity 加载通知链接
            DoctorClientWebViewActivity.startDoctorClientWebViewActivity(notificationLink, true);
        }
    }
}
