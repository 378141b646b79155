/*
 * Base for the app's network protocols, pairing a request with a response and holding shared
 * helpers. A request's toString fills in device, user, area and version fields from
 * BaseApplication and then serializes the request to JSON with Gson, so printing a request also
 * changes it. The static helpers compute order prices, write labelled HTML into TextViews, shorten
 * share titles at the first punctuation mark, open the ShareSDK share dialog and mask phone
 * numbers.
 */
package com.oblatix.petdog.protocol;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.OrderInfo;
import com.oblatix.petdog.protocol.impl.Pro24CityUserList;
import com.oblatix.petdog.ui.BaseApplication;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 协议基类，定义协议相关接口
 */
public class BaseProtocol implements Serializable {
	public static final String HOST_BASE = "http://petapp.example/petDog/api/";

	public static final String HOST = "petapp.example";
	public static final String PATH_IMAGE = "http://petapp.example/petDog/uploads/";
	public static final String PATH_UPLOAD = "http://petapp.example/petDog/api/FileUpload";

	public static final String WEB_COURSE_SUFFIX = "http://petapp.example/petDog/course.faces?id=";// +Integer
	public static final String WEB_SHUOSHUO_SUFFIX = "http://petapp.example/petDog/shuoshuo.faces?id=";// +Integer

	public String path;
	public BaseRequest req = null;
	/**
	 * Created eagerly so callers can read the response code before any reply is parsed; req starts
	 * null and must be set before toString is called.
	 */
	public BaseResponse resp = new BaseResponse();
	public PullToRefreshListView  refreshListView ;
	
	public BaseProtocol() {
		
	}
	/**
	 * Delegates to the request, so req must be non-null, and the call also fills the request's
	 * automatic fields.
	 */
	public String toString() {
		return req.toString();
	}
	/**
	 * Empty or null input gives null. A path that already starts with http, which includes https,
	 * is kept as is. Anything else is taken as relative to PATH_IMAGE, so "a/b.jpg" becomes
	 * PATH_IMAGE + "a/b.jpg".
	 */
	public static String getTruePath(String path) {
		if (TextUtils.isEmpty(path)) {
			path = null;
		} else if (!path.startsWith("http")) {
			path = PATH_IMAGE + path;
		}
		return path;
	}
	private final static double scale = 0.1f;
	private final static DecimalFormat df = new DecimalFormat("#0.00");
	/**
	 * The deposit is the price times scale, rounded to two decimals by formatting and parsing
	 * back: 1999 gives "199.90", which parses to 199.9.
	 */
	private static double getBookPrice(double price) {
		String priceStr = df.format(price * scale);
		return Double.parseDouble(priceStr);
	}
	/**
	 * Uses the same branching as getPrice, but puts a payment-stage label before the currency sign
	 * and the amount; when no case applies the result is just the sign followed by 0.0.
	 */
	public static String getPriceStr(OrderInfo orderInfo, DogInfo dogInfo) {
		double price = 0;
		String tips = "";
		if (orderInfo != null) {
			int size;
			if (orderInfo.payinfo == null) {
				size = 0;
			} else {
				size = orderInfo.payinfo.size();
			}
			if (size == 0) {
				if (dogInfo.onsaleFlag == 1) {
					tips = "支付全款";
					price = dogInfo.price;
				} else if (dogInfo.onsaleFlag == 2) {
					tips = "支付订金";
					price = getBookPrice(dogInfo.price);
				}
			} else if (size == 1) {
				if (orderInfo.doginfo.onsaleFlag == 2) {
					tips = "支付尾款";
					String priceStr = df.format(dogInfo.price - orderInfo.payinfo.get(0).price);
					price = Double.parseDouble(priceStr);
				}
			}
		} else {
			if (dogInfo.onsaleFlag == 1) {
				tips = "支付全款";
				price = dogInfo.price;
			} else if (dogInfo.onsaleFlag == 2) {
				tips = "支付订金";
				price = getBookPrice(dogInfo.price);
			}
		}
		return tips + "￥" + price;
	}
	/**
	 * With no order, or with an order that has no payments, flag 1 gives the full price and flag 2
	 * gives the deposit. With exactly one payment and the order's dog at flag 2, the result is
	 * dogInfo.price minus that payment, rounded to two decimals: 1999 − 199.9 = 1799.1. Every
	 * other case, including two or more payments, returns 0.
	 */
	public static double getPrice(OrderInfo orderInfo, DogInfo dogInfo) {
		double price = 0;
		if (orderInfo != null) {
			int size;
			if (orderInfo.payinfo == null) {
				size = 0;
			} else {
				size = orderInfo.payinfo.size();
			}
			if (size == 0) {
				if (dogInfo.onsaleFlag == 1) {
					price = dogInfo.price;
				} else if (dogInfo.onsaleFlag == 2) {
					price = getBookPrice(dogInfo.price);
				}
			} else if (size == 1) {
				if (orderInfo.doginfo.onsaleFlag == 2) {
					String priceStr = df.format(dogInfo.price - orderInfo.payinfo.get(0).price);
					price = Double.parseDouble(priceStr);
				}
			}
		} else {
			if (dogInfo.onsaleFlag == 1) {
				price = dogInfo.price;
			} else if (dogInfo.onsaleFlag == 2) {
				price = getBookPrice(dogInfo.price);
			}
		}
		return price;
	}
	/**
	 * Writes the label in grey followed by a colon, then, if price is non-null, the price in
	 * enlarged black text. A null price leaves only the label.
	 */
	public static void setPrice(TextView tv, String tag, Double price) {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#646464'>").append(tag).append(":").append("</font>");
		if (price != null) {
			sb.append("<font color='#000000'><big>").append(price).append("</big></font>");
		}
		tv.setText(Html.fromHtml(sb.toString()));
	}
	/**
	 * Unlike setPrice, empty text hides the whole view and leaves its previous text in place.
	 * Non-empty text sets the HTML and makes the view visible.
	 */
	public static void setText(TextView tv, String tag, String text) {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#646464'>").append(tag).append(":").append("</font>");
		if (!TextUtils.isEmpty(text)) {
			sb.append("<font color='#000000'>").append(text).append("</font>");
			tv.setText(Html.fromHtml(sb.toString()));
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}
	/**
	 * Reads ageStr as a count of days, and unparsable input falls back to 0. Above 30 days it
	 * shows whole months by integer division, so 75 gives 2; 30 or fewer is shown in days.
	 */
	public static void setAge(TextView tv, String ageStr) {

		int age = 0;
		try {
			age = Integer.parseInt(ageStr);
		} catch (Exception e) {
		}
		if (age > 30) {
			ageStr = age / 30 + "月";
		} else {
			ageStr = age + "天";
		}
		setText(tv, "年龄", ageStr);
	}
	/**
	 * Only the string "0" maps to the first label; any other value, including null, gets the
	 * second.
	 */
	public static String getGenderText(String gender) {
		return "0".equals(gender) ? "母" : "公";
	}
	/**
	 * Gson serializes the fields under their own names, so renaming a field changes the JSON that
	 * is sent.
	 */
	public static class BaseRequest implements Serializable {
		public String did;
		public String rid;
		public String userid;
		public String model;// 手机型号
		public Integer aid;// 省市areaid
		public Integer curpage;
		public int versioncode;// app版本号
		public String plattype = "0";
		/**
		 * When left null, toString fills userid from BaseApplication; any non-null value, true or
		 * false, stops that fill.
		 */
		public Boolean NO_USERID_FLAG;

		public String toString() {
			// A userid set by the caller takes precedence over the app-wide one.
			if (TextUtils.isEmpty(userid) && !TextUtils.isEmpty(BaseApplication.userid) && NO_USERID_FLAG == null) {
				userid = BaseApplication.userid;
			}
			// did and rid are always overwritten from BaseApplication, even when the caller set
			// them.
			did = BaseApplication.did;
			rid = BaseApplication.rid;
			if (aid == null) {
				 aid = BaseApplication.addressInfo == null ? null : BaseApplication.addressInfo.id;
			}
			// City user list requests send only the first four digits of the area id, so 330106
			// becomes 3301; ids with fewer digits are left unchanged.
			if(this instanceof Pro24CityUserList.Pro24CityUserListReq){
				if(aid != null){
					String aidStr = ""+aid;
					if(aidStr.length() >= 4){
						aidStr = aidStr.substring(0, 4);//取前四位
					}
					try {
						aid = Integer.parseInt(aidStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			versioncode = BaseApplication.getAppVersionCode(BaseApplication.getInstance());
			model = Build.MODEL + "|" + Build.VERSION.SDK_INT;
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	public static class BaseResponse implements Serializable {
		/**
		 * Starts at 0 and stays there unless the parsed reply sets it.
		 */
		public Integer code = 0;
		public String msg;
		public Integer totalpages;
		public Integer curpage;
	}
	public static final String DEFAULT_TITLE = "说说";//截取字符结合 . 。 ，
	/**
	 * Cuts the trimmed title just before the earliest of eight marks: the ASCII and full-width
	 * period, exclamation mark, colon and comma. Only the first occurrence of each mark counts,
	 * and one at index 0 is ignored, so the result is never empty: "Hi, there." gives "Hi". Null
	 * or blank input returns the default title.
	 */
	public static String parseTitle(String title) {
		String text = "说说";
		if(title == null || title.trim().length() < 1){
			return text;
		}
		text = title.trim();
		int index = -1;
		int index1 = -1;
		int index2 = -1;
		int index3 = -1;
		int index4 = -1;
		int index5 = -1;
		int index6 = -1;
		int index7 = -1;
		int index8 = -1;
		if (text.contains(".")) {
			index = text.indexOf(".");
			if (index > 0) {
				index1 = index;
			}
		}
		if (text.contains("。")) {
			index = text.indexOf("。");
			if (index > 0) {
				index2 = index;
			}
		}
		if (text.contains("!")) {
			index = text.indexOf("!");
			if (index > 0) {
				index3 = index;
			}
		}
		if (text.contains("！")) {
			index = text.indexOf("！");
			if (index > 0) {
				index4 = index;
			}
		}
		if (text.contains(":")) {
			index = text.indexOf(":");
			if (index > 0) {
				index5 = index;
			}
		}
		if (text.contains("：")) {
			index = text.indexOf("：");
			if (index > 0) {
				index6 = index;
			}
		}
		if (text.contains(",")) {
			index = text.indexOf(",");
			if (index > 0) {
				index7 = index;
			}
		}
		if (text.contains("，")) {
			index = text.indexOf("，");
			if (index > 0) {
				index8 = index;
			}
		}
		List<Integer> lst = new ArrayList<Integer>();
		if (index1 > 0) {
			lst.add(index1);
		}
		if (index2 > 0) {
			lst.add(index2);
		}
		if (index3 > 0) {
			lst.add(index3);
		}
		if (index4 > 0) {
			lst.add(index4);
		}
		if (index5 > 0) {
			lst.add(index5);
		}
		if (index6 > 0) {
			lst.add(index6);
		}
		if (index7 > 0) {
			lst.add(index7);
		}
		if (index8 > 0) {
			lst.add(index8);
		}
		// After sorting, the smallest cut position comes first.
		Collections.sort(lst);
		if (lst.size() > 0) {
			int realLen = lst.get(0);
			text = text.substring(0, realLen);
		}
		return text;
	}
	/**
	 * The fixed defaults apply to every platform, and an empty imageUrl falls back to a fixed logo
	 * image.
	 */
	public static  void showShare(final String text,final String url,String imageUrl){
		ShareSDK.initSDK(BaseApplication.getInstance());
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
			oks.disableSSOWhenAuthorize();
	
			// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			oks.setTitle("领狗狗");
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
			oks.setTitleUrl("http://petapp.example");
			// text是分享文本，所有平台都需要这个字段
			oks.setText("领狗狗");
			// url在微信、Facebook等平台中使用
			// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
			
			oks.setImageUrl(TextUtils.isEmpty(imageUrl)?"http://petapp.example/logo.png":imageUrl);
			oks.setUrl("http://petapp.example");
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			oks.setComment("领狗狗");
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite("领狗狗");
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl("http://petapp.example");
			
			oks.setSilent(true);
    		// For four platform names, the callback replaces the defaults with the given text, a
    		// title cut from that text by parseTitle, and the given url. Two of them get the url
    		// as the title link and the other two as the plain url; all other platforms keep the
    		// fixed defaults.
    		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {  
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {  
                    String name = platform.getName();
                    if(name.equals("QZone")){
                        paramsToShare.setText(text);  
                        paramsToShare.setTitle(parseTitle(text));  
                        paramsToShare.setTitleUrl(url);  
                    }else if(name.equals("Wechat")){  
                        paramsToShare.setText(text);  
                        paramsToShare.setTitle(parseTitle(text));  
                        paramsToShare.setUrl(url);  
                    }else if(name.equals("QQ")){  
                        paramsToShare.setText(text);  
                        paramsToShare.setTitle(parseTitle(text));  
                        paramsToShare.setTitleUrl(url);  
                    }else if(name.equals("WechatMoments")){ 
                        paramsToShare.setText(text);  
                        paramsToShare.setTitle(parseTitle(text));  
                        paramsToShare.setUrl(url);  
                    }  
                }  
            });  
			// 启动分享GUI
			oks.show(BaseApplication.getInstance());
		
	}
	/**
	 * Keeps the first three characters and everything from the eighth character on, putting four
	 * asterisks between them: "12345678901" gives "123****8901". The phone must have at least
	 * seven characters, or substring throws.
	 */
	public static String getNickPhone(String phone) {
		String preffix = phone.substring(0, 3);
		String suffix = phone.substring(7);
		return preffix + "****" + suffix;
	}
}
