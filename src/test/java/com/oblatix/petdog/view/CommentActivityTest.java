/*
 * Tests CommentActivity, the screen for posting a comment, reply or post. It is opened as callers
 * open it, from an intent started by startCommentActivity or by a feed row button. setUp puts a
 * logged-in user, a profile and a location into BaseApplication statics. tearDown destroys the
 * live screen, closes feeds and clears the statics so they do not leak into the next test. One
 * test covers the checks made before sending, one covers an upload that fails, and one follows a
 * comment and a reply between two users through GroupFragment feeds from GroupFragmentTest.
 */
package com.oblatix.petdog.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.protocol.bean.AddressInfo;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.ui.fragment.GroupFragmentTest;
import com.oblatix.petdog.ui.model.user.MyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * The last screen opened by open; it is destroyed before the next one is built and again in
     * tearDown.
     */
    private ActivityController<CommentActivity> controller;

    @Before
    public void setUp() {
        BaseApplication.userid = "1";
        BaseApplication.curUserInfo = new UserInfo(1, "小明");
        BaseApplication.addressInfo = new AddressInfo(330105, "浙江", "杭州", "拱墅");
        // Location permissions are granted so the screen can start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GroupFragmentTest.closeFeeds();
        BaseApplication.curUserInfo = null;
        BaseApplication.addressInfo = null;
    }

    /** Opens the screen the way the callers do: startCommentActivity, then the started intent. */
    private CommentActivity open(boolean showCommentListFlag, int type, Integer typeid, Integer questionType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentActivity.startCommentActivity(host, showCommentListFlag, type, typeid, questionType);
        // The host activity is a plain Activity, and the intent it started must target
        // CommentActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        return controller.get();
    }

    private void send(CommentActivity act, String text) {
        act.contentEdit.setText(text);
        act.sendBtn.performClick();
        // Idling runs whatever the click posted, so a refusal toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The app's toasts use a custom view, so the text is read from its msgTv.
        return ((TextView) toast.getView().findViewById(R.id.msgTv)).getText().toString();
    }

    @Test
    public void sendIsRefusedWithoutNameWithEmojiOrWithoutType() {
        // An empty user name makes the send fail before any request, and the screen starts
        // MyInfoActivity.
        BaseApplication.curUserInfo = new UserInfo(1, "");
        CommentActivity act = open(false, 1, 8, null);
        send(act, "好可爱");
        assertEquals("请完善用户信息后重试", lastToast());
        assertEquals(MyInfoActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        BaseApplication.curUserInfo = new UserInfo(1, "小明");
        // The escape is a surrogate pair forming one emoji, and the text is refused for it.
        send(act, "好可爱\uD83D\uDE00");
        assertEquals("请删除表情后重试", lastToast());

        // Opened with type, typeid and questionType all 0; after the select button, sending with
        // no type chosen is refused.
        act = open(false, 0, 0, 0);
        act.findViewById(R.id.selectBtn).performClick();
        send(act, "想领养一只小狗");
        assertEquals("请选择说说类型", lastToast());
    }

    @Test
    public void aPictureThatCannotBeUploadedIsReportedAndNothingIsSent() throws Exception {
        PetServer.start();
        CommentActivity act = open(false, 1, 8, null);
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", pic);
        // The picture is attached through the same call the app uses for a chosen photo.
        MainActivity.addFile(act, pic.getPath());
        // the picture is removed from the phone before it is sent, so it can't be read
        assertTrue(pic.delete());
        act.contentEdit.setText("看我家狗");
        act.sendBtn.performClick();
        TestSupport.waitFor(() -> "上传失败,请重试".equals(TestSupport.toastText()));
        // A failed upload leaves the screen open with the text still unsent.
        assertFalse(act.isFinishing());
    }

    /** The comment screen a button of the post's feed row opens. */
    private CommentActivity fromRow(GroupFragment feed, String post, int button) {
        GroupFragmentTest.row(feed, post).findViewById(button).performClick();
        // Settling lets the click's work finish before the started intent is read from the feed's
        // activity.
        GroupFragmentTest.settle();
        Intent intent = shadowOf(feed.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    /** The shown comment rows' text, once the list has loaded this many. */
    private List<String> comments(CommentActivity act, int count) {
        // Waits for the loaded data first, then settles so the ListView has laid out those rows.
        TestSupport.waitFor(() -> act.commentList.size() == count);
        GroupFragmentTest.settle();
        ListView list = act.findViewById(R.id.refreshListview);
        List<String> texts = new ArrayList<>();
        // Header views come first in the ListView and are skipped, so only comment rows are read.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_message_text)).getText().toString());
        }
        return texts;
    }

    private void sendAndFinish(CommentActivity act, String text) {
        act.contentEdit.setText(text);
        act.sendBtn.performClick();
        // A successful send finishes the screen and shows this toast.
        TestSupport.waitFor(act::isFinishing);
        assertEquals("发表评论成功", lastToast());
    }

    @Test
    public void commentAndReplyFromTheFeedRow() throws Exception {
        PetServer.start();
        // User 101 publishes a post in zone 110101, so it appears in the feeds opened below.
        GroupFragmentTest.publish("101", 110101, "求推荐好用的狗狗沐浴露");
        // another user comments from the row's comment button (no list), then sees it in the list
        GroupFragment feed = GroupFragmentTest.openFeed("102");
        CommentActivity act = fromRow(feed, "求推荐好用的狗狗沐浴露", R.id.addCommentIv);
        // Opened from the comment icon, the screen hides its comment list.
        assertEquals(View.GONE, act.findViewById(R.id.commentListRLayout).getVisibility());
        sendAndFinish(act, "我用的是宠物店买的那款");
        act = fromRow(feed, "求推荐好用的狗狗沐浴露", R.id.commentListTv);
        // The comment-count link opens the screen with the list, which now shows the new comment.
        assertEquals(Arrays.asList("旺财妈妈: 我用的是宠物店买的那款"), comments(act, 1));

        // the author taps that comment and sends: a reply to it
        feed = GroupFragmentTest.openFeed("101");
        act = fromRow(feed, "求推荐好用的狗狗沐浴露", R.id.commentListTv);
        comments(act, 1);
        ListView list = act.findViewById(R.id.refreshListview);
        // Tapping the text of the first comment row, just past the headers, turns the send into a
        // reply.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_message_text).performClick();
        assertEquals(2, act.type);
        // A reply has type 2 and the replied comment's id as typeid.
        assertEquals(act.commentList.get(0).id, act.typeid);
        assertEquals("回复 旺财妈妈:", act.contentEdit.getHint().toString());
        sendAndFinish(act, "谢谢推荐");
        act = fromRow(feed, "求推荐好用的狗狗沐浴露", R.id.commentListTv);
        assertEquals(Arrays.asList("旺财妈妈: 我用的是宠物店买的那款", "小白 回复 旺财妈妈: 谢谢推荐"), comments(act, 2));
        // tapping one's own reply keeps the send a comment on the post
        list = act.findViewById(R.id.refreshListview);
        // The second comment row is the author's own reply, one past the first row.
        int own = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(own), own, list.getItemIdAtPosition(own));
        // The item click on one's own reply leaves type at 1, a comment on the post.
        assertEquals(1, act.type);
    }
}
