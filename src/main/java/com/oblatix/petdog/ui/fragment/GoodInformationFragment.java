/*
 * Gives BaseFragment a layout resource id and leaves initView empty, so no view in that layout is
 * looked up or wired here.
 */
package com.oblatix.petdog.ui.fragment;

import android.view.View;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseFragment;

/*
 * 优质文章的fragment
 */
public class GoodInformationFragment extends BaseFragment {
	
	@Override
	public void initView(View view) {
		
	}
	
	@Override
	public int getFragmentLayoutId() {
		return R.layout.f_good_information;
	}
}
