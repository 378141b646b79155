/*
 * The adoption tab: it hosts two child fragments declared in pet_fragment and switches between
 * them with the rg_adopter RadioGroup. Index 0 is the AdoptFragment for rb_shop and index 1 is the
 * BuyFragment for rb_yuding. A static instance lets other code call showDogTv, hideDogTv and
 * delayRefresh, which refreshes only when the shop tab is checked.
 */
package com.oblatix.petdog.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseTitleFragment;
import com.oblatix.petdog.ui.CustomShowDialog;

import java.util.ArrayList;
import java.util.List;

public class PetFragment extends BaseTitleFragment implements
		OnCheckedChangeListener {
	/**
	 * Reassigned on each initView, so it points to the most recently built view of this tab.
	 */
	public static PetFragment instance;
	private RadioGroup rg_adopter;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * The order matters: onCheckedChanged and delayRefresh cast index 0 to AdoptFragment and index
	 * 1 to BuyFragment.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private TextView nodogTv;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.pet_fragment;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("领养");
		hideBack();
		instance = this;
		initControl(view);
		initEvent();
	}

	private void initEvent() {
		rg_adopter.setOnCheckedChangeListener(this);
	}

	private void initControl(View view) {
		rg_adopter = (RadioGroup) view.findViewById(R.id.rg_adopter);
		nodogTv = (TextView) view.findViewById(R.id.nodogTv);
		nodogTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomShowDialog.ShowNodogDialog(getActivity(), "说出你想要的宠物,我们帮你找");
			}
		});
		fragmentManager = getFragmentManager();
		// The first transaction hides both children, then shows index 0, so the shop page is what
		// shows at start.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragments.add(fragmentManager.findFragmentById(R.id.f_adopter_shop));
		fragments.add(fragmentManager.findFragmentById(R.id.f_adopter_yuding));
		for (Fragment f : fragments) {
			fragmentTransaction.hide(f);
		}
		fragmentTransaction.show(fragments.get(0)).commit();
	}

	public void showDogTv() {
		if (nodogTv.getVisibility()!= View.VISIBLE) {
			nodogTv.setVisibility(View.VISIBLE);
		}
	}
	public void hideDogTv(){
		if (nodogTv.getVisibility() != View.GONE) {
			nodogTv.setVisibility(View.GONE);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A committed transaction cannot be reused, so each tab change begins a new one.
		fragmentTransaction = fragmentManager.beginTransaction();
		for (Fragment f : fragments) {
			fragmentTransaction.hide(f);
		}
		switch (checkedId) {
		case R.id.rb_shop:
			AdoptFragment adopFrag = (AdoptFragment) fragments.get(0);
			fragmentTransaction.show(adopFrag).commit();
			adopFrag.delayRefresh();
			// The nodogTv prompt is shown only on the shop tab and hidden on the other.
			nodogTv.setVisibility(View.VISIBLE);
			break;

		case R.id.rb_yuding:
			BuyFragment buyFrag = (BuyFragment) fragments.get(1);
			fragmentTransaction.show(buyFrag).commit();
			buyFrag.delayRefresh();
			nodogTv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void delayRefresh() {
		if (rg_adopter.getCheckedRadioButtonId() == R.id.rb_shop) {
			AdoptFragment adopFrag = (AdoptFragment) fragments.get(0);
			adopFrag.delayRefresh();
		}
	}
}
