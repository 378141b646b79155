/*
 * Edits the user's shipping contact: a zone picked from a province popup, plus address, name and
 * phone fields. initWidget fills the form from the stored contact if it has an id, otherwise from
 * BaseApplication.addressInfo and addressStr, and otherwise leaves a fixed fallback zone. The
 * title bar's right-hand text sends an add request or an update request, depending on whether a
 * stored contact id exists. Both requests carry the zoneid field, which is set by updateZone or by
 * the prefill. After either request succeeds, the screen closes and the cached user info is
 * dropped and requested again.
 */
package com.oblatix.petdog.ui.model.user;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseTitleActivity;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.ContactInfo;
import com.oblatix.petdog.protocol.impl.Pro12UserInfoUpdate;
import com.oblatix.petdog.protocol.impl.Pro13AddDefaultContact;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.view.SelectProvincePopupWindow;

/**
 * 我的收货地址
 */
public class MyReceiptActivity extends BaseTitleActivity {
	
	/**
	 * Province, city and zone names given to the popup when it is first built and used to assemble
	 * the zone label; they stay null unless a prefill source sets them.
	 */
	private  String defaultProvince;
	private  String defaultCity ;
	private  String defaultZone ;
	
	private TextView zoneTv;
	private EditText addrEdit,nameEdit,phoneEdit;
	private SelectProvincePopupWindow selectProvincePopupWindow;
	private LinearLayout rootLayout;
	/**
	 * Zone id sent with either request; it is an Integer, so a contact's zoneid is copied in
	 * as-is.
	 */
	private Integer zoneid;

	@Override
	public int getContentViewID() {
		return R.layout.my_receipt;
	}

	@Override
	public void initWidget() {
		setTitle("收货地址");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("完成");
		zoneTv=(TextView) findViewById(R.id.zoneTv);
		addrEdit=(EditText) findViewById(R.id.addrEdit);
		nameEdit=(EditText) findViewById(R.id.nameEdit);
		phoneEdit=(EditText) findViewById(R.id.phoneEdit);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		
		
		rightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String addr = addrEdit.getText().toString().trim();
				final String name = nameEdit.getText().toString().trim();
				final String phone = phoneEdit.getText().toString().trim();

				// No user info yet, a missing contact or a contact without an id means nothing is
				// known to be stored, so a new address is added; otherwise the existing one is
				// updated by id.
				if (BaseApplication.curUserInfo == null || BaseApplication.curUserInfo.contactinfo == null
						|| TextUtils.isEmpty(BaseApplication.curUserInfo.contactinfo.id)) {
					// 添加收货地址
					BaseProtocol req = new Pro13AddDefaultContact(zoneid, addr, name, phone);
					// Fields are sent exactly as entered; this branch does not check whether any
					// of them are empty.
					NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {

						@Override
						public void onEndWhileMainThread(final BaseProtocol req) {
							ToastUtils.getInstance().showRight("添加收货信息成功");
							finish();
							// Drops the cached user info, which still holds the pre-edit contact,
							// and asks for it again.
							BaseApplication.curUserInfo = null;
							BaseApplication.requestUserInfo();
						}
					});

				} else {
					// 修改收货信息
					ContactInfo info = new ContactInfo();
					// Reusing the stored contact id is what makes this an update of that record
					// instead of a new one.
					info.id = BaseApplication.curUserInfo.contactinfo.id;
					info.zoneid = zoneid;
					info.address = addr;
					info.name = name;
					info.phone = phone;
					BaseProtocol req = new Pro12UserInfoUpdate(info);
					NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {

						@Override
						public void onEndWhileMainThread(final BaseProtocol req) {
							ToastUtils.getInstance().showRight("修改收货信息成功");
							finish();
							BaseApplication.curUserInfo = null;
							BaseApplication.requestUserInfo();
						}
						 
					 });
				}
				
				
				
			
				
			}
		});
		
		 zoneTv.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The popup is built once, with the default names as they are at that moment;
					// later changes to those fields do not reach it.
					if (selectProvincePopupWindow == null) {
						selectProvincePopupWindow = new SelectProvincePopupWindow(MyReceiptActivity.this, defaultProvince, defaultCity, defaultZone);
					}
					selectProvincePopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
				}
			});
		 // This sets a fallback zone and label first; an existing contact or a stored location
		 // then replaces zoneid, the defaults and the label.
		 updateZone(110101,"北京东城");
		 if(BaseApplication.curUserInfo!=null){
			 ContactInfo cinfo = BaseApplication.curUserInfo.contactinfo;
			 if(cinfo != null && !TextUtils.isEmpty(cinfo.id)){
				defaultProvince = cinfo.pname;
				defaultCity = cinfo.cname;
				defaultZone = cinfo.zname;
				addrEdit.setText(cinfo.address);
				if (!TextUtils.isEmpty(addrEdit.getText().toString())) {
					// Puts the cursor after the prefilled address text.
					addrEdit.setSelection(addrEdit.getText().toString().length());
				}
				nameEdit.setText(cinfo.name);
				phoneEdit.setText(cinfo.phone);
				// Replaces the fallback zone id set by updateZone, so the request refers to the
				// stored contact's zone.
				zoneid = cinfo.zoneid;
			 } else if(BaseApplication.addressInfo != null){
					defaultProvince = BaseApplication.addressInfo.pname;
					defaultCity = BaseApplication.addressInfo.cname;
					defaultZone = BaseApplication.addressInfo.zname;
					// A null id leaves the fallback zone id from updateZone in place.
					if (BaseApplication.addressInfo.id != null) {
						zoneid = BaseApplication.addressInfo.id;
					}
					addrEdit.setText(BaseApplication.addressStr);
					if (!TextUtils.isEmpty(addrEdit.getText().toString())) {
						addrEdit.setSelection(addrEdit.getText().toString().length());
					}
			}
			// The label is built only when all three names are known. Example: ("Beijing",
			// "Beijing", "Dongcheng") gives "Beijing" and then "BeijingDongcheng". If the city
			// name contains the province name, only the city name is used.
			if (defaultProvince != null && defaultCity != null && defaultZone != null) {
				String str = "";
				if (defaultProvince.equals(defaultCity)) {
					str += defaultProvince;
				} else if (defaultCity.contains(defaultProvince)) {
					str += defaultCity;
				} else {
					str += defaultProvince + defaultCity;
				}
				// The zone is appended unless it equals everything assembled so far, which avoids
				// repeating a name.
				if (!str.equals(defaultZone)) {
					str += defaultZone;
				}
				zoneTv.setText(str);
			}
		 }
	}
	
	/**
	 * Sets the visible label and the id that will be sent together, so the two cannot drift apart.
	 */
	public void updateZone(int zoneid,String text){
		zoneTv.setText(text);
		this.zoneid = zoneid;
	}

	@Override
	public void initWidgetClick() {
		

	}

	@Override
	public void widgetClick(View v) {

	}

	@Override
	public void doBackClick() {
		// Leaves without saving; only the right-hand text sends changes.
		finish();

	}

}
