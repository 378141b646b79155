/*
 * Bottom popup form that collects a delivery contact for a dog: name, phone, street address, an
 * optional memo, and a province, city and zone chosen on three linked NumberPickers. The province
 * name list is built once, when the class loads, from AddressUtil and is shared by every window.
 * Because init sets neither the price nor the picker values, callers must follow construction with
 * setDogInfo and initDefault. initDefault seeds the fields and runs the picker chain changeCity,
 * changeZone, updateText, which also stores the chosen zone id. Picker changes rerun that chain,
 * and the OK button validates the text fields and starts PayActivity with the dog, the contact and
 * the memo.
 */
package com.oblatix.petdog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.location.AddressUtil;
import com.oblatix.petdog.location.AddressUtil.City;
import com.oblatix.petdog.location.AddressUtil.Province;
import com.oblatix.petdog.location.AddressUtil.Zone;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.ContactInfo;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.model.user.PayActivity;
import com.oblatix.petdog.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.List;

public class AddressWindow extends PopupWindow implements View.OnClickListener,NumberPicker.OnValueChangeListener,View.OnTouchListener{
	private EditText phoneEdit;
	private EditText nameEdit;
	private Button okBtn;
	private View shopPetView;
	private Activity act=null;
	private View rootLayout;
	int defaultHeight=0;
	boolean firstFlag =true;
	private View addressLLayout;
	private TextView selectAddrTv;
	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private NumberPicker zonePicker;
	private EditText addressEdit;
	private EditText customermemoEdit;
	/**
	 * Saved or just-picked address parts. The picker chain matches names against these, and
	 * onValueChange keeps the three region names in step with the pickers.
	 */
	String defaultProvince,defaultCity,defaultZone,defaultAddr,defaultName,defaultPhone;
	private Handler handler=new Handler();
	private TextView priceTv;
	private static List<Province> pLst=null;
	private static String[] pnameArr;
	/**
	 * City names for the shown province and zone names for the shown city. They are rebuilt on
	 * every change and, being static, shared by all instances.
	 */
	private static String[] cnameLst,znameLst;
	/**
	 * Province order here fixes provincePicker's indexes, which index straight into pLst
	 * throughout the class.
	 */
	static
	{
		pLst=AddressUtil.getInstance().getProvinceLst();
		pnameArr=new String[pLst.size()];
		for(int i=0;i<pLst.size();i++)
		{
			pnameArr[i]=pLst.get(i).pname;
		}
	}
	private DogInfo dogInfo;

	public AddressWindow(Activity context) {
		init(context);
	}
	
	public void setDogInfo(DogInfo dogInfo)
	{
		this.dogInfo=dogInfo;
		priceTv.setText(BaseProtocol.getPriceStr(null,dogInfo));
	}

	private void init(Activity context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		act=context;
		
		shopPetView = inflater.inflate(R.layout.address_window, null);
		
		// The content view must be focusable to receive the key events that the listener below
		// relies on.
		shopPetView.setFocusable(true);
		shopPetView.setFocusableInTouchMode(true);
		shopPetView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK)
						AddressWindow.this.dismiss();
				}
				// Returning false lets the back key event keep propagating after the popup is
				// dismissed.
				return false;
			}
		});
		this.setContentView(shopPetView);
		selectAddrTv=(TextView) shopPetView.findViewById(R.id.selectAddrTv);
		addressEdit=(EditText) shopPetView.findViewById(R.id.addressEdit);
		nameEdit=(EditText) shopPetView.findViewById(R.id.nameEdit);
		phoneEdit=(EditText) shopPetView.findViewById(R.id.phoneEdit);
		customermemoEdit=(EditText) shopPetView.findViewById(R.id.customermemoEdit);
		priceTv=(TextView) shopPetView.findViewById(R.id.priceTv);
		
		okBtn=(Button) shopPetView.findViewById(R.id.okBtn);
		
		addressLLayout=shopPetView.findViewById(R.id.addressLLayout);
		rootLayout=shopPetView.findViewById(R.id.rootLayout);
		nameEdit.setOnTouchListener(this);
		phoneEdit.setOnTouchListener(this);
		addressEdit.setOnTouchListener(this);
		customermemoEdit.setOnTouchListener(this);
		// Only taps that land on the root view itself reach this listener and close the popup.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(PetFragment.instance==null)
				{
				}
			}
		});
		selectAddrTv.setOnClickListener(this);
		
		okBtn.setOnClickListener(this);
		//设置AddressWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		//设置AddressWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		//设置AddressWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.animBottom);
		this.setBackgroundDrawable(new BitmapDrawable());
		
		this.setFocusable(true);
		// Resize mode lets the window shrink above the soft keyboard so the lower fields stay
		// reachable.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		provincePicker = (NumberPicker) shopPetView.findViewById(R.id.provincePicker);
		cityPicker = (NumberPicker) shopPetView.findViewById(R.id.cityPicker);
		zonePicker = (NumberPicker) shopPetView.findViewById(R.id.zonePicker);
		initPickers();
	}
	
	/**
	 * Takes defaults from the logged-in user's saved contact when it has an id. Otherwise it uses
	 * the located address, which supplies the region and street but no name or phone. If the
	 * default street is empty, the street field falls back to addressStr. The province picked is
	 * the first picker name that the saved province contains, and the same rule then runs down
	 * through city and zone. Any level with no match uses index 0.
	 */
	public void initDefault()
	{
		if(BaseApplication.curUserInfo!=null&&BaseApplication.curUserInfo.contactinfo!=null
				&&!TextUtils.isEmpty(BaseApplication.curUserInfo.contactinfo.id))
		{
			defaultProvince=BaseApplication.curUserInfo.contactinfo.pname;
			defaultCity=BaseApplication.curUserInfo.contactinfo.cname;
			defaultZone=BaseApplication.curUserInfo.contactinfo.zname;
			defaultAddr=BaseApplication.curUserInfo.contactinfo.address;
			defaultName=BaseApplication.curUserInfo.contactinfo.name;
			defaultPhone=BaseApplication.curUserInfo.contactinfo.phone;
		}else if(BaseApplication.addressInfo!=null)
		{
			defaultProvince=BaseApplication.addressInfo.pname;
			defaultCity=BaseApplication.addressInfo.cname;
			defaultZone=BaseApplication.addressInfo.zname;
			defaultAddr=BaseApplication.addressStr;
		}
		if(!TextUtils.isEmpty(defaultPhone))
		{
			phoneEdit.setText(defaultPhone);
		}
		if(!TextUtils.isEmpty(defaultName))
		{
			nameEdit.setText(defaultName);
		}
		
		if(!TextUtils.isEmpty(defaultAddr))
		{
			addressEdit.setText(defaultAddr);
		}else if(BaseApplication.addressStr!=null)
		{
			addressEdit.setText(BaseApplication.addressStr);
		}
		
		provincePicker.setDisplayedValues(pnameArr);
		provincePicker.setMinValue(0);
		provincePicker.setMaxValue(pnameArr.length-1);
		if(!TextUtils.isEmpty(defaultProvince))
		{
			for(int i=0;i<pnameArr.length;i++)
			{
				if(defaultProvince.contains(pnameArr[i]))
				{
					provincePicker.setValue(i);
					changeCity(i);
					// Returning skips the index-0 fallback below, because changeCity has already
					// cascaded from the matched province.
					return;
				}
			}
		}
		provincePicker.setValue(0);
		changeCity(0);
	}

	/**
	 * Refills cityPicker for province pIndex, selects the first city whose name defaultCity
	 * contains (else the first city), then continues to changeZone. It relies on the province
	 * having at least one city, since size-1 becomes the max value.
	 */
	private void changeCity(int pIndex) {
		List<City> cLst=pLst.get(pIndex).cityLst;
		int size=cLst.size();
		cnameLst=new String[size];
		int i=0;
		for(i=0;i<size;i++)
		{
			cnameLst[i]=cLst.get(i).cname;
		}
		// 显示值数组与取值范围不一致时会抛异常，失败则换顺序重设
		try {
			cityPicker.setMinValue(0);
			cityPicker.setMaxValue(size-1);
			cityPicker.setDisplayedValues(cnameLst);
		} catch (Exception e) {
			cityPicker.setDisplayedValues(cnameLst);
			cityPicker.setMinValue(0);
			cityPicker.setMaxValue(size-1);
		}
		
		if(!TextUtils.isEmpty(defaultCity))
		{
			for(i=0;i<cnameLst.length;i++)
			{
				if(defaultCity.contains(cnameLst[i]))
				{
					cityPicker.setValue(i);
					changeZone(pIndex,i);
					return;
				}
			}
		}
		cityPicker.setValue(0);
		changeZone(pIndex,cityPicker.getValue());
	}
	
	/**
	 * 隐藏软键盘
	 */
	public static void hideInput(Context context, View view) {
		InputMethodManager ipm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		ipm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Refills zonePicker for the given city and selects the first zone whose name defaultZone
	 * contains, else the first zone. Both paths end in updateText, so the label and zoneid always
	 * follow the final picks.
	 */
	private void changeZone(int pIndex,int cIndex) {
		List<Zone> zLst=pLst.get(pIndex).cityLst.get(cIndex).zoneLst;
		int size=zLst.size();
		znameLst=new String[size];
		int i=0;
		for(i=0;i<size;i++)
		{
			znameLst[i]=zLst.get(i).zname;
		}
		try {
			zonePicker.setMinValue(0);
			zonePicker.setMaxValue(size-1);
			zonePicker.setDisplayedValues(znameLst);
		} catch (Exception e) {
			zonePicker.setDisplayedValues(znameLst);
			zonePicker.setMinValue(0);
			zonePicker.setMaxValue(size-1);
		}
		
		if(!TextUtils.isEmpty(defaultZone))
		{
			for(i=0;i<size;i++)
			{
				if(defaultZone.contains(znameLst[i]))
				{
					zonePicker.setValue(i);
					updateText();
					return;
				}
			}
		}
		zonePicker.setValue(0);
		updateText();
	}
	
	/**
	 * 设置NumberPicker控件的分割线颜色
	 */
	public static void setNumberPickerDividerColor(NumberPicker numberPicker) {
		// Finds NumberPicker's private mSelectionDivider field by reflection and replaces it with
		// a ColorDrawable of customRedColor. If the field is absent the loop ends with no change,
		// and any exception is printed and ignored, so the picker keeps its stock divider.
		try {
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(numberPicker, new ColorDrawable(BaseApplication.getInstance().getResources().getColor(R.color.customRedColor)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
     * 通过反射设置 NumberPicker 的字体颜色
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color){
        // Recolors both the private mSelectorWheelPaint and the text of each EditText child. The
        // method returns true if at least one child succeeded; a reflection failure is printed and
        // leaves that child unchanged.
        boolean result = false;
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText){
                try{
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    numberPicker.invalidate();
                    result = true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

	private void initPickers() {
		// Blocking descendant focus keeps the pickers' inner text fields from taking focus and
		// raising the keyboard, so values change only by scrolling.
		provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		zonePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		provincePicker.setOnValueChangedListener(this);
		cityPicker.setOnValueChangedListener(this);
		zonePicker.setOnValueChangedListener(this);
		setNumberPickerDividerColor(provincePicker);
		setNumberPickerDividerColor(cityPicker);
		setNumberPickerDividerColor(zonePicker);
	}
	/**
	 * Zone id last set by updateText, and the id that the OK button sends in ContactInfo. It stays
	 * null until the picker chain has run.
	 */
	private Integer zoneid=null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okBtn:
			String address=addressEdit.getText().toString().trim();
			String name=nameEdit.getText().toString().trim();
			String phone=phoneEdit.getText().toString().trim();
			String customermemo=customermemoEdit.getText().toString().trim();
			// An empty memo is sent as null rather than as an empty string.
			if(TextUtils.isEmpty(customermemo))
			{
				customermemo=null;
			}
			// Fields are checked in the order address, name, phone. The first empty one shows its
			// error and stops submission; the region choice is not checked here.
			if(TextUtils.isEmpty(address))
			{
				ToastUtils.getInstance().showError("请输入详细地址");
				return;
			}
			if(TextUtils.isEmpty(name))
			{
				ToastUtils.getInstance().showError("请输入联系人称呼");
				return;
			}
			if(TextUtils.isEmpty(phone))
			{
				ToastUtils.getInstance().showError("请输入联系电话");
				return;
			}
			
			Intent intent = new Intent(act,PayActivity.class);
			intent.putExtra("dogInfo", dogInfo);
			intent.putExtra("contactinfo", new ContactInfo(zoneid, address, name, phone));
			intent.putExtra("customermemo",customermemo);
			BaseApplication.startActivity(act, intent);
			break;
		case R.id.selectAddrTv:
			// Opening the region panel first hides the keyboard and shows the panel 100 ms later
			// with the arrow icon swapped. Closing happens at once.
			if(addressLLayout.getVisibility()==View.GONE)
			{
				hideInput(act, phoneEdit);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						addressLLayout.setVisibility(View.VISIBLE);
						Drawable drawable=act.getResources().getDrawable(R.drawable.jinru2);
						// setCompoundDrawables uses the drawable's bounds as given, so they are
						// first set to its own size.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						selectAddrTv.setCompoundDrawables(null, null, drawable, null);
					}
				}, 100);
			}else
			{
				addressLLayout.setVisibility(View.GONE);
				Drawable drawable=act.getResources().getDrawable(R.drawable.jinru);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				selectAddrTv.setCompoundDrawables(null, null, drawable, null);
			}
			break;
		}
	}

	/**
	 * Each level resets the levels below it. A province change runs changeCity while defaultCity
	 * and defaultZone still hold earlier picks, so a same-named city or zone can be reselected;
	 * afterwards both are set to the first city and zone of the new province. A city change does
	 * the same one level down, and a zone change only records the name.
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		switch (picker.getId()) {
		case R.id.provincePicker:
			defaultProvince=pLst.get(provincePicker.getValue()).pname;
			changeCity(provincePicker.getValue());
			defaultCity=pLst.get(provincePicker.getValue()).cityLst.get(0).cname;
			defaultZone=pLst.get(provincePicker.getValue()).cityLst.get(0).zoneLst.get(0).zname;
			break;
		case R.id.cityPicker:
			List<City> cityLst=pLst.get(provincePicker.getValue()).cityLst;
			defaultCity=cityLst.get(cityPicker.getValue()).cname;
			changeZone(provincePicker.getValue(),cityPicker.getValue());
			defaultZone=cityLst.get(cityPicker.getValue()).zoneLst.get(0).zname;
			break;
		case R.id.zonePicker:
			List<Zone> countyList=pLst.get(provincePicker.getValue()).cityLst.get(cityPicker.getValue()).zoneLst;
			defaultZone=countyList.get(zonePicker.getValue()).zname;
			break;
		}
		// Refreshes the label after every change; for a zone change this is the only refresh.
		updateText();
	}

	/**
	 * Builds the label from the three picked names without repeating one. Equal province and city
	 * names appear once, a city name that contains the province name replaces it, and otherwise
	 * both are joined. The zone is appended unless the text so far equals it, so province P, city
	 * PC and zone Z give PCZ.
	 */
	private void updateText() {
		Province p=pLst.get(provincePicker.getValue());
		City c=p.cityLst.get(cityPicker.getValue());
		Zone z=c.zoneLst.get(zonePicker.getValue());
		String str="";
		if(p.pname.equals(c.cname))
		{
			str+=p.pname;
		}else if(c.cname.contains(p.pname))
		{
			str+=c.cname;
		}else
		{
			str+=p.pname+c.cname;
		}
		if(!str.equals(z.zname))
		{
			str+=z.zname;
		}
		selectAddrTv.setText(str);
		zoneid=z.zid;
	}

	/**
	 * Touching any text field closes the region panel 100 ms later. Returning false lets the field
	 * handle the touch as usual.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		int action=event.getAction();
		if(action==MotionEvent.ACTION_DOWN)
		{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					addressLLayout.setVisibility(View.GONE);
				}
			}, 100);
		}
		return false;
	}
}
