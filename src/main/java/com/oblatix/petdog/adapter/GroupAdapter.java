/*
 * Binds each pet-show post in a fragment's list to its row: author avatar and name, time, place,
 * text, a media grid, a like box, and comment and share controls. convert fills the row and stores
 * the adapter position in each clickable view's tag, and the shared listeners read that tag back
 * to find the post in mDatas. Comment, share and add-comment taps first scroll the fragment's list
 * so the row reaches the top, with a slide whose length getAnimTime derives from the row's offset,
 * and act only when the slide ends. Likes made here are kept in zanIds so that recycled rows
 * redraw them.
 */
package com.oblatix.petdog.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.protocol.impl.Pro06Zan;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.UserInfoActivity;
import com.oblatix.petdog.ui.UserShuoshuoActivity;
import com.oblatix.petdog.ui.WebActivity;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.utils.adapter.CommonAdapter;
import com.oblatix.petdog.utils.adapter.ViewHolder;
import com.oblatix.petdog.view.CircleImageView;
import com.oblatix.petdog.view.CommentActivity;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiTextView;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupAdapter extends CommonAdapter<RecyclerBean> {

    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * These view fields are reassigned on every convert call, so they only point at the row bound
     * most recently; the listeners take their row from the view passed to them instead.
     */
    private CircleImageView logoIv;//头像
    private EmojiTextView nameTv;//姓名
    private TextView timeTv;//时间
    private TextView addrTv;//地点
    private EmojiTextView contentTv;
    private CheckBox zanCBox;
    private TextView commentListTv;
    private ImageView addCommentIv;
    private ImageView shareIv;
    private ImageView questionFlagIv;

    /**
     * The hosting Activity, cast from the constructor's context; CommentActivity is started from
     * it, and convert checks its type to decide whether to hide places.
     */
    private Activity act = null;
    /**
     * Owner of refreshListView, which the click listeners scroll and animate, and of
     * createAdapter, which supplies each row's media grid adapter.
     */
    private GroupFragment curFragment = null;
    /**
     * Set in the constructor to the display height less 100 pixels; getAnimTime divides by it.
     */
    private int screenHeight = 0;//屏幕高度
    /** The posts liked here, so a row bound again keeps its box checked and disabled. */
    private final Set<Integer> zanIds = new HashSet<>();

    /**
     * Opens the comments of the tapped post; the tag holds the adapter position set in convert,
     * and a view without a tag is ignored.
     */
    private View.OnClickListener commentListOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                final Integer pos = (Integer) v.getTag();
                /**
                 * 点击查看所有评论时,先播放动画,动画完成后跳转到评论页面
                 */
                int time = getAnimTime(pos);
                // 创建动画对象,参数为public TranslateAnimation(float fromXDelta,float toXDelta, float fromYDelta, float toYDelta)
                Animation a1 = new TranslateAnimation(0, 0, -1, 0);
                a1.setFillAfter(true);//如果为true，该变换将保持视图超越动画持续时间的最后一个变换。
                a1.setDuration(time);//动画持续时间
                a1.setFillBefore(false);//如果为true，视图对象将一直保持动画的第一帧之前的值，直到动画开始的时候。
                a1.setInterpolator(new LinearInterpolator());//线性
                a1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The post is looked up by position only when the animation ends, so it
                        // reads whatever mDatas holds at that index at that moment.
                        Integer shuoshuoId = mDatas.get(pos).id;

                        // Differs from the add-comment tap only in passing true here where that
                        // one passes false.
                        CommentActivity.startCommentActivity(act, true, 1, shuoshuoId, null);
                    }
                });
                curFragment.refreshListView.startAnimation(a1);
                // Like getAnimTime, this adds one to the adapter position to get the row's list
                // position, and it scrolls that row to the top over 100 ms.
                curFragment.refreshListView.smoothScrollToPositionFromTop(pos + 1, 0, 100);
            }
        }
    };

    /**
     * Shares the tapped post after the same scroll and slide: its text, a link built from
     * WEB_SHUOSHUO_SUFFIX and the post id, and the first media item's thumbnail.
     */
    private View.OnClickListener shareOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                final Integer pos = (Integer) v.getTag();
                /**
                 * 点击分享时,先播放动画,动画完成后分享该条说说
                 */
                int time = getAnimTime(pos);
                // 创建动画对象,参数为public TranslateAnimation(float fromXDelta,float toXDelta, float fromYDelta, float toYDelta)
                Animation a1 = new TranslateAnimation(0, 0, -1, 0);
                a1.setFillAfter(true);//如果为true，该变换将保持视图超越动画持续时间的最后一个变换。
                a1.setDuration(time);//动画持续时间
                a1.setFillBefore(false);//如果为true，视图对象将一直保持动画的第一帧之前的值，直到动画开始的时候。
                a1.setInterpolator(new LinearInterpolator());//线性
                a1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Integer shuoshuoId = mDatas.get(pos).id;

                        String imageUrl = null;
                        RecyclerBean bean = mDatas.get(pos);
                        List<ResourceInfo> resLst = bean.resourceinfos;
                        // A post without media is shared with a null image URL.
                        if (resLst != null && resLst.size() > 0) {
                            imageUrl = BaseProtocol.getTruePath(resLst.get(0).thumbnail);
                        }
                        BaseProtocol.showShare(bean.content, BaseProtocol.WEB_SHUOSHUO_SUFFIX + shuoshuoId,imageUrl);
                    }
                });
                curFragment.refreshListView.startAnimation(a1);
                curFragment.refreshListView.smoothScrollToPositionFromTop(pos + 1, 0, 100);
            }
        }
    };

    private View.OnClickListener addCommentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // This listener has no null check on the tag, so it relies on convert having tagged
            // the view with a position.
            final Integer pos = (Integer) v.getTag();
            /**
             * 点击添加评论时,先播放动画,动画完成后跳转到评论页面
             */
            int time = getAnimTime(pos);
            // 创建动画对象,参数为public TranslateAnimation(float fromXDelta,float toXDelta, float fromYDelta, float toYDelta)
            Animation a1 = new TranslateAnimation(0, 0, -1, 0);
            a1.setFillAfter(true);//如果为true，该变换将保持视图超越动画持续时间的最后一个变换。
            a1.setDuration(time);//动画持续时间
            a1.setFillBefore(false);//如果为true，视图对象将一直保持动画的第一帧之前的值，直到动画开始的时候。
            a1.setInterpolator(new LinearInterpolator());//线性
            a1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Integer shuoshuoId = mDatas.get(pos).id;

                    CommentActivity.startCommentActivity(act, false, 1, shuoshuoId, null);
                }
            });
            curFragment.refreshListView.startAnimation(a1);
            curFragment.refreshListView.smoothScrollToPositionFromTop(pos + 1, 0, 100);
        }
    };

    /**
     * Returns the slide duration in milliseconds for the row at adapter position pos, scaling the
     * distance of its top from the list top so that a full screenHeight takes 100 ms. With
     * screenHeight 1820 and the row's top at 910, the result is 100 * 910 / 1820 = 50, and a row
     * already at the top gives 0. The row must be on screen, because getChildAt only covers
     * visible children.
     */
    public int getAnimTime(int pos){
        int start = curFragment.refreshListView.getFirstVisiblePosition();
        // Child views are indexed from the first visible position, and the + 1 turns the adapter
        // position into the list position.
        int index = pos - start + 1;
        return (int) (100.0 * Math.abs(curFragment.refreshListView.getChildAt(index).getTop()) / screenHeight);
    }

    /**
     * Opens the tapped author's profile; this tag holds the author's UserInfo rather than a
     * position.
     */
    private View.OnClickListener logoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserInfo userinfo = (UserInfo) v.getTag();
            // Refreshes the RongIM user cache with this author's id, name and avatar before
            // opening the profile, passing a null avatar when the logo is empty.
            io.rong.imlib.model.UserInfo newUserInfo = new io.rong.imlib.model.UserInfo(userinfo.id + "", userinfo.name, TextUtils.isEmpty(userinfo.logo) ? null : Uri.parse(BaseProtocol.getTruePath(userinfo.logo)));
            RongIM.getInstance().refreshUserInfoCache(newUserInfo);
            // Casts the adapter's context, as the constructor does, to start the profile screen
            // with the user id as a string extra.
            Activity act = (Activity) context;
            Intent intent = new Intent(act, UserInfoActivity.class);
            intent.putExtra("userid", "" + userinfo.id);
            act.startActivity(intent);
        }
    };



    /**
     * Likes a post when its box is checked. Posts by the signed-in user and unchecking are both
     * ignored, so no request is sent in those cases. The shown count is raised only after the
     * request completes, on the main thread.
     */
    private CompoundButton.OnCheckedChangeListener cboxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton btn, boolean isChecked) {
            final CheckBox zanCBox = (CheckBox) btn;
            final Integer pos = (Integer) btn.getTag();
            // The author's id is compared in string form with the signed-in user's id.
            if (!BaseApplication.userid.equals("" + mDatas.get(pos).userid)) {
                final Integer shuoshuoId = mDatas.get(pos).id;
                if (isChecked) {
                    BaseProtocol req = new Pro06Zan(1, shuoshuoId);
                    NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
                        @Override
                        public void onEndWhileMainThread(BaseProtocol req) {
                            Integer count = 0;
                            try {
                                // The count is read back from the box's text, so text that cannot
                                // be parsed restarts from 0; a box showing 7 becomes 8.
                                count = Integer.parseInt(zanCBox.getText().toString().trim());
                            } catch (Exception e) {
                            }

                            count++;
                            // Storing upCount and the id in zanIds keeps the new count and the
                            // checked, disabled state when convert binds this post again.
                            mDatas.get(pos).upCount = count;
                            zanIds.add(shuoshuoId);
                            zanCBox.setText("" + count);
                            // Disabling the box stops this row from liking the same post a second
                            // time.
                            btn.setEnabled(false);
                        }
                    });
                }
            }


        }
    };

    /**
     * context must be an Activity: it is cast here, and the first getScreenHeight call needs its
     * window manager.
     */
    public GroupAdapter(Context context, List<RecyclerBean> mDatas, int itemLayoutId, GroupFragment curFragment) {
        super(context, mDatas, itemLayoutId);
        this.act = (Activity) context;
        this.curFragment = curFragment;
        screenHeight = ResourceGridviewAdapter.getScreenHeight(context);
        // On a 1920-pixel-high display this stores 1820.
        screenHeight = screenHeight - 100;
    }

    /**
     * Fills one row for the post at pos; views are fetched from the holder again each time,
     * because the row view may have shown another post before.
     */
    @Override
    public void convert(ViewHolder helper, RecyclerBean bean, int pos, View c) {

        logoIv = helper.getView(R.id.logoIv);
        nameTv = helper.getView(R.id.nameTv);
        timeTv = helper.getView(R.id.timeTv);
        addrTv = helper.getView(R.id.addrTv);
        contentTv = helper.getView(R.id.contentTv);

        zanCBox = helper.getView(R.id.zanCBox);
        // the listener of the row's previous post is taken off before the box shows this post's state
        zanCBox.setOnCheckedChangeListener(null);
        zanCBox.setChecked(zanIds.contains(bean.id));
        zanCBox.setEnabled(!zanIds.contains(bean.id));
        // cboxListener uses this position tag to find the post.
        zanCBox.setTag(pos);
        zanCBox.setOnCheckedChangeListener(cboxListener);

        commentListTv = helper.getView(R.id.commentListTv);

        addCommentIv = helper.getView(R.id.addCommentIv);

        shareIv = helper.getView(R.id.shareIv);

        questionFlagIv = helper.getView(R.id.questionFlagIv);
        //评论数
        commentListTv.setTag(pos);
        commentListTv.setOnClickListener(commentListOnclickListener);
        //头像
        logoIv.setTag(bean.userinfo);
        logoIv.setOnClickListener(logoOnClickListener);
        //添加评论
        addCommentIv.setTag(pos);
        addCommentIv.setOnClickListener(addCommentOnClickListener);
        //分享
        shareIv.setTag(pos);
        shareIv.setOnClickListener(shareOnclickListener);

        //1.得到准备呈现的  宠物秀  资源图片集合
        GridView resourceGridview = helper.getView(R.id.gv_pet_show);
        resourceGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Columns follow the media count: one item uses a single column, 2, 4, 6 or 8 items use
        // two, and 3, 5, 7, or 9 and more use three; ResourceGridviewAdapter sizes the cells by
        // the same split.
        int size = bean.resourceinfos == null ? 0 : bean.resourceinfos.size();
        if (size == 0) {
            resourceGridview.setVisibility(View.GONE);
        } else if (size == 1) {
            resourceGridview.setVisibility(View.VISIBLE);
            resourceGridview.setNumColumns(1);
        } else if (size == 2 || size == 4 || size == 6 || size == 8) {
            resourceGridview.setVisibility(View.VISIBLE);
            resourceGridview.setNumColumns(2);
        } else {
            resourceGridview.setVisibility(View.VISIBLE);
            resourceGridview.setNumColumns(3);
        }

        // The grid adapter comes from the fragment for this position rather than being built here.
        ResourceGridviewAdapter adapter = curFragment.createAdapter(pos);
        resourceGridview.setAdapter(adapter);

        //2.主要内容
        if (!TextUtils.isEmpty(bean.userinfo.logo)) {
            Picasso.with(context.getApplicationContext()).load(BaseProtocol.getTruePath(bean.userinfo.logo)).centerCrop().fit().into(logoIv);
        } else {
            logoIv.setImageResource(R.drawable.user);
        }

        nameTv.setText(bean.userinfo.name);
        // replace drops every ".0" in the text, so a trailing "05.0" becomes "05".
        timeTv.setText(bean.time.replace(".0", ""));//参数未处理的字符串
        String addr = "";
        if (bean.addressinfo != null) {
            addr = addr + (TextUtils.isEmpty(bean.addressinfo.cname) ? "" : bean.addressinfo.cname);
            // The second name is added only when it is non-empty and differs from the text built
            // so far, so equal city and zone names show once, and with only the second name set
            // the place is that name alone.
            addr = addr + ((TextUtils.isEmpty(bean.addressinfo.zname) || addr.equals(bean.addressinfo.zname)) ? "" : bean.addressinfo.zname);
        }

        addrTv.setText(TextUtils.isEmpty(addr) ? "" : addr);
        // In UserShuoshuoActivity, authors listed in NO_SHOW_ADDR_LIST get an empty place instead.
        if(act instanceof UserShuoshuoActivity){
            if(BaseApplication.NO_SHOW_ADDR_LIST.contains(""+bean.userinfo.id)){
                addrTv.setText("");
            }
        }

        // The flag image shows only when questionFlag is exactly "0"; null or any other value
        // hides it.
        questionFlagIv.setVisibility((bean.questionFlag != null && bean.questionFlag.equals("0")) ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(bean.content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(bean.content);
            WebActivity.processTextView(contentTv);
        }
        // Counts are set last, from the bean; setText does not change the checked state, so the
        // listener attached above does not fire here.
        zanCBox.setText("" + bean.upCount);
        commentListTv.setText("" + bean.commentCount);
    }
}
