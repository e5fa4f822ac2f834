package com.tencent.qcloud.tuikit.tuicontact.ui.pages;

import android.app.Activity;

/**
 * Stand-in for TUIKit's new-friend page (TUIKit is not served): keeps, statically, the screen that
 * handles chat applications.
 */
public class NewFriendActivity extends Activity {
    public static Activity applyChatListener;

    public static void setApplyChatListener(Activity applyChatListener) {
        NewFriendActivity.applyChatListener = applyChatListener;
    }
}
