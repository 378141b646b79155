/*
 * Shows a list of users in a RecyclerView, each row with a round photo, an emoji-capable signature
 * and a background colour picked from the user's gender and age. The adapter keeps the list it was
 * given and reads it both at bind time and again when a row is tapped, so the list must still hold
 * that index when the tap arrives. Tapping the row or the signature refreshes the RongIM user
 * cache and opens UserInfoActivity for that user. A long press copies the signature.
 */
package com.oblatix.petdog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.UserInfoActivity;
import com.oblatix.petdog.ui.WebActivity;
import com.oblatix.petdog.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiTextView;

import io.rong.imkit.RongIM;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.ViewHolder> {


    /**
     * Held by reference, not copied; later changes to the caller's list reach the screen only
     * after a notify call on this adapter.
     */
    private  List<UserInfo> allUserLst;

    public SignAdapter(List<UserInfo> userLst) {
        allUserLst=userLst;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign,parent,false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bindItem(allUserLst.get(position));

    }

    @Override
    public int getItemCount() {
        return allUserLst.size();
    }

     class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivPhoto;
        private EmojiTextView tvSign;

        ViewHolder(final View itemView) {
            super(itemView);
            ivPhoto = (CircleImageView) itemView.findViewById(R.id.ivPhoto);
            tvSign = (EmojiTextView) itemView.findViewById(R.id.tvSign);
        }

        void bindItem(UserInfo userinfo) {
            itemView.setTag(userinfo.name);
            // Photo and signature visibility are set on every branch because rows are recycled and
            // would otherwise keep the previous user's state.
            if (!TextUtils.isEmpty(userinfo.logo)) {
                ivPhoto.setVisibility(View.VISIBLE);
                ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Picasso loads the photo from the path built by BaseProtocol.getTruePath,
                // resizing it to 40x40 pixels and centre-cropping it.
                Picasso.with(BaseApplication.getInstance())
                        .load(BaseProtocol.getTruePath(userinfo.logo))
                        .resize(40, 40)
                        .centerCrop()
                        .into(ivPhoto);
            } else {
                ivPhoto.setVisibility(View.GONE);
            }

                if (TextUtils.isEmpty(userinfo.sign)) {
                    tvSign.setVisibility(View.GONE);

                } else {
                    tvSign.setVisibility(View.VISIBLE);
                    tvSign.setText(userinfo.sign);

                    WebActivity.processTextView( tvSign);

                }

                // The click handlers look up the user at tap time by adapter position minus one,
                // not through the bound userinfo, so they read whatever the list holds at that
                // index when tapped.
                tvSign.listener2 =new EmojiTextView.OnOtherClick() {
                    @Override
                    public void onOtherClick(View view) {
                        int pos = getAdapterPosition()-1;
                        UserInfo userinfo = allUserLst.get(pos);
                        // The cache entry uses the id as a string, the name, and a logo Uri, or
                        // null when the user has no logo. The refresh happens before
                        // UserInfoActivity starts with the same id in the "userid" extra.
                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo("" + userinfo.id, userinfo.name, TextUtils.isEmpty(userinfo.logo) ? null : Uri.parse(BaseProtocol.getTruePath(userinfo.logo))));
                        // The cast requires the row to have been inflated from an Activity
                        // context; any other context throws ClassCastException here.
                        Activity act = (Activity) ivPhoto.getContext();
                        Intent intent = new Intent(act, UserInfoActivity.class);
                        intent.putExtra("userid", "" + allUserLst.get(pos).id);
                        act.startActivity(intent);
                    }
                };

                tvSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition()-1;
                        UserInfo userinfo = allUserLst.get(pos);
                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo("" + userinfo.id, userinfo.name, TextUtils.isEmpty(userinfo.logo) ? null : Uri.parse(BaseProtocol.getTruePath(userinfo.logo))));
                        Activity act = (Activity) ivPhoto.getContext();
                        Intent intent = new Intent(act, UserInfoActivity.class);
                        intent.putExtra("userid", "" + allUserLst.get(pos).id);
                        act.startActivity(intent);
                    }
                });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pos = getAdapterPosition()-1;
                    UserInfo userinfo = allUserLst.get(pos);
                    RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo("" + userinfo.id, userinfo.name, TextUtils.isEmpty(userinfo.logo) ? null : Uri.parse(BaseProtocol.getTruePath(userinfo.logo))));
                    Activity act = (Activity) ivPhoto.getContext();
                    Intent intent = new Intent(act, UserInfoActivity.class);
                    intent.putExtra("userid", "" + allUserLst.get(pos).id);
                    act.startActivity(intent);
                }
            });

            // Returning true consumes the long press, so the row's click listener does not also
            // fire. An empty signature copies nothing.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = getAdapterPosition() - 1;
                    UserInfo userinfo = allUserLst.get(pos);
                    String content=userinfo.sign;
                    if ( !TextUtils.isEmpty(content)) {
                        WebActivity.copyText(content);
                    }
                    return true;
                }
            });

            // The background is rebuilt on every bind, since its fill depends on the bound user.
            setBackgroudBg(itemView,userinfo);

        }
    }

    /**
     * Builds a rounded rectangle with a 1-pixel border of colour #FFEEEEEE and a 40-pixel corner
     * radius, filled with the colour from getColorByUser.
     */
    private void setBackgroudBg(View view,UserInfo userinfo){

        int strokeWidth = 1; // 边框宽度

        int roundRadius = 40; // 圆角半径

        int strokeColor = Color.parseColor("#FFEEEEEE");//边框颜色

        int fillColor = getColorByUser(userinfo);//内部填充颜色

        GradientDrawable gd = new GradientDrawable();//创建drawable

        gd.setColor(fillColor);

        gd.setCornerRadius(roundRadius);

        gd.setStroke(strokeWidth, strokeColor);

        view.setBackgroundDrawable(gd);
    }
    /**
     * ARGB fills read by getColorByUser: 0 and 1 for gender "0" at age up to 30 and over 30, 2 and
     * 3 likewise for gender "1", and 4 as the default. Entries 0 and 2 have alpha 0x80, so they
     * are half transparent.
     */
    int[] colors = new int[]{ 0x80FFC0CB,0xFFFFC0CB, 0x8087CEEB,0xFF87CEEB,0xFFFAFFF0};

    private int getColorByUser(UserInfo userinfo){
        String gender=userinfo.gender;
        int age=CityAdapter.getAge(userinfo.birthdate);
        int ret=colors[4];
        // Gender is matched with contains, and "0" is checked first, so a value such as "10" takes
        // the "0" branch. Example: gender "1" at age 35 gives colors[3], while an empty or
        // unmatched gender gives colors[4] whatever the age.
        if ( TextUtils.isEmpty(gender)){
            ret=colors[4];
        }else if( gender.contains("0")){
            if ( age<=30)
                ret=colors[0];
            else
                ret=colors[1];
        }
        else if( gender.contains("1")){
            if ( age<=30)
                ret=colors[2];
            else
                ret=colors[3];
        }
        return ret;
    }


}
