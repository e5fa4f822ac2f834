package com.tencent.qcloud.tuikit.tuiconversation.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for TUIKit's conversation page (TUIKit is not served): a plain label.
 */
public class TUIConversationFragment extends Fragment {
    public static boolean isSharePatient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // TUIKit's page lists conversations; this stub shows one fixed label.
        TextView label = new TextView(inflater.getContext());
        label.setText("会话");
        return label;
    }
}
