/*
 * Binds a list of DogInfo records to a RecyclerView of rounded thumbnail cards. Each card is half
 * the screen wide, with its height kept to the first image's aspect ratio, and Picasso loads the
 * image into it. Each card stores its adapter position as a view tag; on a click the listener
 * reads that tag back, picks the DogInfo and hands it to GroupFragment.dogBrowser with the context
 * cast to Activity, so the adapter must be built with an Activity context. Static helpers turn raw
 * age and memo fields into display text, and getDogContent builds a comma-separated summary with
 * HTML font tags for the sale state and price.
 */
package com.oblatix.petdog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.ResourceGridviewAdapter;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.ui.BaseApplication;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DogAdapter extends RecyclerView.Adapter<DogAdapter.ViewHolder> {
	
	/**
	 * Held by reference as passed in, so the caller's later changes to the list reach the adapter
	 * directly.
	 */
	private List<DogInfo> dataList;
	private Context mContext;
	
	
	public DogAdapter(Context context, List<DogInfo> list) {
		this.dataList = list;
		mContext = context;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pet_item, parent, false);
		return new ViewHolder(v);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Only the first resource is read, so every DogInfo shown here needs a non-empty
		// resourceinfos list.
		ResourceInfo info = dataList.get(position).resourceinfos.get(0);
		int screenWidth = ResourceGridviewAdapter.getScreenWidth(mContext);
		int w = screenWidth / 2;
		// Keeps the image's aspect ratio at half the screen width; e.g. a 1080 px screen gives w
		// 540, and an 800x600 image gives h = 540 * 600 / 800 = 405.
		int h = (int)(w * ((1.0 * info.height)/info.width));
		holder.imageView.setMinimumHeight(h);
		holder.imageView.setMaxHeight(h);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setCornerRadius(20f);
        holder.imageView.setBorderWidth(0.2f);
        // ImageViewListener.onClick reads this tag back; it is rewritten on every bind because
        // holders are recycled across positions.
        holder.imageView.setTag(R.id.ID1, position);
        ImageViewListener imageViewListener = new ImageViewListener();
		holder.imageView.setOnClickListener(imageViewListener);
		holder.imageView.setOnTouchListener(imageViewListener);
		Picasso.with(BaseApplication.getInstance()).load(BaseProtocol.getTruePath(info.thumbnail)).resize(w, h).centerCrop().into(holder.imageView);
	}
	
	@Override
    public int getItemCount() {
        return dataList.size();
    }
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		public RoundedImageView imageView;
		
		public ViewHolder(View itemView) {
			super(itemView);
			imageView = (RoundedImageView)itemView.findViewById(R.id.rimageview);
		}
	}
	
	/**
	 * Parses the age as an integer, and a parse failure leaves 0, which gives an empty string.
	 * Otherwise it buckets the value by dividing by 30 and 360; e.g. "75" is under 360 and gives
	 * 75 / 30 = 2 with the months suffix, while "400" gives 400 / 360 = 1 with the years suffix.
	 */
	private static String getAgeStr(String age) {
		String ageStr = "";
    	if(TextUtils.isEmpty(age))
    		return ageStr;
    	int month = 0;
    	try {
    		month = Integer.parseInt(age);
    	} catch (Exception e) {
    	}
    	if(month == 0)
    		ageStr = "";
    	else if(month < 30)
    		ageStr = "未满月";
    	else if(month < 360)
    		ageStr = (month / 30) + "个多月";
    	else
    		ageStr = (month / 360) + "年多";
    	return ageStr;	
	}
	
	/**
	 * Removes the first 【…】 segment, markers included, by replacing every occurrence of that
	 * segment's text; e.g. "A【K】B" becomes "AB". Returns an empty string when the memo is empty or
	 * a marker is missing or out of order.
	 */
	private static String filterMemo(String memo) {
		String filter = "";
		if(TextUtils.isEmpty(memo))
			return filter;
		int startIndex = memo.indexOf("【");
		int endIndex = memo.indexOf("】");
		if(startIndex < 0 || endIndex < 0 || endIndex <= startIndex)
			return filter;
		filter = memo.substring(startIndex, endIndex+1);
		filter = memo.replace(filter, "");
		return filter;
	}
	
	/**
	 * Returns the text between the first 【 and the first 】, so "A【K】B" yields "K"; returns empty
	 * when a marker is missing or the closing one comes first.
	 */
	private static String parseKeyMemo(String memo) {
		String key = "";
		if(TextUtils.isEmpty(memo))
			return key;
		int startIndex = memo.indexOf("【");
		int endIndex = memo.indexOf("】");
		if(startIndex < 0 || endIndex < 0 || endIndex <= startIndex)
			return key;
		key = memo.substring(startIndex+1, endIndex);
		return key;
	}
	
	/**
	 * A null onsaleFlag yields an empty summary. Each present field is followed by a comma, and
	 * gender "1" maps to one label while any other non-empty value maps to the other. The
	 * <b><font> tags only render as styling when the result goes through an HTML parser.
	 */
	public static String getDogContent(DogInfo doginfo) {
    	if(doginfo.onsaleFlag == null )
    		return "";
    	String memo = doginfo.memo;
		StringBuilder builder = new StringBuilder();
		builder.append(TextUtils.isEmpty(doginfo.typename) ? "" : (doginfo.typename + ","));
		builder.append(TextUtils.isEmpty(doginfo.gender) ? "" : (doginfo.gender.equals("1") ? "公" : "母") + ",");
        builder.append(TextUtils.isEmpty(doginfo.vaccine) ? "" : (doginfo.vaccine + ","));
        builder.append(TextUtils.isEmpty(doginfo.deworming) ? "" : (doginfo.deworming + ","));
        builder.append(TextUtils.isEmpty(doginfo.color) ? "" : (doginfo.color + ","));
        builder.append(TextUtils.isEmpty(filterMemo(doginfo.memo)) ? "" : (filterMemo(doginfo.memo) + ","));
        if(doginfo.price > 0) {
        	builder.append("<b><font color='#FF00FF'>").append(doginfo.onsaleFlag == 1 ? "待领养" : "在售").append("</font></b>").append(",");
	        // Prices above 0.9 are truncated to whole units, so 1500.0 shows as "1500" and 99.9 as
	        // "99"; smaller positive prices keep their decimal form, such as "0.5".
	        String priceStr = doginfo.price > 0.9 ? String.valueOf((int)doginfo.price) : String.valueOf(doginfo.price);
	        builder.append("<b><font color='#FF0000'>").append("价格" + (priceStr) + "元").append("</font></b>");
        } else {
	        // With no positive price, the bracketed key from the memo is highlighted in place of
	        // the sale state and price.
	        String keyMemo = parseKeyMemo(doginfo.memo);
	        if(!TextUtils.isEmpty(keyMemo))
	        	builder.append("<b><font color='#FF00FF'>").append(keyMemo).append("</font></b>");
        }
    	return builder.toString();
	}
	
	/**
	 * A new instance is made on each bind. It reads the position from the view tag rather than
	 * capturing it, and it reaches dataList and mContext through the enclosing adapter.
	 */
	public class ImageViewListener implements View.OnClickListener, View.OnTouchListener {

		// 点击事件监听
		@Override
		public void onClick(View v) {
			int pos = (Integer)v.getTag(R.id.ID1);
			DogInfo doginfo = dataList.get(pos);
			GroupFragment.dogBrowser((Activity) mContext, doginfo);
		}

		// 触摸事件监听
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();
			// Clearing on CANCEL as well as UP keeps a press that slides off the card from leaving
			// it darkened.
			if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				((ImageView)v).clearColorFilter();
			}
			//按下时
			if(action == MotionEvent.ACTION_DOWN) {
				((ImageView)v).setColorFilter(Color.parseColor("#11000000"));
			}
			// Returning false leaves the event unconsumed, so the view still delivers the click to
			// onClick.
			return false;
		}
	}
}
