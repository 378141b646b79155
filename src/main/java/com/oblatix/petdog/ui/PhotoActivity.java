package com.oblatix.petdog.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.ui.fragment.AddressWindow;
import com.oblatix.petdog.ui.fragment.ImageFragment;
import com.oblatix.petdog.view.HackyViewPager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Full-screen image pager with an optional caption and an adopt/buy button for a DogInfo passed as
 * extra data.
 */
public class PhotoActivity extends FragmentActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_TEXT = "image_text";
    public static final String EXTRA_DATA = "image_extra";
    public static final String EXTRA_LOCAL = "image_local";

    private HackyViewPager mPager;
    public int imagePos;
    private TextView indicator;
    private static final String STATE_POSITION = "STATE_POSITION";
    private TextView bottomTv;
    public List<ResourceInfo> resourceInfoLst = null;
    private String content;
    Serializable extraData;
    private TextView requestTv;
    private boolean localFlag = false;
    private static PhotoActivity instance = null;
    public int curPage = 0;
    private HashMap<Integer,ImageFragment> map = new LinkedHashMap<>();

    @Override
    protected void onDestroy() {
        instance = null;
        // Closes the address window if it is still showing, so it does not outlive this activity.
        if(addressWindow != null && addressWindow.isShowing()) {
            addressWindow.dismiss();
        }
        addressWindow = null;
        super.onDestroy();
    }

    /**
     * Returns null when BaseApplication.nowAllowedOrderFlag is set. The caller keeps the result so
     * onDestroy can dismiss it.
     */
    public static AddressWindow requestAdoptOrBuy(Activity act, DogInfo dogInfo, View rootLayout) {
        AddressWindow addressWindow;
        if (BaseApplication.nowAllowedOrderFlag) {
            CustomShowDialog.ShowNeedPayDialog(act,"您有未支付的订单，或者已经申请了领养。\n未支付订单需要先支付，已申请的用户不可重复申请领养.如果要关闭订单或查询进度，请联系客服 000-00000000");
            // Re-queries pending orders so the flag reflects the latest server state.
            BaseApplication.hasNeedPayOrder();
            addressWindow = null;
        } else {
            if(dogInfo.onsaleFlag == 1) {
                CustomShowDialog.ShowTipDialog(act);
            }
            addressWindow = new AddressWindow(act);
            addressWindow.initDefault();
            addressWindow.setDogInfo(dogInfo);
            addressWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }
        return addressWindow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        instance = this;
        imagePos = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        content = getIntent().getStringExtra(EXTRA_TEXT);
        resourceInfoLst = (List<ResourceInfo>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        extraData = getIntent().getSerializableExtra(EXTRA_DATA);
        localFlag = getIntent().getBooleanExtra(EXTRA_LOCAL,false);
        //非本地图片时转换为真实路径
        if(!localFlag) {
            if (resourceInfoLst != null) {
                for (ResourceInfo resinfo : resourceInfoLst) {
                    resinfo.path = BaseProtocol.getTruePath(resinfo.path);
                    resinfo.thumbnail = BaseProtocol.getTruePath(resinfo.thumbnail);
                }
            }
        }
        mPager = (HackyViewPager) findViewById(R.id.pager);
        activity_back_btn = findViewById(R.id.activity_back_btn);
        topLayout = findViewById(R.id.topLayout);
        rootLayout = findViewById(R.id.rootLayout);
        bottomTv = (TextView)findViewById(R.id.bottomTv);
        requestTv = (TextView)findViewById(R.id.requestTv);
        if(TextUtils.isEmpty(content)) {
            bottomTv.setVisibility(View.GONE);
        } else {
            bottomTv.setText(Html.fromHtml(content));
            bottomTv.setVisibility(View.VISIBLE);
            WebActivity.processTextView(bottomTv);
        }
        if(extraData != null && extraData instanceof DogInfo) {
            dogInfo = (DogInfo)extraData;
            // Prices below 0.1 count as unpriced, e.g. 0.05 hides the button.
            if(dogInfo.inOrderFlag || dogInfo.price < 0.1) {//在订单中或没有价格
                requestTv.setVisibility(View.INVISIBLE);
            } else {
                requestTv.setVisibility(View.VISIBLE);
                // onsaleFlag 1 means adoption. Anything else is a purchase.
                requestTv.setText((dogInfo.onsaleFlag == 1) ? "申请领养" : "在线购买");
            }
        } else {
            requestTv.setVisibility(View.INVISIBLE);
        }
        // The button is only visible when a DogInfo was passed, so dogInfo is set whenever this
        // can be clicked.
        requestTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressWindow = requestAdoptOrBuy(PhotoActivity.this, dogInfo, rootLayout);
            }
        });
        activity_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), resourceInfoLst);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);

        // Starts at 1. If imagePos is not 0, setCurrentItem below fires onPageSelected and
        // corrects the text.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // Hidden for zero or one image.
        if(resourceInfoLst == null || resourceInfoLst.size() < 2) {
            indicator.setVisibility(View.INVISIBLE);
        }
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                curPage = pos;
                CharSequence text = getString(R.string.viewpager_indicator, pos + 1, mPager
                        .getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // A restored position overrides the index from the intent.
        if (savedInstanceState != null) {
            imagePos = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(imagePos);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<ResourceInfo> resList;

        public ImagePagerAdapter(FragmentManager fm, List<ResourceInfo> resList) {
            super(fm);
            this.resList = resList;
        }

        @Override
        public int getCount() {
            return resList == null ? 0 : resList.size();
        }

        @Override
        public Fragment getItem(int position) {
            ResourceInfo resInfo = resList.get(position);
            // Caches fragments by position so a page is built once while it stays alive.
            // destroyItem drops the entry so a page recreated later gets a fresh fragment.
            ImageFragment fragment = map.get(position);
            if(fragment == null) {
                fragment = ImageFragment.newInstance(resInfo);
                map.put(position,fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            map.remove(position);
            super.destroyItem(container, position, object);
        }

    }


    public View activity_back_btn;
    public View topLayout;
    private boolean showFlag = true;
    public View rootLayout;
    AddressWindow addressWindow;
    DogInfo dogInfo;
    /**
     * Toggles the top bar and caption together. The caption returns only when there is text to
     * show.
     */
    public void changeState(){
        if(showFlag){
            topLayout.setVisibility(View.GONE);
            bottomTv.setVisibility(View.GONE);
        }else{
            topLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(content)) {
                bottomTv.setVisibility(View.VISIBLE);
            }
        }
        showFlag = !showFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        changeState();
        return true;
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
