/*
 * Shows local image, video or GIF files, whose paths arrive in the launching intent, as swipeable
 * pages with a page indicator and a save button. ImagePagerAdapter creates one ImageFileFragment
 * per path and keeps it in map under its position until the pager destroys that page. The
 * page-change listener records curPage, and both the save button and updateSaveImageview find the
 * current fragment through map and curPage. The static instance is set in onCreate and cleared in
 * onDestroy. Any touch the pages do not consume closes the screen.
 */
package com.oblatix.petdog.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.fragment.ImageFileFragment;
import com.oblatix.petdog.utils.FileUtils;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.view.HackyViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 浏览所有本地图片
 * @Description 浏览所有本地图片
 */
public class PhotoFileActivity extends FragmentActivity {

	/**
	 * Intent extra keys: the starting page index and the ArrayList of local file paths.
	 */
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private HackyViewPager mPager;
	/**
	 * Starting page, taken from the intent and replaced by the saved position after recreation;
	 * curPage follows later page selections.
	 */
	public int imagePos;  //当前图片的位置
	public List<String> fileList = null;
	public int curPage=0;  //当前第几个  和imagePos有区别
	private static PhotoFileActivity instance = null;
	/**
	 * Holds only the pages the adapter currently keeps: entries are added in getItem and removed
	 * in destroyItem, so a lookup for a page that is far off-screen returns null.
	 */
	private HashMap<Integer, ImageFileFragment> map = new LinkedHashMap<Integer, ImageFileFragment>();
	private TextView indicator;
	public ImageView saveIv;
	
	/**
	 * Returns the first visible fragment the manager holds, cast to ImageFileFragment, or null
	 * when none is visible or the list is null.
	 */
	public ImageFileFragment getVisibleFragment() { 
		FragmentManager fragmentManager = getSupportFragmentManager(); 
		
		List<Fragment> fragments = fragmentManager.getFragments();	
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null && fragment.isVisible()) {
					return (ImageFileFragment) fragment;
				}
			}
		}
		return null; 
	}
	
	
	@Override
	protected void onDestroy() {
		// Clearing instance makes any later updateSaveImageview call do nothing.
		instance = null;
		super.onDestroy();
	}
	
	/**
	 * 更新保存图标 
	 * Shown on a picture page; hidden on a video or GIF page, which has no picture to save.
	 */
	public void updateSaveImageview(){
		if(instance!=null ){
			// If the current page's fragment is not in map yet, the icon keeps its present
			// visibility until the fragment's view is created and calls this again.
			ImageFileFragment fragmet = instance.map.get(curPage);
			if(fragmet!=null)
			{
				instance.saveIv.setVisibility(fragmet.videoGIFFlag ? View.GONE : View.VISIBLE);
			}
		}
	}
	
	
	private static final String STATE_POSITION = "STATE_POSITION";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		instance = this;
		// Defaults to page 0 when the intent carries no index.
		imagePos = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// May be null; the adapter then reports zero pages.
		fileList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		saveIv = (ImageView) findViewById(R.id.saveIv);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), fileList);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);

		// The indicator is first built for page 1. onPageSelected rebuilds it with pos + 1, so
		// selecting position 2 of 5 passes 3 and 5 to the format string.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		if (fileList==null || fileList.size()<2) {
			indicator.setVisibility(View.GONE);
		}
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pos) {
				curPage = pos;  //当前第几个
				CharSequence text = getString(R.string.viewpager_indicator, pos + 1,
						mPager.getAdapter().getCount());
				indicator.setText(text);
				updateSaveImageview();
			}

		});
		// After recreation the saved pager position wins over the intent index.
		if (savedInstanceState != null) {
			imagePos = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(imagePos);
		
		saveIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageFileFragment fragmet = map.get(curPage);
				if(fragmet!=null )
				{  
					ImageView curImageView = fragmet.imageview;
					if(curImageView!=null )
					if(curImageView.getDrawable()!=null)
					{
						// The cast requires the current drawable to be a BitmapDrawable, which it
						// is only after a picture has loaded into the view.
						Bitmap bitmap = ((BitmapDrawable) curImageView.getDrawable()).getBitmap();
						if(bitmap != null)
						{
							// Ordinary exceptions and OutOfMemoryError while saving lead to the
							// same failure toast.
							try {
									FileUtils.saveImageToGallery(PhotoFileActivity.this,bitmap);
									ToastUtils.getInstance().showRight("图片已保存到相册");
								} catch (Exception e) {
									ToastUtils.getInstance().showError("图片保存到相册失败");
								}catch (OutOfMemoryError e) {
									ToastUtils.getInstance().showError("图片保存到相册失败");
								}
						}
					}
				}
			}
		});
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the current page under the key that onCreate reads back.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * The <code>PagerAdapter</code> serves the fragments when paging.
	 * 
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public List<String> resList;

		public ImagePagerAdapter(FragmentManager fm, List<String> resList) {
			super(fm);
			this.resList = resList;
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager, not an exception.
			return resList == null ? 0 : resList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = resList.get(position);
			// Returns the cached fragment while its position is still in map, so a page is not
			// built twice.
			ImageFileFragment fragment = map.get(position);
			if (fragment == null) {
				fragment = ImageFileFragment.newInstance(url);
				map.put(position, fragment);
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the entry first means map never points at a destroyed fragment.
			map.remove(position);
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishes with the pop animations and returns true, so the event counts as handled.
		finish();
		this.overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim );
		return true;
	}

}
