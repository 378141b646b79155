package com.oblatix.petdog.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.bean.AddressInfo;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.model.user.MyInfoActivity;
import com.oblatix.petdog.utils.CommentData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    private ActivityController<CommentActivity> controller;

    @Before
    public void setUp() {
        BaseApplication.userid = "1";
        BaseApplication.curUserInfo = new UserInfo(1, "小明");
        BaseApplication.addressInfo = new AddressInfo(330105, "浙江", "杭州", "拱墅");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BaseApplication.curUserInfo = null;
        BaseApplication.addressInfo = null;
    }

    /** Opens the screen the way the callers do: startCommentActivity, then the started intent. */
    private CommentActivity open(boolean showCommentListFlag, int type, Integer typeid, Integer questionType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentActivity.startCommentActivity(host, showCommentListFlag, type, typeid, questionType);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        return controller.get();
    }

    private void send(CommentActivity act, String text) {
        act.contentEdit.setText(text);
        act.sendBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        return ((TextView) toast.getView().findViewById(R.id.msgTv)).getText().toString();
    }

    @Test
    public void sendWithoutNameAsksForProfile() {
        BaseApplication.curUserInfo = new UserInfo(1, "");
        CommentActivity act = open(false, 1, 8, null);
        send(act, "好可爱");
        assertEquals("请完善用户信息后重试", lastToast());
        assertEquals(MyInfoActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendWithEmojiIsRefused() {
        CommentActivity act = open(false, 1, 8, null);
        send(act, "好可爱\uD83D\uDE00");
        assertEquals("请删除表情后重试", lastToast());
    }

    @Test
    public void postWithoutTypeIsRefused() {
        CommentActivity act = open(false, 0, 0, 0);
        act.findViewById(R.id.selectBtn).performClick();
        send(act, "想领养一只小狗");
        assertEquals("请选择说说类型", lastToast());
    }

    @Test
    public void newPostOpensTheTypePanel() {
        CommentActivity act = open(false, 0, 0, 0);
        assertEquals(View.VISIBLE, act.findViewById(R.id.typeLLayout).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.commentListRLayout).getVisibility());
    }

    @Test
    public void commentOnPostKeepsTypeAndId() {
        CommentActivity act = open(false, 1, 8, null);
        assertEquals(1, act.type);
        assertEquals(8, act.typeid);
        assertEquals(View.GONE, act.findViewById(R.id.typeLLayout).getVisibility());
    }

    @Test
    public void replyIsTypeTwoWithTheCommentId() {
        // AboutMeAdapter's reply button
        CommentActivity act = open(false, 2, 57, null);
        assertEquals(2, act.type);
        assertEquals(57, act.typeid);
        assertEquals(View.GONE, act.findViewById(R.id.typeLLayout).getVisibility());
    }

    @Test
    public void tapOnOthersCommentTurnsSendIntoReply() {
        CommentActivity act = open(false, 1, 8, null);
        List<CommentData> list = new ArrayList<>();
        list.add(new CommentData(null, new UserInfo(2, "阿黄"), 99, "汪", "2020-01-01 13:00:00", null));
        CommentListAdapter adapter = new CommentListAdapter(act, list, R.layout.group_message_item);
        View tv = new View(act);
        tv.setTag(0);
        adapter.listener2.onOtherClick(tv);
        assertEquals(2, act.type);
        assertEquals(99, act.typeid);
        assertEquals("回复 阿黄:", act.contentEdit.getHint().toString());
    }
}
