package com.tencent.qcloud.tuikit.tuicontact.ui.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for TUIKit's contacts page (TUIKit is not served): a plain label that keeps the screen
 * that handles chat applications.
 */
public class TUIContactFragment extends Fragment {
    private Activity applyChatListener;

    public void setApplyChatListener(Activity applyChatListener) {
        this.applyChatListener = applyChatListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView label = new TextView(inflater.getContext());
        label.setText("通讯录");
        return label;
    }
}
