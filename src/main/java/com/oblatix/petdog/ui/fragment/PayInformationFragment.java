/*
 * A fragment that shows the f_pay_information layout and sets up no views of its own.
 */
package com.oblatix.petdog.ui.fragment;

import android.view.View;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseFragment;

public class PayInformationFragment extends BaseFragment {

	@Override
	public void initView(View view) {
		
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.f_pay_information;
	}

}
