/*
 * Plays one video resource full screen, with an optional HTML caption and, for a dog passed in the
 * extra data, a request button. onCreate reads the resource, caption, extra data and local flag
 * from the intent, and closes at once unless the resource path is a video. Otherwise it sizes the
 * player to the screen at the video's aspect ratio and hands the caption and resource to the
 * player view. Taps on the background, thumbnail or video surface toggle the top bar and caption,
 * and the request button opens an AddressWindow popup that onDestroy dismisses.
 */
package com.oblatix.petdog.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.ResourceGridviewAdapter;
import com.oblatix.petdog.model.MySize;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.ui.fragment.AddressWindow;
import com.oblatix.petdog.ui.fragment.MyVideoView;
import com.oblatix.petdog.utils.DownloadUtil;

import java.io.Serializable;

public class VideoActivity extends Activity {
	private MyVideoView videoview;
	private TextView bottomTv;
	private String content;
	public static final String EXTRA_DATA = "videl_extra";
	Serializable extraData;
	public View activity_back_btn;
	public static final String EXTRA_VIDEL_URL = "videl_url";
	public View topLayout;
	private View rootLayout;
	public static final String EXTRA_TEXT = "video_text";
	public static final String EXTRA_LOCAL = "videl_local";
	public ResourceInfo resInfo = null;
	boolean localFlag=false;
	DogInfo doginfo;
	
	private boolean showFlag=true;
	private TextView requestTv; 
	
	AddressWindow addressWindow;
	@Override
	protected void onDestroy() {
		// Dismisses a popup still on screen so it does not outlive the activity window it is
		// attached to.
		if(addressWindow != null && addressWindow.isShowing()){
			addressWindow.dismiss();
		}
		addressWindow = null;
		super.onDestroy();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		content=getIntent().getStringExtra(EXTRA_TEXT);
		resInfo=(ResourceInfo) getIntent().getSerializableExtra(EXTRA_VIDEL_URL);
		extraData  = getIntent().getSerializableExtra(EXTRA_DATA);
		
		localFlag = getIntent().getBooleanExtra(EXTRA_LOCAL,false);
		// The path is checked through getTruePath even for local files. A missing resource or a
		// non-video path ends the activity before any view is touched, so later code can assume
		// resInfo is non-null.
		if(resInfo==null||!DownloadUtil.isVideo(BaseProtocol.getTruePath(resInfo.path))){
			finish();
			return;
		}
		videoview=(MyVideoView) findViewById(R.id.resvideoview);
		
		activity_back_btn = findViewById(R.id.activity_back_btn);
		topLayout = findViewById(R.id.topLayout);
		rootLayout= findViewById(R.id.rootLayout);
		bottomTv = (TextView) findViewById(R.id.bottomTv);
		requestTv = (TextView) findViewById(R.id.requestTv);
		
		if(TextUtils.isEmpty(content)){
			bottomTv.setVisibility(View.GONE);
		}else{
			bottomTv.setText(Html.fromHtml(content));
			bottomTv.setVisibility(View.VISIBLE);
			WebActivity.processTextView(bottomTv);
		}
		if(extraData!=null&&extraData instanceof DogInfo){
			doginfo = (DogInfo) extraData;
			// The request button stays hidden, but keeps its space, when the dog is already in an
			// order or priced under 0.1. Otherwise its label depends on whether onsaleFlag is 1.
			if(doginfo.inOrderFlag||doginfo.price<0.1){
				requestTv.setVisibility(View.INVISIBLE);
			}else{
				requestTv.setVisibility(View.VISIBLE);
				requestTv.setText(doginfo.onsaleFlag==1?"申请领养":"在线购买");
			}
		}else{
			requestTv.setVisibility(View.INVISIBLE);
		}
		activity_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The video view sits in a FrameLayout, so its params can be cast and resized from the
		// resource's own width and height.
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) videoview.getLayoutParams();
		MySize mysize = getPreferredSize(resInfo.width, resInfo.height);
		param.width=mysize.width;
		param.height=mysize.height;
		videoview.setLayoutParams(param);
		
		// Remote resources get their path and thumbnail rewritten through getTruePath before the
		// player sees them; local ones pass through unchanged.
		if(!localFlag){
			resInfo.path=BaseProtocol.getTruePath(resInfo.path);
			resInfo.thumbnail = BaseProtocol.getTruePath(resInfo.thumbnail);
		}
		videoview.setResInfo(content, resInfo);
		requestTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
			  
				// Keeps the popup returned here so onDestroy can dismiss it.
				addressWindow = PhotoActivity.requestAdoptOrBuy(VideoActivity.this,doginfo,rootLayout);
				
			}
		});
		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeState();
			}
		});
		videoview.videoplayer.thumbImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				changeState();
			}
		});
		
		// A touch listener that returns true would stop the click listener from firing, so any
		// existing one is cleared before the tap-to-toggle listener is set.
		videoview.videoplayer.textureViewContainer.setOnTouchListener(null);
		videoview.videoplayer.textureViewContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				changeState();
			}
		});
	}
	
	/**
	 * Hides or restores the top bar and caption together; the caption only returns when there is
	 * text. showFlag records whether they are currently shown.
	 */
	public void changeState(){
		if(showFlag){
			topLayout.setVisibility(View.GONE);
			bottomTv.setVisibility(View.GONE);
		}else{
			topLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(content)){
				bottomTv.setVisibility(View.VISIBLE);
			}
		}
		showFlag = !showFlag;
	}
	
	/**
	 * Fits a w by h video inside the screen without distortion. It first tries full screen height
	 * with the matching width, and if that is wider than the screen it uses full width with the
	 * matching height. On a 1080x1920 screen, 640x360 gives width 3413, which is too wide, so the
	 * result is 1080x607; 360x640 gives 1080x1920.
	 */
	public MySize getPreferredSize(int w,int h)
	{
		int screenWidth = ResourceGridviewAdapter.getScreenWidth(this);
		int screenHeight = ResourceGridviewAdapter.getScreenHeight(this);
		
		int maxWidth = screenWidth;
		int maxHeight = screenHeight;		
		int myScreenWidth=(int)(w*1.0/h*maxHeight);
		int myScreenHeight=(int)(h*1.0/w*maxWidth);
		int prefferedWidth = 0;
		int prefferedHeight = 0;
		if(myScreenWidth<=maxWidth)
		{
			prefferedWidth = myScreenWidth;
			prefferedHeight = maxHeight;
		}else
		{
			prefferedWidth = maxWidth;
			prefferedHeight = myScreenHeight;			
		}
		// A zero side leaves one result side at 0. With w=0 the width is 0; with h=0 the width is
		// infinite, cast to int's max, and the height is 0. The size then falls back to a square
		// of the screen width.
		if (prefferedWidth == 0 || prefferedHeight == 0) {
			prefferedWidth = prefferedHeight = screenWidth;
		}
		return new MySize(prefferedWidth, prefferedHeight);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
