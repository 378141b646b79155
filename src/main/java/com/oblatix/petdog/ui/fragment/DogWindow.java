/*
 * Shows one DogInfo as a full-screen popup that animates in from the bottom. The constructor
 * inflates the layout, caches its text views and attaches a grid adapter over resourcesLst.
 * refresh then fills the text fields and refills that same list before it shows or hides the grid.
 * The back key on the content view and a tap on the root layout both dismiss the popup. requestTv
 * and priceTv are hidden at construction, and refresh changes only their text, not their
 * visibility.
 */
package com.oblatix.petdog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.ResourceGridviewAdapter;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class DogWindow extends PopupWindow {
	
	private View view;
	private NoScrollGridView dogResGridview;
	private TextView requestTv;
	private View rootLayout;
	private TextView typenameTv;
	private TextView genderTv;
	private TextView ageTv;
	private TextView colorTv;
	private TextView vaccineTv;
	private TextView dewormingTv;
	private TextView memoTv;
	private TextView priceTv;
	
	private Activity act = null;
	private ResourceGridviewAdapter adapter = null;
	/**
	 * Shared with the grid adapter, so refresh must clear and refill this same list instance
	 * rather than replace it.
	 */
	private List<ResourceInfo> resourcesLst = new ArrayList<ResourceInfo>();
	
	@SuppressWarnings("deprecation")
	public DogWindow(Activity act) {
		LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.act = act;
		view = inflater.inflate(R.layout.dog_window, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// Dismisses on the back key's DOWN event; returning false lets the key event carry on to
		// any other handler.
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if( (event.getAction() == KeyEvent.ACTION_DOWN)
						&&(keyCode == KeyEvent.KEYCODE_BACK)){
					DogWindow.this.dismiss();
				}     
				return false;
			}
		});
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		//设置弹出露出动画
		setAnimationStyle(R.style.animBottom);
		//设置弹出悬浮软键盘， 防止挡住输入
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//解决window返回按键不响应问题
		this.setFocusable(true);
		
		dogResGridview = (NoScrollGridView)view.findViewById(R.id.dogResGridview);
		requestTv = (TextView)view.findViewById(R.id.requestTv);
		rootLayout = view.findViewById(R.id.rootLLayout);
		typenameTv = (TextView)view.findViewById(R.id.typenameTv);
		genderTv = (TextView)view.findViewById(R.id.genderTv);
		ageTv = (TextView)view.findViewById(R.id.ageTv);
		colorTv = (TextView)view.findViewById(R.id.colorTv);
		vaccineTv = (TextView)view.findViewById(R.id.vaccineTv);
		dewormingTv = (TextView)view.findViewById(R.id.dewormingTv);
		memoTv = (TextView)view.findViewById(R.id.memoTv);
		priceTv = (TextView)view.findViewById(R.id.priceTv);
		adapter = new ResourceGridviewAdapter(act, resourcesLst, R.layout.petsale_pet_show_item, "gary dogInfo Image buy");
		dogResGridview.setAdapter(adapter);
		requestTv.setVisibility(View.GONE);
		priceTv.setVisibility(View.GONE);
		// A tap anywhere on the root layout closes the popup.
		rootLayout.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View arg0) {
				DogWindow.this.dismiss();
			}
		});
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	public void refresh(DogInfo dogInfo) {
		BaseProtocol.setText(typenameTv, "犬种", dogInfo.typename);
		BaseProtocol.setText(genderTv, "性别", BaseProtocol.getGenderText(dogInfo.gender));
		BaseProtocol.setAge(ageTv, dogInfo.age);
		BaseProtocol.setText(colorTv, "颜色", dogInfo.color);
		vaccineTv.setText("疫苗: " + (dogInfo.vaccine == null ? "" : dogInfo.vaccine));
		dewormingTv.setText("驱虫: " + (dogInfo.deworming == null ? "" : dogInfo.deworming));
		memoTv.setText("说明: " + (dogInfo.memo == null ? "" : dogInfo.memo));
		priceTv.setText("保证金: ￥" + dogInfo.price);
		// Keeps at most three images. A list of four or more contributes its first three, because
		// subList's end index is exclusive; a null or empty list contributes none.
		resourcesLst.clear();
		if(dogInfo.resourceinfos != null) {
			if(dogInfo.resourceinfos.size() > 0 && dogInfo.resourceinfos.size() < 4) {
				resourcesLst.addAll(dogInfo.resourceinfos);
			} else if(dogInfo.resourceinfos.size() >= 4) {
				resourcesLst.addAll(dogInfo.resourceinfos.subList(0, 3));
			}
		}
		// Since the list holds at most three items, the column count matches it: one image gets 1
		// column, two get 2 and three get 3. With none the grid is hidden and the adapter is not
		// notified.
		int arrayLen = resourcesLst.size();
		if(arrayLen == 0) {
			dogResGridview.setVisibility(View.GONE);
    	} else {
	    	if(arrayLen == 1) {
	    		dogResGridview.setVisibility(View.VISIBLE);
	    		dogResGridview.setNumColumns(1);
	    	} else if(arrayLen == 2 || arrayLen == 4 || arrayLen == 6 || arrayLen == 8) {
	    		dogResGridview.setVisibility(View.VISIBLE);
	    		dogResGridview.setNumColumns(2);
	    		
	    	} else {
	    		dogResGridview.setVisibility(View.VISIBLE);
	    		dogResGridview.setNumColumns(3);
	    	}
	    	// Tells the adapter that resourcesLst changed in place.
	    	adapter.notifyDataSetChanged();
	    }
	}
}
