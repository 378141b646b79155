/*
 * Lists users in rows that show an avatar, name, gender badge, age, last-active time, signature
 * and a row of colored tag labels. getView reuses rows through the ViewHolder kept as each row's
 * tag, then fills every field from the item at that position. Age comes from getAge, which parses
 * a yyyy-MM-dd birth date and falls back to 0. Tags come from splitting the comma-separated prop
 * string, and each one is drawn by createPropView in a color chosen by getColorByProp.
 */
package com.oblatix.petdog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.MyDateUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CityAdapter extends BaseAdapter {

    /**
     * Shared parser for birth dates in yyyy-MM-dd form, used by getAge.
     */
    private static SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
    private List<UserInfo> infoList = null;
    private Context context = null;
    /**
     * Tag fill colors as ARGB values; the last entry is the fallback for tags that match none of
     * the checked characters.
     */
    int[] colors = new int[]{0xFF082E54, 0xFFB0171F, 0xFF3D9140, 0xFF5E2612, 0xFF00C78C, 0xFF872657, 0xFF808069};
    Random r = new Random();

    public CityAdapter(Context context, List<UserInfo> lst) {
        this.infoList = lst;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise its holder is
        // read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
            holder = new ViewHolder();
            holder.logoIv = (RoundedImageView) convertView.findViewById(R.id.logoIv);
            holder.mHtvName = (EmojiTextView) convertView.findViewById(R.id.user_item_htv_name);
            holder.mLayoutGender = (LinearLayout) convertView.findViewById(R.id.user_item_layout_gender);
            holder.mIvGender = (ImageView) convertView.findViewById(R.id.user_item_iv_gender);
            holder.mHtvAge = (TextView) convertView.findViewById(R.id.user_item_htv_age);
            holder.propLayout = (LinearLayout) convertView.findViewById(R.id.propLayout);
            holder.mHtvTime = (TextView) convertView.findViewById(R.id.user_item_htv_time);
            holder.mHtvSign = (EmojiTextView) convertView.findViewById(R.id.user_item_htv_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo info = (UserInfo) getItem(position);

        // Rounding and border are set again on every bind, whether the row is new or recycled.
        holder.logoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.logoIv.setCornerRadius(20.0f);
        holder.logoIv.setBorderWidth(0.2f);
        if (TextUtils.isEmpty(info.logo)) {
            holder.logoIv.setImageResource(R.drawable.user);
        } else {
            Picasso.with(BaseApplication.getInstance())
                    .load(BaseProtocol.getTruePath(info.logo)).centerCrop().fit().into(holder.logoIv);
        }
        holder.mHtvName.setText(info.name);
        String gender = info.gender;
        int age = 0;
        try {
            // getAge already returns 0 on any failure, and this catch is a second guard around it.
            age = getAge(info.birthdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int genderId;
        int genderBgId;
        // Only gender "1" selects the male icon and background; any other value selects the female
        // ones.
        if (gender.equals("1")) {
            genderId = R.drawable.ic_user_male;
            genderBgId = R.drawable.bg_gender_male;
        } else {
            genderId = R.drawable.ic_user_famale;
            genderBgId = R.drawable.bg_gender_famal;
        }
        holder.mLayoutGender.setBackgroundResource(genderBgId);
        holder.mIvGender.setImageResource(genderId);
        // An age of 0 leaves the field blank, which covers a missing or unparsable birth date as
        // well as an age under one year.
        holder.mHtvAge.setText(age == 0 ? "" : String.valueOf(age));
        holder.mHtvTime.setText(MyDateUtils._fromToday(info.activeTime));
        holder.mHtvSign.setText(info.sign);
        // Old tag views are removed first, because a recycled row still holds the previous user's
        // tags.
        holder.propLayout.removeAllViews();

        if (!TextUtils.isEmpty(info.prop)) {
            // For example, "A, ,B" yields the tags "A" and "B". Blank pieces are dropped, the rest
            // are trimmed, and pieces containing CHAT_DISABLE_STR are skipped.
            String[] arr = info.prop.split(",");
            for (String str : arr) {
                if (!TextUtils.isEmpty(str.trim())) {
                    str = str.trim();
                    if (!str.contains(BaseApplication.CHAT_DISABLE_STR)) {
                        createPropView(context, holder.propLayout, str);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * 根据日期得到年龄
     */
    public static int getAge(String birthStr) {
        // Any parse failure, including a null string, is caught, and the method then returns 0.
        try {
            Date birthDay = dateSDF.parse(birthStr);
            Calendar cal = Calendar.getInstance();
            // A birth date later than now throws inside the try, so it also ends in 0.
            if (cal.getTime().before(birthDay)) {
                // 出生日期晚于当前时间，无法计算
                throw new IllegalArgumentException("日期格式不正确!");
            }
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(birthDay);

            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            // Starts from the year difference and subtracts one if this year's birthday is still
            // ahead. With a difference of 24, a birthday on day 10 of the current month and today
            // being day 9 gives 23, and a later birth month also gives 23. Months are zero-based
            // on both sides, so the comparison holds.
            int age = yearNow - yearBirth;

            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth)
                        age--;
                } else {

                    age--;
                }
            }
            return age;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    class ViewHolder {
        RoundedImageView logoIv;
        EmojiTextView mHtvName;
        LinearLayout mLayoutGender;
        ImageView mIvGender;
        TextView mHtvAge;
        LinearLayout propLayout;
        TextView mHtvTime;
        EmojiTextView mHtvSign;
    }

    /**
     * Gives a tag a rounded fill in fillColor with a light grey border of width 1. The radius and
     * stroke values are raw pixels.
     */
    @SuppressWarnings("deprecation")
    private void setPropViewBorder(TextView view, int fillColor) {
        GradientDrawable gd = new GradientDrawable();
        int strokeWidth = 1; // 边框宽度
        int roundRadius = 8; // 圆角半径
        int strokeColor = Color.parseColor("#FFEEEEEE");

        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        view.setBackgroundDrawable(gd);
    }

    /**
     * Checks the characters in a fixed order and returns the first match, so a tag containing both
     * 店 and 院 gets colors[0]. Empty or unmatched tags get colors[6].
     */
    private int getColorByProp(String prop) {
        if (TextUtils.isEmpty(prop)) {
            return colors[6];
        }
        if (prop.contains("店")) {
            return colors[0];
        }
        if (prop.contains("院")) {
            return colors[1];
        }
        if (prop.contains("站")) {
            return colors[2];
        }
        if (prop.contains("商")) {
            return colors[3];
        }
        if (prop.contains("诊")) {
            return colors[4];
        }
        if (prop.contains("校")) {
            return colors[5];
        }
        return colors[6];
    }

    private View createPropView(Context ctx, LinearLayout layout, String txt) {
        // Margins and padding are in pixels, while the text size of 15 uses scaled pixels, the
        // TextView default unit.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(2, 2, 2, 2);
        TextView tv = new TextView(ctx);
        tv.setLayoutParams(params);
        tv.setText(txt);
        tv.setPadding(6, 2, 6, 2);
        tv.setTextSize(15.0f);
        tv.setTextColor(Color.WHITE);
        setPropViewBorder(tv, getColorByProp(txt));
        layout.addView(tv);
        return layout;
    }

}
