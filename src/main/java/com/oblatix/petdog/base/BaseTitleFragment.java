package com.oblatix.petdog.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.model.user.AboutMeActivity;

/**
 * Fragment whose layout includes the title bar; the group top-bar views exist only in group_fragment.
 */
public abstract class BaseTitleFragment extends BaseFragment {
    protected TextView titleText, rightText;
    public ImageButton rightBtn;
    protected LinearLayout backBtn;
    protected RadioGroup shuoshuoRGroup;
    protected RadioButton fujinRBtn, tuijianRBtn;
    /** iv_dialog opens the about-me notifications; ll_dialog shows their new count; ll_dialog2 holds the feed tabs. */
    protected ImageView iv_dialog;
    protected LinearLayout ll_dialog, ll_dialog2;

    @Override
    public void initView(View view) {
        titleText = (TextView) view.findViewById(R.id.activity_title_text);
        rightText = (TextView) view.findViewById(R.id.activity_right_text);
        rightBtn = (ImageButton) view.findViewById(R.id.activity_right_btn);
        backBtn = (LinearLayout) view.findViewById(R.id.activity_back_btn);
        // findViewById gives null for ids the layout lacks, so outside group_fragment these fields
        // stay null.
        shuoshuoRGroup = (RadioGroup) view.findViewById(R.id.shuoshuoRGroup);
        fujinRBtn = (RadioButton) view.findViewById(R.id.fujinRBtn);
        tuijianRBtn = (RadioButton) view.findViewById(R.id.tuijianRBtn);
        iv_dialog = (ImageView) view.findViewById(R.id.iv_dialog);
        ll_dialog = (LinearLayout) view.findViewById(R.id.ll_dialog);
        ll_dialog2 = (LinearLayout) view.findViewById(R.id.ll_dialog2);
        // Back finishes the whole host activity, not only this fragment.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void hideBack() {
        backBtn.setVisibility(View.GONE);
    }

    /** A tap on iv_dialog or on the new-count bar opens the about-me screen. */
    public void showAboutMe(final MainActivity act) {
        // One listener serves both views, so the icon and the count bar lead to the same screen.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.startActivity(new Intent(act, AboutMeActivity.class));
            }
        };
        // iv_dialog and ll_dialog exist only in group_fragment; on another layout this call fails
        // on null.
        iv_dialog.setOnClickListener(l);
        ll_dialog.setOnClickListener(l);
    }

    /** ll_dialog shows only while there are new items; its first child (a TextView) shows how many. */
    public void showAboutMeMsgCount(int count) {
        // At zero or below, the old text stays and only the bar is hidden.
        if (count > 0) {
            ((TextView) ll_dialog.getChildAt(0)).setText(String.valueOf(count));
        }
        ll_dialog.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
