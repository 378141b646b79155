/*
 * Binds each comment to a list row: a relative time, an HTML line made of the commenter's name, an
 * optional reply target and the content, and a grid of attached media. The names in that line
 * become bold blue links that open UserInfoActivity with the clicked user's id as the "userid"
 * extra. A tap elsewhere on the text goes through listener2. It reads the row position stored in
 * the view's tag and, for a comment written by someone other than the signed-in user, sets the
 * owning CommentActivity's type, typeid and input hint to target that comment.
 */
package com.oblatix.petdog.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.ResourceGridviewAdapter;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.UserInfoActivity;
import com.oblatix.petdog.ui.WebActivity;
import com.oblatix.petdog.utils.CommentData;
import com.oblatix.petdog.utils.MyDateUtils;
import com.oblatix.petdog.utils.adapter.CommonAdapter;
import com.oblatix.petdog.utils.adapter.ViewHolder;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends CommonAdapter<CommentData> {

    /**
     * The owning screen; listener2 writes its reply fields, and it is the context handed to each
     * media grid adapter.
     */
    private CommentActivity act;

    public CommentListAdapter(CommentActivity act, List<CommentData> mDatas, int itemLayoutId) {
        super(act, mDatas, itemLayoutId);
        this.act = act;
    }

    /**
     * 获取评论用户的显示名称
     * @param commentUserInfo 评论用户信息
     * @return 用户显示名称，如果用户信息或名称为空返回制表符占位
     */
    private String getCommentDisplayName(UserInfo commentUserInfo) {
        return (commentUserInfo != null && commentUserInfo.name != null) ? commentUserInfo.name : "\t";
    }

    /**
     * 获取用户的显示名称
     * @param userInfo 用户信息
     * @return 用户显示名称，如果用户信息或名称为空返回空格占位
     */
    private String getUserDisplayName(UserInfo userInfo) {
        return (userInfo != null && userInfo.name != null) ? userInfo.name : "    ";
    }

    /**
     * 更新评论内容的 TextView
     * @param tv 要更新的 TextView
     * @param commentUserInfo 评论用户信息
     * @param userInfo 接收评论的用户信息（可能为null）
     * @param content 评论内容
     */
    private void updateTextView(TextView tv, UserInfo commentUserInfo, UserInfo userInfo, String content) {
        String commentUsername = getCommentDisplayName(commentUserInfo);
        String username = getUserDisplayName(userInfo);
        // For commenter A, target B and content hi, the rendered text reads A 回复 B: hi with both
        // names enlarged; without a target it reads A: hi.
        String displayText = "<big>" + commentUsername + "</big>" +
                (userInfo != null ? " 回复 <big>" + username + "</big>: " : ": ") +
                content;
        tv.setText(Html.fromHtml(displayText));
        // The links are applied to the already rendered text; a find count of 1 links only the
        // first match of each name, so the same name appearing again in the content stays plain.
        LinkBuilder.on(tv)
                .addLinks(createLinks(commentUserInfo, userInfo))
                .setFindCount(1)
                .build();
    }

    /**
     * 创建可点击的用户信息链接
     * @param commentUserInfo 评论用户信息
     * @param userInfo 接收评论的用户信息
     * @return 包含用户信息链接的列表
     */
    private List<Link> createLinks(UserInfo commentUserInfo, UserInfo userInfo) {
        // The commenter link always comes first; the target link is added only when a target user
        // exists.
        List<Link> links = new ArrayList<>();

        Link commentLink = new Link(getCommentDisplayName(commentUserInfo));
        commentLink.setTypeface(Typeface.DEFAULT_BOLD)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        Activity act = (Activity) context;
                        Intent i = new Intent(act, UserInfoActivity.class);
                        i.putExtra("userid", commentUserInfo.id + "");
                        act.startActivity(i);
                    }
                })
                .setTextColor(Color.parseColor("#2D68AE"))
                .setHighlightAlpha(.4f);
        // The display name is empty only when the user's name is an empty string, and only then is
        // the link underlined.
        if (!TextUtils.isEmpty(getCommentDisplayName(commentUserInfo))) {
            commentLink.setUnderlined(false);
        } else {
            commentLink.setUnderlined(true);
        }
        commentLink.setBold(true);

        Link userLink;
        if (userInfo != null) {
            // The leading space lets the pattern match the target name where it follows 回复 and a
            // space in the rendered line.
            userLink = new Link(" " + getUserDisplayName(userInfo));
            userLink.setTypeface(Typeface.DEFAULT_BOLD)
                    .setOnClickListener(new Link.OnClickListener() {
                        @Override
                        public void onClick(String clickedText) {
                            Activity act = (Activity) context;
                            Intent i = new Intent(act, UserInfoActivity.class);
                            i.putExtra("userid", userInfo.id + "");
                            act.startActivity(i);
                        }
                    })
                    .setTextColor(Color.parseColor("#2D68AE"))
                    .setHighlightAlpha(.4f);
            if (!TextUtils.isEmpty(" " + getUserDisplayName(userInfo))) {
                userLink.setUnderlined(false);
            } else {
                userLink.setUnderlined(true);
            }
            userLink.setBold(true);
        } else {
            userLink = null;
        }

        links.add(commentLink);
        if (userLink != null) {
            links.add(userLink);
        }
        return links;
    }

    @Override
    public void convert(ViewHolder helper, CommentData t, final int pos, View v) {
        final EmojiTextView commentTv = helper.getView(R.id.tv_message_text);
        TextView timeTv = helper.getView(R.id.timeTv);
        GridView commentResGridview = helper.getView(R.id.commentResGridview);
        ResourceGridviewAdapter resAdapter; // 资源显示

        timeTv.setText(MyDateUtils.fromToday(t.time));
        // The row position is stored on the text view so listener2 can look up the tapped comment
        // in mDatas; it is set again on each bind.
        commentTv.setTag(pos);
        commentTv.listener2 = listener2;

        // The text and its links are set before WebActivity.processTextView runs on the same view.
        updateTextView(commentTv, t.commentUserInfo, t.userInfo, t.content);
        WebActivity.processTextView(commentTv);

        int count = t.resourceInfos == null ? 0 : t.resourceInfos.size();

        if (count == 0) {
            commentResGridview.setVisibility(View.GONE);
            // Clearing the adapter keeps media from an earlier bound item out of a row whose
            // comment has none.
            commentResGridview.setAdapter(null);
        } else {
            // 1 item gives one column, 2, 4, 6 or 8 give two, and any other count such as 3, 5 or
            // 9 gives three; for example 4 images form a 2 by 2 grid, while 5 form rows of three
            // and two.
            if (count == 1) {
                commentResGridview.setVisibility(View.VISIBLE);
                commentResGridview.setNumColumns(1);
            } else if (count == 2 || count == 4 || count == 6 || count == 8) {
                commentResGridview.setVisibility(View.VISIBLE);
                commentResGridview.setNumColumns(2);
            } else {
                commentResGridview.setVisibility(View.VISIBLE);
                commentResGridview.setNumColumns(3);
            }
            commentResGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // A new grid adapter is built on each bind from this comment's resources, with the
            // comment text passed along.
            resAdapter = new ResourceGridviewAdapter(act, t.resourceInfos,
                    R.layout.petsale_pet_show_item, t.content);
            commentResGridview.setAdapter(resAdapter);
        }
    }

    EmojiTextView.OnOtherClick listener2 = new EmojiTextView.OnOtherClick() {

        @Override
        public void onOtherClick(View v) {
            int pos = (Integer) v.getTag();
            // The ids are compared as strings; for a comment by user 42 while
            // BaseApplication.userid is "42", nothing changes, so only other users' comments
            // become reply targets.
            if (!BaseApplication.userid.equals(mDatas.get(pos).commentUserInfo.id + "")) {
                act.type = 2;
                act.typeid = mDatas.get(pos).id;  // @ 评论
                act.contentEdit.setHint("回复 " + mDatas.get(pos).commentUserInfo.name + ":");
            }
        }
    };

}
