/*
 * Drives DoctorClientWebViewActivity the way the page would, through the bridge handlers, the
 * chrome client and Back. Image picks go through the picker's result callback. They must return as
 * one uploadBase64 call with data-URI entries joined by |, leaving out images that fail. Video
 * picks return once as uploadVideo with the stored tag index. The WeChat share is refused without
 * WeChat, and each WeChat answer code opens WXEntryActivity, which toasts and closes.
 */
package com.syvoto.YZHdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.syvoto.YZHdoctor.wxapi.WXEntryActivity;
import com.syvoto.library.event.UploadVideoEvent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PageTest extends AppTestBase {
    /**
     * Counts UploadVideoEvent posts while this test object is registered on the bus.
     */
    private int videoPosts;

    /**
     * Default thread mode, so the count rises on the posting thread.
     */
    @Subscribe
    public void onUploadVideo(UploadVideoEvent event) {
        videoPosts++;
    }

    @Test
    public void pageRunsJavaScriptShowsFullScreenVideoAndStepsBack() {
        DoctorClientWebViewActivity page = startPage();
        ShadowWebView webView = web(page);
        assertTrue(((android.webkit.WebView) page.findViewById(R.id.doctorWebView)).getSettings().getJavaScriptEnabled());
        FrameLayout videoContainer = page.findViewById(R.id.videoContainer);
        WebChromeClient chrome = webView.getWebChromeClient();
        // A null callback is fine because the chrome client never uses it.
        chrome.onShowCustomView(new View(page), null);
        assertEquals(View.VISIBLE, videoContainer.getVisibility());
        assertEquals(1, videoContainer.getChildCount());
        chrome.onHideCustomView();
        assertEquals(View.GONE, videoContainer.getVisibility());

        // With history, Back calls goBack once. Without history and with IS_BACK unset, Back does
        // nothing, so the page does not finish.
        webView.setCanGoBack(true);
        page.onBackPressed();
        webView.setCanGoBack(false);
        page.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void pickedImagesAreCompressedEncodedJoinedAndHandedToThePage() throws Exception {
        DoctorClientWebViewActivity page = startPage();
        bridge(page, "openGallery", "2");
        // The bridge value 2 reaches the picker as its maximum selection.
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(SelectMimeType.ofImage(), config.chooseMode);
        assertEquals(2, config.maxSelectNum);
        // A 10-pixel and a 400-pixel noise image are picked together.
        config.onResultCallListener.onResult(media(image("small.jpg", 10), image("large.jpg", 400)));

        // The script must be one uploadBase64 call holding two entries separated by |. Each entry
        // starts data:image\/jpg;base64, followed by at least 500 characters other than |. The
        // slash is escaped because the argument is quoted for JavaScript.
        assertTrue(awaitUpload(page).matches("uploadBase64\\(\"(data:image\\\\/jpg;base64,[^|]{500,}\\|?){2}\"\\)"));
        // Exactly one file is expected under compress_img for these two picks.
        assertEquals(1, Utils.getApp().getExternalFilesDir("compress_img").list().length);
    }

    @Test
    public void failedCompressionsAreLeftOutAndThePostWaitsForAll() throws Exception {
        DoctorClientWebViewActivity page = startPage();
        bridge(page, "openGallery", "2");
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // A pick whose media row has no path makes compression fail.
        config.onResultCallListener.onResult(media(broken()));
        // Compression ends off the main thread. The test polls up to 100 rounds of 50 ms for the
        // error line in the operation log, draining the looper each round.
        for (int i = 0; i < 100 && operationLog().indexOf("图片压缩出错") < 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // No script at all: a batch where every image fails sends nothing to the page.
        assertNull(web(page).getLastEvaluatedJavascript());

        config.onResultCallListener.onResult(media(image("small.jpg", 10), broken()));
        // With one good and one failed image, the upload holds exactly one entry and no |.
        assertTrue(awaitUpload(page).matches("uploadBase64\\(\"data:image\\\\/jpg;base64,[^|]+\"\\)"));
    }

    @Test
    public void chosenVideosArePostedOnceAfterTheLastWithTheTagIndex() throws Exception {
        DoctorClientWebViewActivity page = startPage();
        // The test itself subscribes so videoPosts counts each UploadVideoEvent.
        EventBus.getDefault().register(this);
        bridge(page, "openVideoChoose", "3");
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(SelectMimeType.ofVideo(), config.chooseMode);
        // Two paths in one result, with tag index 3 from the bridge value "3".
        config.onResultCallListener.onResult(media("/v/a.mp4", "/v/b.mp4"));

        // One event for the whole batch. Its JSON goes to uploadVideo as a JavaScript string,
        // hence JSONObject.quote.
        assertEquals(1, videoPosts);
        assertEquals("uploadVideo(" + JSONObject.quote("{\"paths\":[\"/v/a.mp4\",\"/v/b.mp4\"],\"tagIndex\":3}") + ")",
                web(page).getLastEvaluatedJavascript());
    }

    @Test
    public void weChatShareIsRefusedWithoutWeChatAndItsAnswersToastAndClose() {
        bridge(startPage(), "shareWeChat", "{\"url\":\"https://app.clinic.example/a\",\"title\":\"t\",\"description\":\"d\"}");
        // Without WeChat, sendReq returns false, which shows only in the WxShareUtils log.
        assertTrue(ShadowLog.getLogsForTag("WxShareUtils").toString().contains("微信分享请求:false"));

        // codes[i] is paired with toasts[i].
        String[] toasts = {"分享成功", "分享已取消", "微信分享授权失败", "未知错误"};
        int[] codes = {0, -2, -4, -1};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            MMessageActV2.Args answer = new MMessageActV2.Args();
            answer.targetPkgName = Utils.getApp().getPackageName();
            answer.bundle = new Bundle();
            resp.toBundle(answer.bundle);
            answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            // Each answer is sent, as WeChat would send it, to the app's package, which starts
            // WXEntryActivity. That screen finishes at once and shows the matching toast.
            MMessageActV2.send(Utils.getApp(), answer);
            assertTrue(start(WXEntryActivity.class, nextStarted()).isFinishing());
            assertEquals(toasts[i], toast());
        }
    }

    /**
     * Fills a width-by-width bitmap with seeded random opaque noise, so the JPEG is large and
     * identical on every run. It writes the JPEG to the cache directory and returns its path.
     */
    private static String image(String name, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int i = 0; i < width * width; i++) {
            bitmap.setPixel(i % width, i / width, random.nextInt() | 0xFF000000);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        File file = new File(Utils.getApp().getCacheDir(), name);
        FileIOUtils.writeFileFromBytesByStream(file, jpeg.toByteArray());
        return file.getPath();
    }

    /** A picked image whose media row has no file path. */
    private static String broken() {
        // Every content query now returns a row whose string column is null, so the content URI
        // below resolves to no file path.
        shadowOf(Utils.getApp().getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String columnName) {
                return 0;
            }

            @Override
            public String getString(int columnIndex) {
                return null;
            }
        });
        return "content://gallery/images/1";
    }

    /**
     * Wraps each path as an image/jpeg LocalMedia whose real path is the same string, with ids 1,
     * 2 and so on in order. Videos use the same mime type here.
     */
    private static ArrayList<LocalMedia> media(String... paths) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = LocalMedia.generateLocalMedia(path, "image/jpeg");
            media.setRealPath(path);
            media.setId(result.size() + 1);
            result.add(media);
        }
        return result;
    }

    private static String awaitUpload(DoctorClientWebViewActivity page) throws Exception {
        // Polls up to 100 times, 50 ms apart, draining the looper each time; returns null if the
        // page never ran a script.
        for (int i = 0; i < 100 && web(page).getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return web(page).getLastEvaluatedJavascript();
    }
}
