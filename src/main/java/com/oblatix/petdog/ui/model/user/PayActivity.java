/*
 * Shows one dog and its order price, lets the user pick WeChat or Alipay, fetches payment data for
 * that method from the server and hands it to the matching payment SDK. initView reads the dog,
 * order, contact and memo extras from the Intent and wires the two payment rows so that at most
 * one box is checked. The pay button either reuses the cached response for the same pay type,
 * creates an order with Pro08Order, or asks Pro20Order for pay data on an order that already
 * exists. processPay stores orderId and orderNo, and onResume uses them to query the payment
 * status after the user comes back from the payment app. A positive paid price posts a PayEvent
 * and closes the screen.
 */
package com.oblatix.petdog.ui.model.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.alipay.AlipayUtil;
import com.oblatix.petdog.base.BaseTitleActivity;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.ContactInfo;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.OrderInfo;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.impl.Pro08Order;
import com.oblatix.petdog.protocol.impl.Pro20Order;
import com.oblatix.petdog.protocol.impl.Pro21PayStatus;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.utils.WXUtil;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

public class PayActivity extends BaseTitleActivity {
	private View  rootLayout, wxLayout, zfbLayout;
	private CheckBox wxCBox, zfbCBox;
	private TextView payTypeTv, payPriceTv;
	private RelativeLayout  dogLogoRLayout;
	private ImageView dogLogoIv;
	private View dogLLayout;
	private TextView dogAgeTv, dogTypeTv, dogColorTv, dogGenderTv;
	private TextView dogPriceTv;
	private Button payBtn;

	private DogInfo dogInfo;
	private OrderInfo orderInfo;
	private ContactInfo contactinfo;
	private String customermemo;
	/**
	 * Public and static, so it can be reached without an instance. This class resets it to 0 on
	 * each pay click and reads it in onResume, where -1 after a WeChat payment starts one
	 * automatic retry of the pay click.
	 */
	public static int wxPayStatus = 0;
	@Override
	public int getContentViewID() {
		return R.layout.pay;
	}


	@Override
	public void initView() {
		super.initView(); 
		setTitle("支付");
		wxLayout = findViewById(R.id.wxLayout); 
		zfbLayout = findViewById(R.id.zfbLayout); 
		rootLayout =  findViewById(R.id.rootLayout); 
		dogLLayout = findViewById(R.id.dogLLayout); 
		wxCBox = (CheckBox)findViewById(R.id.wxCBox);
		zfbCBox = (CheckBox)findViewById(R.id.zfbCBox);
		payTypeTv = (TextView)findViewById(R.id.payTypeTv); 
		payPriceTv = (TextView)findViewById(R.id.payPriceTv); 
		dogLogoRLayout = (RelativeLayout)findViewById(R.id.dogLogoRLayout); 
		dogLogoIv = (ImageView)findViewById(R.id.dogLogoIv); 
		dogLLayout = findViewById(R.id.dogLLayout); 
		dogAgeTv = (TextView)findViewById(R.id.dogAgeTv); 
		dogTypeTv = (TextView)findViewById(R.id.dogTypeTv); 
		dogColorTv = (TextView)findViewById(R.id.dogColorTv); 
		dogGenderTv = (TextView)findViewById(R.id.dogGenderTv); 
		dogPriceTv = (TextView)findViewById(R.id.dogPriceTv); 
		
		Intent intent = getIntent();
		dogInfo = (DogInfo)intent.getSerializableExtra("dogInfo");
		orderInfo = (OrderInfo)intent.getSerializableExtra("orderInfo");
		contactinfo = (ContactInfo)intent.getSerializableExtra("contactinfo");
		customermemo = intent.getStringExtra("customermemo");
		// Tapping the whole row toggles its box, and checking one box unchecks the other.
		// Unchecking leaves no method selected, which the pay button rejects.
		wxLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean flag = wxCBox.isChecked();
				wxCBox.setChecked(!flag);
				if(wxCBox.isChecked())
				zfbCBox.setChecked(false); 
			}
		});
		zfbLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean flag = zfbCBox.isChecked();
				zfbCBox.setChecked(!flag);
				if(zfbCBox.isChecked())
				wxCBox.setChecked(false); 
			}
		});
		dogLLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GroupFragment.dogBrowser(PayActivity.this,dogInfo);
			}
		});
		payPriceTv.setText(BaseProtocol.getPriceStr(orderInfo, dogInfo));
		fillDogInfo();
    	// WeChat pay needs the installed app's API level to be at least PAY_SUPPORTED_SDK_INT.
    	// Otherwise the box is cleared and the row stops reacting to clicks, so WeChat cannot be
    	// picked by tapping the row.
    	boolean isPaySupported = BaseApplication.msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    	if (!isPaySupported) {    		
    		wxCBox.setChecked(false);
    		wxLayout.setEnabled(false);
    		ToastUtils.getInstance().showMsg("您的手机暂不支持微信支付");
    	}
	}

	private void pay_zfb(String orderNo, double price) {
		AlipayUtil.pay(PayActivity.this, orderNo, price, "http://petshop.example/petDogPay/alipay/return_url.jsp");
	}
	
	private void pay_wx(String prepay_id) {
		// The timestamp is the current time in milliseconds as a string. The nonce is its MD5, and
		// the raw timestamp is used instead when getMD5 returns null.
		String timestamp = System.currentTimeMillis()+"";
		String nonce_str = WXUtil.getMD5(timestamp);
		PayReq request = new PayReq();
		request.appId = "YOUR_WX_APP_ID";
		request.partnerId = "YOUR_WX_PARTNER_ID";
		request.prepayId = prepay_id;
		request.nonceStr = nonce_str!=null?nonce_str:timestamp;
		request.timeStamp =  timestamp;
		request.packageValue = BaseApplication.getInstance().getPackageName();
		// Must come after prepayId, timeStamp and nonceStr are set, because the signature is
		// computed from those three fields of the request.
		request.sign = WXUtil.getSign(request.prepayId, request.timeStamp, request.nonceStr);
		request.extData         = "app data"; // optional
		BaseApplication.msgApi.sendReq(request); 
	}
	
	/**
	 * Last order response. It is reused when the same pay type is chosen again, so repeating a
	 * payment does not trigger another server request.
	 */
	Pro08Order.ProOrderResp resp = null;
	/** The pay type resp was asked for; another type asks the order's pay data again. */
	int respPayType = 0;
	/**
	 * Null until the first server response. onResume queries the payment status only when orderNo,
	 * orderId and payType are all set, so nothing is queried before a payment attempt.
	 */
	String orderNo = null;
	int payType = 0;
	String orderId = null;
	/**
	 * orderId and orderNo are stored before branching, so the status query in onResume runs even
	 * if the SDK is never launched. Type 1 needs a non-empty prepay_id. Type 2 parses fee as a
	 * double, for example "128.00" becomes 128.0, and a parse failure shows an error and stops.
	 */
	private void processPay(Pro08Order.ProOrderResp resp, int payType) {
		orderId = resp.orderid;
		String prepay_id = resp.prepay_id;
		orderNo = resp.orderNo;
		
		if (payType == 1) {//微信
			if (TextUtils.isEmpty(prepay_id)) {
				ToastUtils.getInstance().showError("微信支付请求失败");
			} else {
				pay_wx(prepay_id); 
			}
		} else if (payType == 2) {//支付宝 
			double price; 
			try {
				price = Double.parseDouble(resp.fee);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.getInstance().showError("支付宝请求失败");
				return;
			}
			pay_zfb(orderNo, price); 
		}
	}
	
	
	@Override
	public void initWidget() {
		payBtn = (Button)findViewById(R.id.payBtn);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Both values are reset on every click. payType stays 0 when neither box is
				// checked, and an error is shown.
				payType = 0; wxPayStatus = 0;
				if (wxCBox.isChecked()) {
					payType = 1;
				} else if (zfbCBox.isChecked()) {
					payType = 2;
				}
				if (payType == 0) {
					ToastUtils.getInstance().showError("请选择支付类型");
					return;
				}
				// A cache hit only counts for the same type. Switching from WeChat to Alipay after
				// a WeChat response fetches the pay data again.
				if (resp != null && respPayType == payType) {
					processPay(resp, payType);
				} else {
					// A new order is created only when no order was passed in and no earlier
					// response supplied an orderId. After the first response, other pay types go
					// through Pro20Order on the same order instead of creating another one.
					if (orderInfo == null && orderId == null) {
						BaseProtocol pro = new Pro08Order(contactinfo, 
								customermemo, dogInfo.id, payType);
						NetworkUtil.getInstance().requestASyncDialogFg(pro, new PostAdapter() {
							@Override
							public void onEndWhileMainThread(BaseProtocol pro) {
								// Both request paths cast the result to Pro08Order.ProOrderResp
								// and record the type it was fetched for, which is what the cache
								// check compares against.
								resp= (Pro08Order.ProOrderResp)pro.resp;
								respPayType = payType;
								processPay(resp, payType); 
								view.setEnabled(true);
							}
							@Override
							public void onExceptionWhileMainThread(BaseProtocol pro) {
								super.onExceptionWhileMainThread(pro);
								view.setEnabled(true);
							}
						});
					} else {
						// The ORDER_ID of an order passed in through the Intent takes precedence
						// over an orderId remembered from a response.
						BaseProtocol pro = new Pro20Order(orderInfo != null ? orderInfo.ORDER_ID : orderId, payType);
						NetworkUtil.getInstance().requestASyncDialogFg(pro, new PostAdapter() {
							@Override
							public void onEndWhileMainThread(BaseProtocol pro) {
								resp= (Pro08Order.ProOrderResp)pro.resp;
								respPayType = payType;
								processPay(resp, payType); 
								view.setEnabled(true);
							}
							@Override
							public void onExceptionWhileMainThread(BaseProtocol pro) {
								super.onExceptionWhileMainThread(pro);
								view.setEnabled(true);
							}
						});
					}
				}
			}
		});   
	}

	@Override
	public void initWidgetClick() {
	}

	@Override
	public void widgetClick(View v) {
	}

	private void fillDogInfo() {
		// Without a dog the detail views are left as inflated.
		if (dogInfo == null) return;
		BaseProtocol.setText(dogTypeTv, "犬种", dogInfo.typename);
		BaseProtocol.setText(dogGenderTv, "性别", BaseProtocol.getGenderText(dogInfo.gender));
		BaseProtocol.setAge(dogAgeTv, dogInfo.age);
		BaseProtocol.setText(dogColorTv, "颜色", dogInfo.color);
		dogPriceTv.setText("￥" + dogInfo.price);
		// With an empty resource list the picture area is hidden and gets no click handler.
		if (dogInfo.resourceinfos.isEmpty()) {
			dogLogoRLayout.setVisibility(View.GONE);
			return;
		}
		dogLogoRLayout.setVisibility(View.VISIBLE);  
		dogLogoRLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				GroupFragment.dogBrowser(PayActivity.this,dogInfo);
			} 
		});
		// Only the first resource's thumbnail is shown, center-cropped to fill the image view.
		ResourceInfo resInfo = dogInfo.resourceinfos.get(0); 
		BaseProtocol.getTruePath(resInfo.path);
		Picasso.with(BaseApplication.getInstance()).load(
				BaseProtocol.getTruePath(resInfo.thumbnail))
				.centerCrop().fit().into(dogLogoIv);
	}

	@Override
	public void doBackClick() {
		finish();
	}

	 
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, but on the first resume orderNo is still null, so the status query
		// only happens after processPay has run, typically when the user returns from the payment
		// app.
		if (!TextUtils.isEmpty(orderNo) && payType != 0 && !TextUtils.isEmpty(orderId)) {//需要支付后的查询
			BaseProtocol pro = new Pro21PayStatus(orderNo, payType,orderId);
			NetworkUtil.getInstance().requestASyncDialogFg(pro, new PostAdapter() { 
				@Override
				public void onEndWhileMainThread(BaseProtocol pro) {
					BaseApplication.hasNeedPayOrder();
					Pro21PayStatus.ProPayStatusResp resp= (Pro21PayStatus.ProPayStatusResp)pro.resp; 
					double price= 0; 
					// A missing or unparsable price stays 0 and falls into the failure branch.
					// Only a price above 0 counts as paid.
					try {price = Double.parseDouble(resp.price);} catch (Exception e) { e.printStackTrace();}
					if (price> 0 ) {
						EventBus.getDefault().post(new PayEvent(true,payType));
						ToastUtils.getInstance().showRight("支付成功,稍后客服会与您联系");
						finish();
					} else {
						ToastUtils.getInstance().showError("支付失败,遇到问题请联系客服");
					}
				}
				@Override
				public void onExceptionWhileMainThread(BaseProtocol pro) {
					BaseApplication.hasNeedPayOrder();
					// A single automatic retry for WeChat when wxPayStatus is -1. performClick
					// runs the pay button logic again, normally reusing the cached response and
					// calling pay_wx. The tag marks the retry as used, so it happens at most once
					// per activity.
					if (payType == 1 && wxPayStatus == -1 && payBtn.getTag() == null) {
						payBtn.performClick();
						payBtn.setTag(true);
						return;
					}
					super.onExceptionWhileMainThread(pro);
				}
			});
		}
	}
	/**
	 * Posted on the default EventBus once the status query reports a positive paid price.
	 */
	public static class PayEvent {
		public int payType;//1微信 2支付宝
		public boolean successFlag;
		public PayEvent(boolean successFlag,int payType) {
			this.successFlag = successFlag;
			this.payType = payType;
		}
	}
}
