/*
 * Shows a two-page chat screen, with conversations on one page and contacts on the other, kept in
 * sync with a bottom navigation bar. onCreate starts the TUIKit component, then logs into IM with
 * a nickname and member id read from shared preferences. The overridden imLogInSuccess and
 * imLogInFailed handle the result: success builds the pages, push config and kick-off listener in
 * initChat, and failure closes the screen. The kick-off dialog can log in again, so initChat may
 * run several times on one activity. onDestroy undoes the static registrations.
 */
package com.syvoto.library.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.AppInitializer;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.util.TextInfo;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuikit.tuicontact.ui.pages.NewFriendActivity;
import com.tencent.qcloud.tuikit.tuicontact.ui.pages.TUIContactFragment;
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment;
import com.syvoto.library.R;
import com.syvoto.library.base.BaseActivity;
import com.syvoto.library.start_up.TUIKitInitializer;

import java.io.File;
import java.util.ArrayList;

public class ChatActivity extends BaseActivity {
    private static final String TAG = ChatActivity.class.getSimpleName();

    private ViewPager2 patientChatViewPager;
    private BottomNavigationView patientChatBottomNavigation;

    /**
     * The adapter holds this same list, not a copy. The two fragments below are created once and
     * reused on every re-login.
     */
    private final ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private final TUIConversationFragment tUIConversationFragment = new TUIConversationFragment();
    private final TUIContactFragment tUIContactFragment = new TUIContactFragment();
    private boolean isLogInNewDevice = false;
    /**
     * Holds the listener currently added to the SDK, so a later initChat or onDestroy can remove
     * exactly that one.
     */
    private V2TIMSDKListener imSDKListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        patientChatViewPager = findViewById(R.id.patientChatViewPager);
        patientChatBottomNavigation = findViewById(R.id.patientChatBottomNavigation);

        // Runs the kit initializer, or returns its cached result, before the login below starts.
        AppInitializer.getInstance(getApplicationContext())
                .initializeComponent(TUIKitInitializer.class);
        // Missing preferences give an empty nickname and the user id "-1"; the "" + int
        // concatenation turns the member id into the string id.
        logInIM(SPUtils.getInstance().getString("NICK_NAME",""),
                "" + SPUtils.getInstance().getInt("MEMBER_ID", -1));
    }

    private void initChat() {
        // Without the clear, a second successful login would add the fragments again, giving 4
        // pages, then 6.
        fragmentArrayList.clear();
        tUIContactFragment.setApplyChatListener(this);
        // This listener is set on the class rather than on an instance, which is why onDestroy
        // resets it to null.
        NewFriendActivity.setApplyChatListener(this);

        LogUtils.dTag(TAG, "当前是否是华为手机:" + RomUtils.isHuawei());

        // Huawei devices read their token from token.txt in the app's external "token" folder.
        // Other devices use PUSH_TOKEN from preferences.
        String fileName = getExternalFilesDir("token").getAbsolutePath() + File.separator + "token.txt";
        String huaWeiToken = FileIOUtils.readFile2String(fileName);

        String token = SPUtils.getInstance().getString("PUSH_TOKEN", "");
        // On Huawei the config is (22611, file token); elsewhere it is (0, PUSH_TOKEN), with an
        // empty string when PUSH_TOKEN is unset.
        long businessID = RomUtils.isHuawei() ? 22611 : 0;
        // The pages are built whatever this call returns, because its result is only logged.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(
                new V2TIMOfflinePushConfig(businessID, RomUtils.isHuawei() ? huaWeiToken : token), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.dTag(TAG, "注册离线推送成功");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.dTag(TAG, "注册离线推送失败，错误码:" + code + "-错误信息:" + desc);
                    }
                }
        );

        // The order sets the page indexes: 0 is conversations and 1 is contacts. Both navigation
        // handlers below rely on it.
        fragmentArrayList.add(tUIConversationFragment);
        fragmentArrayList.add(tUIContactFragment);
        ChatFragmentAdapter chatFragmentAdapter = new ChatFragmentAdapter(this, fragmentArrayList);

        // With a limit of 2 and only two pages, both pages stay created while the user switches
        // between them.
        patientChatViewPager.setOffscreenPageLimit(2);
        patientChatViewPager.setAdapter(chatFragmentAdapter);
        //关联底部导航条事件
        patientChatBottomNavigation.setOnNavigationItemSelectedListener((item) -> {
            // An unknown item id leaves the page unchanged, but returning true still marks that
            // item as selected.
            if (item.getItemId() == R.id.im_message) {
                patientChatViewPager.setCurrentItem(0);
            } else if (item.getItemId() == R.id.im_address_book) {
                patientChatViewPager.setCurrentItem(1);
            }
            return true;
        });
        //关联滑动时底部导航条的事件
        patientChatViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The page position is used as the menu index, so the menu items must be in the
                // same order as the fragments.
                patientChatBottomNavigation.setSelectedItemId(patientChatBottomNavigation.getMenu().getItem(position).getItemId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // A re-login replaces the last login's listener, so one kick-off shows one dialog.
        V2TIMManager.getInstance().removeIMSDKListener(imSDKListener);
        imSDKListener = new V2TIMSDKListener() {
            @Override
            public void onConnectFailed(int code, String error) {
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnectSuccess() {
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
            }

            @Override
            public void onKickedOffline() {
                // Because the dialog cannot be cancelled, the user has to choose. Cancel closes
                // this screen. OK logs in again with the same stored identity, which on success
                // runs initChat once more.
                MessageDialog.build()
                        .setTitle("提示")
                        .setMessage("当前账户已在其他端登录，是否重新登录？")
                        .setCancelable(false)
                        .setCancelButtonClickListener((dialog, v) -> {
                            ActivityUtils.finishActivity(ChatActivity.class);
                            return false;
                        })
                        .setOkButtonClickListener((dialog, v) -> {
                            logInIM(SPUtils.getInstance().getString("NICK_NAME", ""),
                                    "" + SPUtils.getInstance().getInt("MEMBER_ID", -1));
                            return false;
                        })
                        .setCancelTextInfo(new TextInfo().setFontColor(com.blankj.utilcode.util.ColorUtils.string2Int("#999999")))
                        .setOkTextInfo(new TextInfo().setFontColor(com.blankj.utilcode.util.ColorUtils.string2Int("#333333")))
                        .setOkButton("确定")
                        .setCancelButton("取消")
                        .show(ChatActivity.this);
            }

            @Override
            public void onUserSigExpired() {

            }
        };
        V2TIMManager.getInstance().addIMSDKListener(imSDKListener);
    }

    @Override
    public void imLogInSuccess() {
        // initChat runs only here, so the pages and listeners exist only after a successful login.
        ToastUtils.showShort("登录成功");
        initChat();
    }

    @Override
    public void imLogInFailed(String msg) {
        super.imLogInFailed(msg);
        // The base class handles the failure first, and then this screen closes.
        ActivityUtils.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This static state outlives the screen. The share flag is reset and the static listeners
        // dropped, so neither NewFriendActivity nor the IM SDK keeps the destroyed activity.
        TUIConversationFragment.isSharePatient = false;
        NewFriendActivity.setApplyChatListener(null);
        V2TIMManager.getInstance().removeIMSDKListener(imSDKListener);
    }

    /**
     * As a static nested class, the adapter holds no reference to the activity. It returns the
     * fragment instances already stored in the list by position, and its page count follows the
     * list size.
     */
    private static class ChatFragmentAdapter extends FragmentStateAdapter {
        private ArrayList<Fragment> fragmentArrayList;

        public ChatFragmentAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Fragment> list) {
            super(fragmentActivity);
            // Only the reference is kept, so clearing or filling the activity's list changes what
            // this adapter serves.
            fragmentArrayList = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentArrayList.size();
        }
    }
}
