/*
 * Shows three entry layouts, each of which opens the same tutorial activity with a title and a
 * numeric type extra (1, 2 or 3).
 */
package com.oblatix.petdog.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TrainDogActivity;
import com.oblatix.petdog.base.BaseTitleFragment;
import com.oblatix.petdog.ui.BaseApplication;

/**
 * 论坛main
 */
public class BBSFragment extends BaseTitleFragment implements View.OnClickListener {

	@Override
	public int getFragmentLayoutId() {
		return R.layout.bbs_fragment;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		hideBack();
		view.findViewById(R.id.feedLLayout).setOnClickListener(this);
		view.findViewById(R.id.train_dog_layout).setOnClickListener(this);
		view.findViewById(R.id.train_face_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent is built, and its extras are chosen by the clicked view's id; the three
		// registered views map to types 1 to 3.
		Intent intent = new Intent(getActivity(), TrainDogActivity.class);
		switch (v.getId()) {
		case R.id.feedLLayout:
			intent.putExtra("title", "饲养教程");
			intent.putExtra("type", 1);
			break;
		case R.id.train_dog_layout:
			intent.putExtra("title", "训犬教程");
			intent.putExtra("type", 2);
			break;
		case R.id.train_face_layout:
			intent.putExtra("title", "美容教程");
			intent.putExtra("type", 3);
			break;
		}
		BaseApplication.startActivity(getActivity(), intent);
	}

}
