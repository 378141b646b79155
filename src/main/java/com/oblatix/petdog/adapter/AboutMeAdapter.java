/*
 * Binds one row of a notification list in which each entry is a like, a comment or a reply,
 * together with the post it belongs to and, for replies, the comment being answered. convert runs
 * once per row and writes that row's views into shared fields, so those fields always point to the
 * last row bound. The click handlers therefore read the row back through view tags (the row
 * position, or the UserInfo on the avatar) and look the item up in mDatas. Names inside texts
 * become bold profile links through processTextViewName. A comment's media goes to a GridView
 * whose column count depends on the item count, and post and quoted-comment media go to horizontal
 * strips through initHorizontalGridView.
 */
package com.oblatix.petdog.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.push.AboutMeInfo;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.HttpGridAdapter;
import com.oblatix.petdog.ui.UserInfoActivity;
import com.oblatix.petdog.ui.WebActivity;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.ui.model.user.AboutMeActivity;
import com.oblatix.petdog.utils.adapter.CommonAdapter;
import com.oblatix.petdog.utils.adapter.ViewHolder;
import com.oblatix.petdog.view.CircleImageView;
import com.oblatix.petdog.view.CommentActivity;
import com.oblatix.petdog.view.HorizontalListView;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiTextView;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AboutMeAdapter extends CommonAdapter<AboutMeInfo> {
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Row views cached by convert; each call overwrites them with the current row's views, so they
     * only hold valid values during that call.
     */
    private CircleImageView newlogoIv;
    private EmojiTextView newNameTv;
    private TextView newTimeTv;
    private EmojiTextView newContentTv;
    private TextView replyTv;
    private EmojiTextView shuoshuoContentTv;
    private EmojiTextView oldContentTv;
    private HorizontalListView shuoshuoResGridview;
    private HorizontalListView oldResGridview;
    private View shuoshuoLayout;
    private View oldLayout;
    /**
     * Activity the adapter was built with, used to start activities and as the context for child
     * adapters.
     */
    private AboutMeActivity act = null;

    public AboutMeAdapter(AboutMeActivity context, List<AboutMeInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.act = context;
    }

    /**
     * Shows the strip only when resLst has at least one entry, and hides it for both null and
     * empty lists. height is passed through to HttpGridAdapter: 90 for the post and 75 for the
     * quoted comment.
     */
    public void initHorizontalGridView(HorizontalListView hlistview,
                                       final List<ResourceInfo> resLst, int height, final String content) {
        int resSize = (resLst == null) ? 0 : resLst.size();
        if (resSize < 1) {
            hlistview.setVisibility(View.GONE);
        } else {
            hlistview.setVisibility(View.VISIBLE);
            HttpGridAdapter adapter = new HttpGridAdapter(act, resLst, height);
            hlistview.setAdapter(adapter);

            hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The item id reported by the adapter is used as the index into resLst, and
                    // the related text is passed along with the chosen resource.
                    int pos = (int) id;
                    GroupFragment.resBrowser(act, resLst.get(pos), content);
                }
            });
        }
    }

    @Override
    public void convert(final ViewHolder helper,
                        final AboutMeInfo info, final int pos, final View convertView) {
        newlogoIv = helper.getView(R.id.newlogoIv);
        newNameTv = helper.getView(R.id.newNameTv);
        newTimeTv = helper.getView(R.id.newTimeTv);
        newContentTv = helper.getView(R.id.newContentTv);
        replyTv = helper.getView(R.id.replyTv);
        shuoshuoContentTv = helper.getView(R.id.shuoshuoContentTv);
        oldContentTv = helper.getView(R.id.oldContentTv);
        shuoshuoResGridview = helper.getView(R.id.shuoshuoResGridview);
        oldResGridview = helper.getView(R.id.oldResGridview);
        oldLayout = helper.getView(R.id.oldLayout);
        shuoshuoLayout = helper.getView(R.id.shuoshuoLayout);
        // The actor shown in the row is taken from the reply first, then the comment, then the
        // like.
        UserInfo uinfo = null;
        if (info.reply != null) {
            uinfo = info.reply.userinfo;
        } else if (info.comment != null) {
            uinfo = info.comment.userinfo;
        } else if (info.zanflag != null) {
            uinfo = info.zanflag.userinfo;
        }
        if (!TextUtils.isEmpty(uinfo.logo)) {
            Picasso.with(context.getApplicationContext())
                    .load(BaseProtocol.getTruePath(uinfo.logo)).centerCrop().fit().into(newlogoIv);
        } else {
            newlogoIv.setImageResource(R.drawable.user);
        }

        newNameTv.setText(uinfo.name);
        String commentContent = "";//评论内容

        // For the displayed text a like takes priority over a comment or reply: it shows fixed
        // text and hides the reply button.
        if (info.zanflag != null) {
            commentContent = "赞了我";
            replyTv.setVisibility(View.GONE);
            // Removing ".0" turns a timestamp ending like "12:30:45.0" into "12:30:45".
            newTimeTv.setText(info.zanflag.time.replace(".0", ""));
        } else {
            if (info.reply != null) {
                commentContent = info.reply.content;
            } else {
                commentContent = info.comment.content;
            }
            AboutMeInfo.CommentInfo tmpInfo;
            if (info.reply != null) {
                tmpInfo = info.reply;
            } else {
                tmpInfo = info.comment;
            }
            // The user id is compared as a string, and the reply button is hidden on the user's
            // own comments and replies.
            if (BaseApplication.userid.equals("" + tmpInfo.userinfo.id)) {
                replyTv.setVisibility(View.GONE);
            } else {
                replyTv.setVisibility(View.VISIBLE);
            }
            newTimeTv.setText((info.reply != null) ? info.reply.time.replace(".0", "") : info.comment.time.replace(".0", ""));
        }
        if (TextUtils.isEmpty(commentContent)) {
            newContentTv.setVisibility(View.GONE);
        } else {
            newContentTv.setVisibility(View.VISIBLE);
            newContentTv.setText(commentContent);
            // General text processing runs first, then the author's name inside the text is turned
            // into a profile link.
            WebActivity.processTextView(newContentTv);
            processTextViewName(newContentTv, uinfo.name, "" + uinfo.id);
        }
        // The avatar carries its UserInfo as a tag, which logoOnClickListener reads back on click.
        newlogoIv.setTag(uinfo);
        newlogoIv.setOnClickListener(logoOnClickListener);
        GridView resourceGridview = helper.getView(R.id.newResGridView);
        // 透明选择器，去掉点击时的高亮背景
        resourceGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        AboutMeInfo.CommentInfo cinfo;
        if (info.reply != null) {
            cinfo = info.reply;
        } else {
            cinfo = info.comment;
        }
        // The column count follows the media count. 0 hides the grid, 1 gives one column, 2, 4, 6
        // or 8 give two columns, and any other count gives three. For example, 4 images form a 2 x
        // 2 block, while 5 images are laid out in rows of three.
        int resourceSize = (cinfo == null || cinfo.resourceinfos == null) ? 0 : cinfo.resourceinfos.size();
        if (resourceSize == 0) {
            resourceGridview.setVisibility(View.GONE);
        } else if (resourceSize == 1) {
            resourceGridview.setVisibility(View.VISIBLE);
            resourceGridview.setNumColumns(1);
        } else if (resourceSize == 2 || resourceSize == 4 || resourceSize == 6 || resourceSize == 8) {
            resourceGridview.setVisibility(View.VISIBLE);
            resourceGridview.setNumColumns(2);
        } else {
            resourceGridview.setVisibility(View.VISIBLE);
            resourceGridview.setNumColumns(3);
        }

        // When neither a reply nor a comment exists, the adapter receives a null list and empty
        // text.
        ResourceGridviewAdapter adapter = new ResourceGridviewAdapter(act,
                (cinfo == null) ? null : cinfo.resourceinfos, R.layout.petsale_pet_show_item, cinfo == null ? "" : cinfo.content);
        resourceGridview.setAdapter(adapter);
        // Position tags let the shared listeners find this row again in mDatas.
        replyTv.setTag(pos);
        replyTv.setOnClickListener(replyOnClickListener);

        AboutMeInfo.ShuoShuoInfo shuoshuo = info.shuoshuo;
        String userStr = "";
        if (shuoshuo.userinfo != null) {
            // The poster's name is wrapped in a blue font tag and followed by ": " before the post
            // text. The whole string is then parsed as HTML.
            userStr = (shuoshuo.userinfo == null) ? "" : "<font color='#2D68AE'><nobr>" + shuoshuo.userinfo.name + "</nobr></font>: ";
        }
        Spanned data = Html.fromHtml(userStr + ((TextUtils.isEmpty(shuoshuo.content)) ? "" : shuoshuo.content));
        shuoshuoContentTv.setText(data);
        WebActivity.processTextView(shuoshuoContentTv);
        processTextViewName(shuoshuoContentTv, shuoshuo.userinfo.name, "" + shuoshuo.userinfo.id);
        // Post media uses the strip with height 90.
        initHorizontalGridView(shuoshuoResGridview, shuoshuo.resourceinfos, 90, shuoshuo.content);
        shuoshuoLayout.setTag(pos);
        shuoshuoLayout.setOnClickListener(commentListOnclickListener);
        shuoshuoContentTv.setTag(pos);
        // The text view's other-click callback is routed to the same handler as the surrounding
        // block, so both open the post's comment list.
        shuoshuoContentTv.listener2 = new EmojiTextView.OnOtherClick() {
            @Override
            public void onOtherClick(View v) {
                commentListOnclickListener.onClick(v);
            }
        };


        // The quoted block appears only for replies and shows info.comment, the comment that was
        // answered. It includes that comment's author link and a media strip with height 75.
        if (info.reply == null) {
            oldLayout.setVisibility(View.GONE);
        } else {
            oldLayout.setVisibility(View.VISIBLE);
            AboutMeInfo.CommentInfo oldInfo = info.comment;
            Spanned oldData = Html.fromHtml("<font color='#2D68AE'><nobr>" + oldInfo.userinfo.name + "</nobr></font>: " + ((TextUtils.isEmpty(oldInfo.content)) ? "" : oldInfo.content));
            oldContentTv.setText(oldData);
            WebActivity.processTextView(oldContentTv);

            processTextViewName(oldContentTv, oldInfo.userinfo.name, "" + oldInfo.userinfo.id);
            initHorizontalGridView(oldResGridview, oldInfo.resourceinfos, 75, oldInfo.content);
        }
    }

    /**
     * Before the profile opens, the chat SDK's cached user data is refreshed with this id, name
     * and logo URI. The URI is null when there is no logo.
     */
    private View.OnClickListener logoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserInfo userinfo = (UserInfo) v.getTag();
            RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(""+ userinfo.id, userinfo.name,	TextUtils.isEmpty(userinfo.logo)?null:Uri.parse(BaseProtocol.getTruePath(userinfo.logo))));
            Intent intent = new Intent(act,UserInfoActivity.class);
            intent.putExtra("userid", ""+userinfo.id );
            act.startActivity(intent);
        }
    };
    private View.OnClickListener replyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            AboutMeInfo info = mDatas.get(pos);
            // Uses the reply when it has an author and otherwise the comment. The chosen id must
            // parse as an int, or parseInt throws.
            final AboutMeInfo.CommentInfo cinfo = (info.reply != null && info.reply.userinfo != null) ? info.reply : info.comment;
            int typeId = Integer.parseInt(cinfo.id);
            // Opens the comment screen with the flag false and type 2 for this comment id.
            CommentActivity.startCommentActivity(act, false, 2, typeId, null);
            // After 200 ms, the edit field's hint is set to reply to the author's name, but only
            // if the comment screen's instance and its edit field exist by then. Otherwise no hint
            // is set.
            BaseApplication.mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommentActivity.instance != null && CommentActivity.instance.contentEdit != null) {
                        CommentActivity.instance.contentEdit.setHint("回复 " + cinfo.userinfo.name + ":");
                    }
                }
            }, 200);
        }
    };

    private View.OnClickListener commentListOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a tag are ignored.
            if (v.getTag() != null) {
                Integer pos = (Integer) v.getTag();
                AboutMeInfo info = mDatas.get(pos);
                Integer shuoshuoId = 0;
                // A post id that does not parse as an int ends the click without opening anything.
                try {
                    shuoshuoId = Integer.parseInt(info.shuoshuo.id);
                } catch (Exception e) {
                    return;
                }
                // Posts without a title open with type 1, and posts with a title open with type 3.
                int talkTypeId = TextUtils.isEmpty(info.shuoshuo.title) ? 1 : 3;
                CommentActivity.startCommentActivity(act, true, talkTypeId, shuoshuoId, null);
            }
        }
    };

    /**
     * Builds a single link on name, bold and colored #2D68AE, that opens the profile for userid.
     * The underline is off for a non-empty name and on for an empty one.
     */
    public List<Link> getNameLinks(final TextView tv, String name, final String userid) {
        List<Link> links = new ArrayList<>();
        Link nameLink = new Link(name);
        nameLink.setTypeface(Typeface.DEFAULT_BOLD);
        nameLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                Intent intent = new Intent(act, UserInfoActivity.class);
                intent.putExtra("userid", "" + userid);
                act.startActivity(intent);
            }
        });
        nameLink.setTextColor(Color.parseColor("#2D68AE"));
        nameLink.setHighlightAlpha(.4f);
        if (!TextUtils.isEmpty(name)) {
            nameLink.setUnderlined(false);
        } else {
            nameLink.setUnderlined(true);
        }
        nameLink.setBold(true);
        links.add(nameLink);
        return links;
    }

    public void processTextViewName(TextView tv, String name, final String userid) {
        // A null name is replaced by a tab character, so the link is always built on a non-null
        // text.
        if (name == null) {
            name = "\t";
        }
        // setFindCount(1) asks the link builder for a single match of the name.
        LinkBuilder.on(tv)
                .addLinks(getNameLinks(tv, name, userid))
                .setFindCount(1)
                .build();
    }
}
