/*
 * Tests ChatActivity reached either from the page's openChat bridge call or started directly. It
 * covers IM login with the stored credentials, offline push settings by manufacturer, and the
 * two-page pager kept in step with the bottom navigation. It also covers cleanup on destroy,
 * refusal of empty credentials, and the forced-logout dialog that logs in again or closes. Every
 * check reads state back from V2TIMManager, BaseDialog or SPUtils.
 */
package com.syvoto.YZHdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.syvoto.library.activity.ChatActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tuikit.tuicontact.ui.pages.NewFriendActivity;
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

public class ChatTest extends AppTestBase {
    /**
     * The bridge call stores memberId 42, the nickname and userSig. The ChatActivity intent it
     * starts is then built into a controller so tests can destroy it.
     */
    private static ActivityController<ChatActivity> openChat() {
        bridge(startPage(), "openChat", "{\"memberId\":42,\"nickName\":\"张医生\",\"userSig\":\"sig-42\"}");
        return Robolectric.buildActivity(ChatActivity.class, nextStarted()).setup();
    }

    private static ChatActivity chat() {
        // Started without the bridge, so SPUtils holds only what the test put there.
        return start(ChatActivity.class, new Intent(Utils.getApp(), ChatActivity.class));
    }

    /** The IM cloud signs this device out. */
    private static MessageDialog kickOffline() {
        // The newest SDK listener, added by the chat screen, gets onKickedOffline; the dialog it
        // opens is taken as the newest running one.
        List<V2TIMSDKListener> listeners = V2TIMManager.getInstance().sdkListeners;
        listeners.get(listeners.size() - 1).onKickedOffline();
        idle();
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        return (MessageDialog) dialogs.get(dialogs.size() - 1);
    }

    @Test
    public void openChatLogsInAndKeepsPagerAndNavigationInStep() {
        ActivityController<ChatActivity> controller = openChat();
        // memberId 42, stored as an int, becomes login user "42".
        assertEquals("42", V2TIMManager.getInstance().getLoginUser());
        assertEquals("张医生", V2TIMManager.getInstance().getSelfInfo().getNickName());
        assertEquals("登录成功", toast());
        // With the default manufacturer the push businessID is 0 and the token is the stored
        // PUSH_TOKEN.
        V2TIMOfflinePushConfig config = V2TIMManager.getOfflinePushManager().config;
        assertEquals(0, config.businessID);
        assertEquals(SPUtils.getInstance().getString("PUSH_TOKEN"), config.token);

        ViewPager2 pager = controller.get().findViewById(R.id.patientChatViewPager);
        BottomNavigationView navigation = controller.get().findViewById(R.id.patientChatBottomNavigation);
        assertEquals(2, pager.getAdapter().getItemCount());
        // Navigation and pager are checked in both directions: the item moves the pager to page 1,
        // then page 0 selects the message item.
        navigation.setSelectedItemId(R.id.im_address_book);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        assertEquals(R.id.im_message, navigation.getSelectedItemId());

        // Set true so destroy can be seen resetting it, along with dropping one SDK listener and
        // the apply-chat listener.
        TUIConversationFragment.isSharePatient = true;
        int listeners = V2TIMManager.getInstance().sdkListeners.size();
        controller.destroy();
        assertEquals(listeners - 1, V2TIMManager.getInstance().sdkListeners.size());
        assertFalse(TUIConversationFragment.isSharePatient);
        assertNull(NewFriendActivity.applyChatListener);
    }

    @Test
    public void refusedLoginToastsTheReasonAndCloses() {
        // No MEMBER_ID or USER_SIG is stored, so login is refused, the screen finishes and the
        // SDK's reason is toasted.
        assertTrue(chat().isFinishing());
        assertEquals("用户ID或UserSig为空", toast());
    }

    @Test
    public void kickedOfflineDialogLogsInAgainOrCloses() {
        ChatActivity chat = openChat().get();
        int listeners = V2TIMManager.getInstance().sdkListeners.size();
        MessageDialog dialog = kickOffline();
        assertFalse(dialog.isCancelable());
        // Changing MEMBER_ID before the positive click shows the new login rereads the stored id.
        // An unchanged listener count shows no second listener was added.
        SPUtils.getInstance().put("MEMBER_ID", 43);
        dialog.getDialogImpl().btnSelectPositive.performClick();
        assertEquals("43", V2TIMManager.getInstance().getLoginUser());
        assertEquals(listeners, V2TIMManager.getInstance().sdkListeners.size());
        assertFalse(chat.isFinishing());

        // A second forced logout answered with the negative button closes the screen.
        kickOffline().getDialogImpl().btnSelectNegative.performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void huaweiPushesWithBusinessIdAndTokenFileAndAMissingMemberIdIsMinusOne() {
        // On a HUAWEI device the push token comes from token.txt and businessID is 22611. With
        // MEMBER_ID never stored, the login user is "-1".
        ShadowBuild.setManufacturer("HUAWEI");
        FileIOUtils.writeFileFromString(Utils.getApp().getExternalFilesDir("token") + "/token.txt", "huawei-token");
        SPUtils.getInstance().put("USER_SIG", "sig");
        chat();
        assertEquals("-1", V2TIMManager.getInstance().getLoginUser());
        V2TIMOfflinePushConfig config = V2TIMManager.getOfflinePushManager().config;
        assertEquals(22611, config.businessID);
        assertEquals("huawei-token", config.token);
    }
}
