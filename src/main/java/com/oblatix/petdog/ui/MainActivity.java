package com.oblatix.petdog.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.oblatix.petdog.R;
import com.oblatix.petdog.base.MainBaseActivity;
import com.oblatix.petdog.location.AddressUtil;
import com.oblatix.petdog.location.LocationUtil;
import com.oblatix.petdog.model.MyBitmap;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.push.AboutMeData;
import com.oblatix.petdog.ui.fragment.ChatFragment;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.ui.fragment.MineFragment;
import com.oblatix.petdog.ui.fragment.PetFragment;
import com.oblatix.petdog.utils.Constant;
import com.oblatix.petdog.utils.PermissionUtil;
import com.oblatix.petdog.utils.SPUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.utils.image.Compressor;
import com.oblatix.petdog.utils.image.FileUtil;
import com.oblatix.petdog.view.CommentActivity;
import com.oblatix.petdog.view.RedTipRadioButton;
import com.yolanda.nohttp.tools.IOUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Single host of the four tabs. Fragment indexes are fixed: 0 group, 1 adopt (pet), 2 chat, 3
 * mine. The static getters and the tab handlers cast by these indexes, so reordering the fragments
 * breaks them.
 */
public class MainActivity extends MainBaseActivity {
	private RedTipRadioButton group_btn;
	private RedTipRadioButton chat_btn;
	private RedTipRadioButton mine_btn;
	public static int unReadMsgCount = 0;
	/**
	 * Static so an order tip set while no activity exists is still applied the next time the mine
	 * tab is opened.
	 */
	private static boolean showOrderFlag = false;
	/**
	 * Static nested class: it holds no activity reference and reaches the view only through the
	 * static instance, which is null after onDestroy.
	 */
	private static class UnReadMessageListener implements IUnReadMessageObserver {
		@Override
		public void onCountChanged(int count) {
			Log.e("MainActivity","----------------->"+count);
			unReadMsgCount = count;
			updateChatRedTip(count > 0);
		}
	}
	private UnReadMessageListener listener = new UnReadMessageListener();
	private Timer ipLocTimer = null;
	private Gson gson = new Gson();
	
	public static MainActivity instance = null;
	
	@Override
	public void onCheckedChangeListener(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.group_btn:
			transaction.show(fragments.get(0)).commit();
			break;
		case R.id.adopt_btn:
			transaction.show(fragments.get(1)).commit();
			if(getPetFragment() != null){
				getPetFragment().delayRefresh();
			}
			break;
		case R.id.chat_btn:
			transaction.show(fragments.get(2)).commit();
			if(unReadMsgCount>0){
				// Fragment commits run later, so the chat fragment's inner radio group is switched
				// to the session tab only after a short delay.
				BaseApplication.mHander.postDelayed(new Runnable() {
					@Override
					public void run() {
						ChatFragment chatFrag = getChatFragment();
						if(null!=chatFrag&& null!=chatFrag.rg_adopter){
							chatFrag.rg_adopter.check(R.id.rb_session);
						}
					}
				}, 300);
			}
			break;
		case R.id.mine_btn:
			transaction.show(fragments.get(3)).commit();
			// The delay lets the mine fragment's views exist before its red tip is set.
			if(showOrderFlag) {
				BaseApplication.mHander.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateOrderTip(showOrderFlag);
					}
				}, 200);
			}
			if(getMineFragment() != null) {
				getMineFragment().updateUserInfo();
			}
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		
	}
	@Override
	public void initWidgetClick() {
		
	}

	@Override
	public void initWidget() {
		//如果是rong调过来的
		Intent intent = getIntent();
		// Launched from an IM link with the "rong" scheme: reconnect first if disconnected, using
		// the saved token or fetching user info when there is none.
		if(intent.getData()!=null && intent.getData().getScheme().equals("rong")) {
			if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)){
				if(TextUtils.isEmpty(SPUtil.getToken())){
					BaseApplication.requestUserInfo();
				}else{
					BaseApplication.checkToken();
				}
			}
			enterChatFragment();
		}
		// Counts only private conversations. Removed in onDestroy.
		RongIM.getInstance().addUnReadMessageCountChangedObserver(listener,Conversation.ConversationType.PRIVATE);
	}
	
	public void enterChatFragment(){
		transaction.show(fragments.get(2)).commit();
		BaseApplication.mHander.postDelayed(new Runnable() {
			@Override
			public void run() {
				ChatFragment chatfrag = (ChatFragment)fragments.get(2);
				chatfrag.enterSessionFrag();
			}
		}, 100);
	}
	
	/**
	 * These return null while no MainActivity is alive, so callers must check before use.
	 */
	public static GroupFragment getGroupFragment(){
		if(instance==null){
			return null;
		}else {
			return (GroupFragment)instance.fragments.get(0);
		}
	}
	
	public static PetFragment getPetFragment(){
		if(instance==null){
			return null;
		}else {
			return (PetFragment)instance.fragments.get(1);
		}
	}
	
	public static ChatFragment getChatFragment(){
		if(instance==null){
			return null;
		}else{
			return (ChatFragment)instance.fragments.get(2);
		}
	}
	
	public static MineFragment getMineFragment(){
		if(instance==null){
			return null;
		}else{
			return (MineFragment)instance.fragments.get(3);
		}
	}
	
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // getFragments may return null or contain null slots. The first visible one wins.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }
    
    private void showNotificationRedTip(boolean showFlag){
    	group_btn.setRedTipVisible(showFlag ? 1 : 0);
    }
    
    public static void updateChatRedTip(boolean showFlag){
    	if(instance!=null){
    		instance.chat_btn.setRedTipVisible(showFlag ? 1 : 0);
    	}
    }
    
    public static void updateNotificationRedTip(){
    	if(instance!=null){
    		if(getGroupFragment() != null) {
    			// The group tab's badge shows the exact count. The bottom button only shows on or
    			// off.
    			getGroupFragment().showAboutMeMsgCount(AboutMeData.getInstance().newSize);
    		}
    		instance.showNotificationRedTip(AboutMeData.getInstance().newSize > 0);
    	}
    }

	public static void updateOrderTip(boolean showFlag){
		// Stored even when no activity exists, so the mine tab can re-apply it later.
		showOrderFlag = showFlag;
		if(instance!=null){
			if(getMineFragment() != null ) {
				getMineFragment().showRedTip(showFlag);
			}
			instance.mine_btn.setRedTipVisible(showFlag ? 1 : 0);
		}
	}
    
	@Override
	public void initView() {
		group_btn = findViewById(R.id.group_btn);
		chat_btn = findViewById(R.id.chat_btn);
		mine_btn = findViewById(R.id.mine_btn);
		group_btn.setOnTouchListener(new onDoubleClick());
		if(BaseApplication.addressInfo == null) {
			LocationUtil.getInstance().start();
		}
		if(BaseApplication.curUserInfo == null) {
			BaseApplication.requestUserInfo();
		}
		BaseApplication.checkUpdate(this, false);
		BaseApplication.hasNeedPayOrder();
		try {
			List<File> delLst = BaseApplication.getDelFiles();
			for(File file : delLst) {
				IOUtils.delFileOrFolder(file);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Set only after the startup calls above. Static helpers they trigger will see null until
		// this point.
		instance = this;
		ipLocTimer = new Timer();
		// IP-based location fallback on the timer's background thread: first run after 1 s, then
		// every 5 s. It cancels itself once addressInfo is set, by this or by the regular locator.
		// Failed requests or unparsable replies are ignored and retried on the next run.
		ipLocTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if(BaseApplication.addressInfo != null) {
					this.cancel();
				} else {
					String ret = NetworkUtil.getInstance().doGet("http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK&coor=bd09ll");
					if(!TextUtils.isEmpty(ret)) {
						LocationUtil.IPLocObj obj = null;
						try {
							obj = gson.fromJson(ret, LocationUtil.IPLocObj.class);
						} catch(Exception e) {}
						if(obj != null && obj.content != null) {
							String addr = obj.content.address;
							String pname = obj.content.address_detail.province;
							String cname = obj.content.address_detail.city;
							String zname = obj.content.address_detail.district;
							AddressUtil.getInstance().initAPPAddressInfo(addr,pname,cname,zname);
						}
					}
				}
			}
		},1000,5000);
	}

	/**
	 * A second tap within 1000 ms of the first reloads the group list. A slower second tap still
	 * resets the count, so the next tap starts a new pair. Returning false leaves normal click
	 * handling intact.
	 */
	class onDoubleClick implements View.OnTouchListener{
		int count = 0,firClick=0,secClick=0;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				count++;
				if(count==1){
					firClick = (int)System.currentTimeMillis();
				}else if(count==2){
					//两次点击小于1000ms 也就是连续点击  
					secClick = (int)System.currentTimeMillis();
					// The truncated millisecond values still give the right difference because int
					// subtraction wraps the same way.
					if(secClick-firClick < 1000){
						GroupFragment groupfrag = (GroupFragment)fragments.get(0);
						groupfrag.loadData(false);
					}
					count =0;
					firClick=0;
					secClick=0;
				}
			}
			return false;
		}
	}

	@Override
	public int getContentViewID() {
		return R.layout.main_activity;
	}

	@Override
	public void initData() {
		radio_group.check(R.id.group_btn);
	}


	public static File compressFile(File imageFile) {
		// Scales to at most 1024×1024, JPEG at quality 90, written under Constant.DIR_PATH_IMAGE.
		File compressedImage = new Compressor.Builder(BaseApplication.getInstance())
				.setMaxWidth(1024)
				.setMaxHeight(1024)
				.setQuality(90)
				.setCompressFormat(Bitmap.CompressFormat.JPEG)
				.setDestinationDirectoryPath(Constant.DIR_PATH_IMAGE)
				.build()
				.compressToFile(imageFile);
		return compressedImage;
	}

	/**
	 * The Uri is first copied to a file. Returns null if that copy fails.
	 */
	public static File compressFile(Uri fileUri) {
		File imageFile = null;
		try {
			imageFile = FileUtil.from(BaseApplication.getInstance(), fileUri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (imageFile == null) {
			return null;
		} else {
			return compressFile(imageFile);
		}
	}

	public static void addFile(CommentActivity lisener,String filename) {
		MyBitmap mybitmap = new MyBitmap(filename);
		// A file that fails to decode only shows a toast. picList is left unchanged.
		if (mybitmap.bitmap == null) {
			ToastUtils.getInstance().showError("操作失败");
		} else {
			CommentActivity.picList.add(mybitmap);
			lisener.updateGridview();
		}
	}

	/**
	 * 获取视频缩略图
	 *
	 * @param uri （本地视频路径或网络视频路径）
	 * @param msec 取帧的时间位置（毫秒）
	 * @return 缩略图，失败时为 null
	 */
	public static Bitmap getVideoThumbnail(String uri, long msec) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(uri);
			// getFrameAtTime takes microseconds, e.g. msec 2000 becomes 2,000,000. CLOSEST_SYNC
			// returns the nearest key frame, so the image may not be exactly at msec.
			bitmap = retriever.getFrameAtTime(msec * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			return bitmap;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		AboutMeData.getInstance().clearNewLst();
		// Cleared before anything else so static updaters stop touching this activity's views.
		instance = null;
		RongIM.getInstance().removeUnReadMessageCountChangedObserver(listener);
		if(ipLocTimer != null) {
			ipLocTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void showNodogTip() {
		radio_group.check(R.id.group_btn);
		// Switch to the group tab, then open the composer through its right button. The hint is
		// applied once the composer exists.
		BaseApplication.mHander.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getGroupFragment() != null) {
					getGroupFragment().rightBtn.performClick();
					// the composer is an activity: its hint is set once it has been created
					BaseApplication.mHander.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(CommentActivity.instance != null && CommentActivity.instance.contentEdit != null) {
								CommentActivity.instance.contentEdit.setHint("我喜欢博美,串的或者其他小型犬");
							} else {
								// Re-polls every 100 ms until the composer's edit field is
								// available.
								BaseApplication.mHander.postDelayed(this, 100);
							}
						}
					}, 100);
				}
			}
		}, 100);
	}

	@Override
	protected void onResume() {
		// Recovers the user id from preferences. With none stored, the user is logged out and this
		// screen closes.
		if(TextUtils.isEmpty(BaseApplication.userid)) {
			BaseApplication.userid = SPUtil.getUserid();
			if(TextUtils.isEmpty(BaseApplication.userid)) {
				MineFragment.doLogout(this);
				finish();
			}
		}
		PermissionUtil.verifyStoragePermissions(MainActivity.this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			//权限请求标志，和发出请求对应
			case 6:
				//处理请求结果，请求结果通过grantResults返回
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意使用权限
					// Waits 3 s after the grant, then resumes the action recorded in
					// Constant.loc_type. 1 re-sends from the composer, 2 resets the group type to
					// 0, 3 does nothing.
					BaseApplication.mHander.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(Constant.loc_type == 1) {
								if(CommentActivity.instance != null && CommentActivity.instance.sendBtn!=null) {
									CommentActivity.instance.sendBtn.performClick();
								}
							} else if(Constant.loc_type == 2) {
								if(getGroupFragment() != null) {
									getGroupFragment().setGroupType(0);
								}
							} else if(Constant.loc_type == 3) {

							}
						}
					}, 3000);
				}
				break;
		}
	}
}
