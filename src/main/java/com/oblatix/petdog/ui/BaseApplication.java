/*
 * Sets up the app's shared state and outside services when the process starts, and offers static
 * helpers that the rest of the app calls. onCreate does its setup only in the process named after
 * the package: crash handler, emoji, Picasso, the WeChat API, NoHttp, push registration, and the
 * RongIM chat client with its listeners and plugin module; it then tries a chat reconnect through
 * checkToken and starts the X5 web core. Static fields hold the logged-in user, push ids and an
 * order flag. requestUserInfo fills curUserInfo and stores the token, then calls checkToken and
 * checkJGPush, so chat reconnect and push registration follow the profile fetch. The voice and
 * video plugin subclasses gate calls on curUserInfo and isFriend.
 */
package com.oblatix.petdog.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.velnetor.rylib.modules.JrmfExtensionModule;
import com.oblatix.petdog.R;
import com.oblatix.petdog.alipay.PayResult;
import com.oblatix.petdog.base.CrashHandler;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.AddressInfo;
import com.oblatix.petdog.protocol.bean.OrderInfo;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.protocol.impl.Pro01VersionUpdate;
import com.oblatix.petdog.protocol.impl.Pro15MyOrderList;
import com.oblatix.petdog.protocol.impl.Pro19GetUserInfo;
import com.oblatix.petdog.protocol.impl.Pro22JGRegister;
import com.oblatix.petdog.rong.db.DBManager;
import com.oblatix.petdog.ui.fragment.MineFragment;
import com.oblatix.petdog.ui.model.user.MyInfoActivity;
import com.oblatix.petdog.utils.Constant;
import com.oblatix.petdog.utils.DownloadUtil;
import com.oblatix.petdog.utils.SPUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;
import com.yolanda.nohttp.NoHttp;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.display.FadeInBitmapDisplayer;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局变量
 */
public class BaseApplication extends Application {
    //全局唯一的Application对象
    private static BaseApplication instance;
    //定义屏幕分辨率
    public static float dp = 0f;

    /**
     * Overwritten by every isFriend call with the current private conversation list, so it only
     * reflects the most recent check.
     */
    public static List<Conversation> conversationList = null;

    /**
     * Time of the last error toast shown by mHander; 0 means none has been shown yet in this
     * process.
     */
    private static long lastTime = 0L;

    /**
     * The no-argument Handler binds to the looper of whichever thread first initialises this
     * class, and hasNeedPayOrder posts its UI update through it.
     */
    public static Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a String. The error is shown at most once per 10 s, and lastTime
                // moves only when a toast is shown. Example: errors at 0 s, 4 s and 12 s show the
                // first, skip the second (4000 is not above 10000) and show the third (12000 minus
                // 0 is above 10000).
                case 100000:
                    long curTime = System.currentTimeMillis();
                    if (lastTime == 0 || curTime - lastTime > 10000) {
                        String str = (String)msg.obj;
                        //是否弹出网络异常提示
                        ToastUtils.getInstance().showError(str);
                        lastTime = curTime;
                    }
                    break;
                // msg.obj is the raw result string that PayResult parses; only statuses 9000 and
                // 8000 give a toast, and any other status is silent.
                case 100001: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.getInstance().showRight("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.getInstance().showMsg("支付结果确认中");
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Null until onCreate has run in the main package process; any other process of the app keeps
     * it null.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    //添加当前 线程池方便管理，统一管理
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * One fixed pool of 20 threads shared across the app; tasks past 20 wait in its queue.
     */
    public static final ExecutorService sGloabHttpExecutorService = Executors.newFixedThreadPool(20);

    //当前登录用户ID
    public static String userid = null;
    public static AddressInfo addressInfo = null;
    public static String addressStr = null;

    public static final String APPID_WX = "YOUR_WX_APP_ID";

    /**
     * Null until requestUserInfo gets a reply for the current userid; isNameNull and the call
     * plugins treat null as "not loaded yet".
     */
    public static UserInfo curUserInfo = null;

    /**
     * JPush registration id, set by initJPush or lazily by checkJGPush.
     */
    public static String rid = null;
    /**
     * Device id from getImei; null when the lookup fails.
     */
    public static String did = null;
    /**
     * Set only when the Pro22JGRegister request ends, and cleared on its exception and in
     * onTerminate, so checkJGPush registers at most once per successful round.
     */
    public static boolean pushRegisterFlag = false;

    /**
     * Null until onCreate creates and registers it in the main process.
     */
    public static IWXAPI msgApi = null;

    //客服id
    public static String KEFU_USER_ID = "12";
    //chat_disable_str 标识 如果info.prop包含此值 表示被后台设置为不能发起聊天
    public static String CHAT_DISABLE_STR = "disable";

    public static String [] FORBID_LOOK_USER_SHUOSHUO_LIST = {
            "3737",
            "3738",
    };

    /**
     * Filled once at class load with the 200 id strings "3700" through "3899", since both loop
     * bounds are inclusive.
     */
    public static List<String> NO_SHOW_ADDR_LIST = new ArrayList<String>();

    static {
        for (int i = 3700; i <=3899 ; i++) {
            NO_SHOW_ADDR_LIST.add(""+i);
        }
    }

    /** 所有 activity. */
    private static List<Activity> activities = new ArrayList<Activity>();

    /**
     * An id in the list as viewer gets true at once, whatever the target; otherwise the answer is
     * false only when the target is in the list. Example: viewer "3737" with target "3738" gives
     * true, viewer "12" with target "3738" gives false. A null id matches nothing, because
     * str.equals(null) is false.
     */
    public static boolean canLook(String userid,String targerUserID){
        boolean flag = true;
        for (String str:FORBID_LOOK_USER_SHUOSHUO_LIST) {
            if (str.equals(userid)){
                return flag;
            }
        }
        for (String str:FORBID_LOOK_USER_SHUOSHUO_LIST) {
            if (str.equals(targerUserID)){
                return false;
            }
        }
        return flag;
    }

    /**
     * 获取当前进程名字
     *
     * @return
     */
    public static String getCurProcessName(Context context) {
        // Matches this pid against the running app processes and returns null when none matches;
        // onCreate then treats the process as not the main one.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Only the process whose name equals the package name runs any setup. Every other process
        // of the app skips all of it, including setting instance.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            // Set first because later steps, such as the logout in the connection listener, read
            // getInstance().
            instance = this;

            //log handler
            CrashHandler.getInstance().init(this);

            //init emoji manager
            EmojiManager.install(new IosEmojiProvider());

            //init picasso single instance
            Picasso.Builder picassoBuilder = new Picasso.Builder(this);
            // RGB_565 uses 2 bytes per pixel instead of 4, which halves decoded bitmap memory on
            // devices that report low RAM.
            if (isLowMemoryDevice()) picassoBuilder.defaultBitmapConfig(Bitmap.Config.RGB_565);
            // The singleton has to be installed before anything first uses Picasso's default
            // instance, otherwise the library refuses it.
            Picasso.setSingletonInstance(picassoBuilder.build());

            //get dp
            dp = getResources().getDimension(R.dimen.dp);

            //init wchat
            msgApi = WXAPIFactory.createWXAPI(this, null);
            // Registers the app id so later WeChat calls through msgApi are tied to this app.
            msgApi.registerApp(APPID_WX);

            //init base tool
            ToastUtils.getInstance();

            // NoHttp must be initialised before any request goes through it.
            NoHttp.initialize(this);
            if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {

                /**
                 * 融云推送设备注册
                 */
                try {
                    // Push registration has its own try, so a failure here does not stop the
                    // RongIM setup below.
                    RongPushClient.registerHWPush(this);
                    RongPushClient.registerMiPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /**
                 * 融云初始化加载
                 */
                try {
                    // init must come before the listeners, the connect and the template
                    // registration below. They share one try, so an exception at any step skips
                    // every later one, including DBManager.init.
                    RongIM.init(this);

                    // Returning false from a callback lets RongIM run its default behaviour.
                    RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
                        @Override
                        public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                            return false;
                        }

                        @Override
                        public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                            return false;
                        }

                        @Override
                        public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                            boolean flag = false;
                            // Returns true, which consumes the long press, when either side of the
                            // conversation is the customer service id. That conversation therefore
                            // gets no default long-press menu.
                            flag = KEFU_USER_ID.equals(uiConversation.getConversationSenderId()) || KEFU_USER_ID.equals(uiConversation.getConversationTargetId());
                            return flag;
                        }

                        @Override
                        public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                            return false;
                        }
                    });

                    // RongIM context must be an instance of Activity
                    RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
                        @Override
                        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {
                            try{
                                // The cast fails when the context is not an Activity, and that
                                // failure is swallowed. The method still returns true, so the
                                // default portrait handling never runs.
                                Activity act = (Activity)context;
                                Intent intent = new Intent(act, UserInfoActivity.class);
                                intent.putExtra("userid", userInfo.getUserId());
                                act.startActivity(intent);
                            }catch (Exception e){

                            }

                            return true;
                        }

                        @Override
                        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {
                            return false;
                        }

                        @Override
                        public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
                            return false;
                        }

                        @Override
                        public boolean onMessageLinkClick(Context context, String s) {
                            return false;
                        }

                        @Override
                        public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
                            return false;
                        }
                    });



                    // Turns on the new-message and unread-count indicators in the chat screens.
                    RongIM.getInstance().enableNewComingMessageIcon(true);
                    RongIM.getInstance().enableUnreadMessageIcon(true);

                    // Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on, with a toast and a logout
                    // through MineFragment; every other status is just logged.
                    RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

                        @Override
                        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                            Log.e("imlog","rong client status: "+connectionStatus);
                            switch (connectionStatus){
                                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                                    ToastUtils.getInstance().showMsg("用户帐号在其他设备登录");
                                    MineFragment.doLogout(getInstance());
                                    break;
                            }

                        }
                    });

                    // Swaps the default input-bar plugin set for MyExtensionModule before any
                    // conversation screen is built.
                    setExtensionModule();

                    // Adds message views for real-time location and for opened red-packet
                    // messages.
                    RongIM.registerMessageTemplate(new RealTimeLocationMessageProvider());
                    RongIM.registerMessageTemplate(new com.velnetor.rylib.rp.extend.JrmfRedPacketOpenMessageProvider());

                    // Reconnects right away if a token is already stored; on a first launch with
                    // no token nothing happens until requestUserInfo saves one.
                    checkToken();

                    //初始化db
                    DBManager.init(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sits outside the inner block but inside the process check, so the X5 core still
            // starts when the chat setup throws.
            initX5();
        }
    }

    /**
     * Callers register each Activity here so finishAllActivity can close them together.
     */
    public static void addActivity(Activity activity){
        activities.add(activity);
    }

    public static void removeActivity(Activity activity){
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public static void finishAllActivity() {
        // Exceptions from finish are ignored so that one failing Activity does not stop the
        // others; the list is cleared afterwards in any case.
        for (Activity activity : activities) {
            try {
                activity.finish();
            } catch (Exception e) {

            }
        }
        activities.clear();
    }

    @Override
    public void onTerminate() {
        // Clears the flag so the next start registers for push again, then drops the chat
        // connection.
        pushRegisterFlag = false;
        RongIM.getInstance().disconnect();
        super.onTerminate();
    }

    private boolean isLowMemoryDevice() {
        // isLowRamDevice exists from API 19, so older devices count as not low on memory.
        return Build.VERSION.SDK_INT >= 19 ? ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).isLowRamDevice() : false;
    }

    public static void requestUserInfo(){
        final BaseProtocol req = new Pro19GetUserInfo();
        // The reply is used only while a user is logged in and its id matches. Example: userid
        // "42" and resp.userid 42 match, because ""+42 is "42". With no user or a different user,
        // the reply is dropped.
        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter(){
            public void onEndWhileMainThread(final BaseProtocol req) {
                Pro19GetUserInfo.ProGetUserInfoResp resp = (Pro19GetUserInfo.ProGetUserInfoResp) req.resp;
                if(!TextUtils.isEmpty(BaseApplication.userid)
                        && BaseApplication.userid.equals(""+resp.userid)){
                    curUserInfo = new UserInfo(resp.userid,resp.logo,resp.name,resp.gender,resp.birthdate,resp.contactinfo,resp.phone,resp.token);
                    curUserInfo.prop = resp.prop;
                    //初始化融云信息与缓存信息
                    Uri uri = Uri.parse( TextUtils.isEmpty(resp.logo)?"":BaseProtocol.getTruePath(resp.logo));
                    io.rong.imlib.model.UserInfo ruserinfo = new io.rong.imlib.model.UserInfo(""+resp.userid,resp.name,uri);
                    // Updates both the cache and the current user, so chat shows the new name and
                    // avatar; attaching user info makes outgoing messages carry the sender's
                    // details.
                    RongIM.getInstance().refreshUserInfoCache(ruserinfo);
                    RongIM.getInstance().setCurrentUserInfo(ruserinfo);
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    //如果没有拿到token则5秒后再请求个人信息
                    if(!TextUtils.isEmpty(resp.token)){
                        SPUtil.setToken(resp.token);
                    }else{
                        // With no token in the reply, it retries in 5 s on a Timer thread, and
                        // keeps retrying for as long as the token stays empty; each Timer's
                        // thread ends after its one run.
                        final Timer retryTimer = new Timer();
                        retryTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                retryTimer.cancel();
                                requestUserInfo();
                            }
                        }, 5000);
                    }

                    // Runs after the token is saved so that checkToken can reconnect with it; push
                    // registration is tried in the same pass.
                    checkToken();
                    checkJGPush();
                    if (!TextUtils.isEmpty(resp.name)){
                        SPUtil.setUsername(resp.name);
                    }
                    if (!TextUtils.isEmpty(resp.logo)){
                        SPUtil.setUserLogo(BaseProtocol.getTruePath(resp.logo));
                    }
                }
            }
        });
    }

    /**
     * Compares integer version codes. An equal or older server version only shows a toast when
     * showFlag is set. For a newer one, a download of that url at 100 percent opens the install
     * dialog, and any other progress value hands the url to DownloadUtil.addDownload.
     */
    public static void checkUpdate(final Activity act,final boolean showFlag){
        final BaseProtocol req = new Pro01VersionUpdate();
        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter(){
            public void onEndWhileMainThread(final BaseProtocol req) {
                Pro01VersionUpdate.ProVersionUpdateResp resp = (Pro01VersionUpdate.ProVersionUpdateResp) req.resp;
                int serverVerstion = resp.version;
                int curVersion = getAppVersionCode(act);
                if ( serverVerstion <= curVersion) {
                    if(showFlag){
                        ToastUtils.getInstance().showRight("已是最新版本");
                    }
                } else {
                    final String url = BaseProtocol.getTruePath(resp.path);
                    int progress = DownloadUtil.getProgress(url);
                    if (progress == 100){
                        CustomShowDialog.ShowCustomDialog(act, resp.content, url,0); // 显示对话框
                    } else {
                        //提示下载
                        DownloadUtil.addDownload(url);
                    }
                }
            }
        });
    }

    /**
     * 0 means not read yet. The code is read from the package once and then reused; if the lookup
     * fails it stays 0 and the next call tries again.
     */
    private static int versioncode=0;
    public static int getAppVersionCode(Context context) {


        try {
            if (versioncode == 0) {
                //包管理操作管理类
                PackageManager pm = context.getPackageManager();
                //获取到包的信息
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                versioncode = pi.versionCode ;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * Not cached, unlike getAppVersionCode; returns "" when the package lookup fails.
     */
    public static String getAppVersionStr(Context context){
        String versionStr = "";
        try {
            //包管理操作管理类
            PackageManager pm = context.getPackageManager();
            //获取到包的信息
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionStr = pi.versionName ;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionStr;
    }

    /**
     * Thin wrappers that start or finish activities from a given Activity.
     */
    public static void startActivity(Activity act,Class dstActClass){
        Intent intent = new Intent(act,dstActClass);
        act.startActivity(intent);
    }

    public static void startActivity(Activity act,Intent intent){
        act.startActivity(intent);
    }

    public static void finish(Activity act){
        act.finish();
    }


    /**
     * Set by hasNeedPayOrder to the result of checkOrder; false until that request has returned
     * order data.
     */
    public static boolean nowAllowedOrderFlag = false;
    /**
     * Skips orders with status 3 or 5. Any other order makes the result true if it has no payinfo
     * entries (null counts as 0) or its dog has onsaleFlag 1. Example: a status 1 order with one
     * payment and onsaleFlag 0 does not count; the same order with onsaleFlag 1 does.
     */
    private static boolean checkOrder(List<OrderInfo> orderLst){
        for (OrderInfo orderInfo:orderLst) {
            if(orderInfo.status == 3 || orderInfo.status == 5){
                continue;
            }
            int size = orderInfo.payinfo == null?0:orderInfo.payinfo.size();
            if( size == 0 || orderInfo.doginfo.onsaleFlag == 1){
                //有订单未支付与预约中的狗
                return true;
            }
        }
        return false;
    }

    /**
     * Same walk as checkOrder but only the missing-payment test applies, so a paid order for a dog
     * with onsaleFlag 1 does not count here.
     */
    private static boolean checkOrder2(List<OrderInfo> orderLst){
        for (OrderInfo orderInfo:orderLst) {
            if(orderInfo.status == 3 || orderInfo.status == 5){
                continue;
            }
            int size = orderInfo.payinfo == null?0:orderInfo.payinfo.size();
            if( size == 0){
                //有订单未支付
                return true;
            }
        }
        return false;
    }

    public static void hasNeedPayOrder(){
        final BaseProtocol req = new Pro15MyOrderList();
        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter(){
            // Uses onEnd instead of onEndWhileMainThread, so the order-tip refresh goes through
            // mHander with a 200 ms delay instead of being called directly.
            public void onEnd(final BaseProtocol req) {
                Pro15MyOrderList.ProMyOrderListResp resp = (Pro15MyOrderList.ProMyOrderListResp) req.resp;
                if(resp.data != null){
                    nowAllowedOrderFlag = checkOrder(resp.data);
                    mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.updateOrderTip(checkOrder2( resp.data));
                        }
                    },200);

                }
            }
        });
    }


    /**
     * 递归获取符合条件的所有文件
     *
     * @param f 查找的根路径
     */
    public static List<File> listFiles(File f) {
        // Walks the tree depth-first. The filter always keeps subdirectories so the walk can go
        // down into them, and keeps a file only if its lower-cased name lacks "data_" and ends in
        // .mp4, .jpg, .jpeg, .bmp or .apk. Example: "IMG.JPG" is kept and "data_1.jpg" is not. A
        // root that is a plain file is returned as is, unfiltered.
        List<File> lst = new ArrayList<File>();
        if (f != null && f.exists()) {
            if (f.isDirectory()) {
                File[] fileArray = f.listFiles(new FileFilter() {
                    //文件过滤器---过滤我们想要的文件格式
                    public boolean accept(File f) {
                        //此条件过滤器，找出.mp4  .jpg等结尾的文件
                        if (f != null) {
                            if (f.isDirectory())
                                return true;
                            String name = f.getName().toLowerCase();
                            if (!name.contains("data_")){
                                //此处添加要过滤的文件名后缀名，照着格式来添加即可
                                if (name.endsWith(".mp4") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".bmp")|| name.endsWith(".apk"))
                                    return true;

                            }

                        }
                        return false;
                    }
                });
                // listFiles returns null on an I/O error or when the path is not a readable
                // directory, and that case yields no children.
                if (fileArray != null) {
                    for (int i = 0; i < fileArray.length; i++) {
                        lst.addAll(listFiles(fileArray[i]));
                    }
                }
            } else {
                lst.add(f);
            }
        }
        return lst;
    }

    /**
     * Picks files under Constant.DIR_PATH last changed more than 60*60*1000 = 3,600,000 ms (one
     * hour) ago. A lastModified of 0 means the time is unknown, so such a file is kept out. This
     * only builds the list; it deletes nothing.
     */
    public static List<File> getDelFiles(){
        List<File> lst = new ArrayList<File>();
        List<File> oldLst = listFiles(new File(Constant.DIR_PATH));
        long curTime = System.currentTimeMillis();
        for (File f:oldLst) {
            if(!f.isDirectory()){
                long lastTime = f.lastModified();
                if(lastTime != 0 && curTime - lastTime > 60 * 60 * 1000){
                    lst.add(f);
                }
            }
        }
        return lst;
    }


    /**
     * Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits, because
     * matches needs the whole string to match. Example: "13812345678" passes, "16812345678" fails,
     * and empty or null gives false.
     */
    public static boolean isMobileNO(String mobiles){
        String  telRegex = "[1][34578]\\d{9}";
        return TextUtils.isEmpty(mobiles) ? false : mobiles.matches(telRegex);
    }


    /**
     * A true result tells the caller to stop. When the user is not loaded yet it also starts a
     * fetch; when the name is empty it opens the profile screen.
     */
    public static boolean isNameNull(Activity act){
        boolean flag = false;
        if(BaseApplication.curUserInfo == null){
            ToastUtils.getInstance().showMsg("正在更新用户信息,请稍后重试");
            BaseApplication.requestUserInfo();
            flag = true;
        }else if(BaseApplication.curUserInfo != null && TextUtils.isEmpty(BaseApplication.curUserInfo.name)){
            ToastUtils.getInstance().showMsg("请完善用户信息后重试");
            BaseApplication.startActivity(act,MyInfoActivity.class);
            flag = true;
        }
        return flag;
    }

    /**
     * Returns null if the lookup throws, for example with a SecurityException when the phone-state
     * permission is missing.
     */
    public static String getImei(Context context){
        String deviceId = null;
        try{
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }catch (Exception e){
        }
        return deviceId;
    }

    /**
     * Reads instance, so it only works after onCreate has set it in the main process. The
     * registration id may still be empty right after init, which is why checkJGPush fetches it
     * again.
     */
    public static void initJPush(){
        JPushInterface.setDebugMode(false);// 设置开启日志,发布时请关闭日志
        JPushInterface.init(instance);     // 初始化 JPush
        rid = JPushInterface.getRegistrationID(instance);
        did = getImei(instance);
    }

    /**
     * Tries again to get the registration id if it is still empty, and sends it to the server only
     * when there is one and no registration has succeeded yet.
     */
    public static void checkJGPush(){
        if(TextUtils.isEmpty(rid)){
            rid = JPushInterface.getRegistrationID(BaseApplication.getInstance());
        }
        if(!pushRegisterFlag && !TextUtils.isEmpty(rid)){
            final BaseProtocol req = new Pro22JGRegister(rid);
            NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter(){
                @Override
                public void onEnd(BaseProtocol pro) {
                    pushRegisterFlag = true;
                    super.onEnd(pro);
                }

                @Override
                public void onException(BaseProtocol pro) {
                    pushRegisterFlag = false;
                    super.onException(pro);
                }
            });
        }
    }

    /**
     * Synchronized so concurrent callers do not both start a connect. A connect starts only when
     * the status is neither CONNECTED nor CONNECTING, and a kicked-off status triggers a logout
     * instead of a reconnect.
     */
    public static synchronized void checkToken(){
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        if(!status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                && !RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)){
            if(status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)){
                ToastUtils.getInstance().showMsg("用户帐号在其他设备登录");
                MineFragment.doLogout(getInstance());
            }else{
                String token = SPUtil.getToken();
                if (!TextUtils.isEmpty(token)){
                    reconnect(token);
                }
            }
        }
    }

    /**
     * 连接融云服务器
     */
    private static void reconnect(String token) {
        Log.e("imlog","rong reconnect");
        // Only success does anything beyond logging; an incorrect token or an error leaves the
        // client disconnected until checkToken is called again.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("imlog","---onTokenIncorrect--");
            }

            @Override
            public void onSuccess(String s) {
                Log.e("imlog","---onSuccess--"+s);
                // The 6 s delay gives the fresh connection time before the customer service entry
                // is cached and pinned to the top; the Timer's thread ends after that one run.
                final Timer kefuTimer = new Timer();
                kefuTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        kefuTimer.cancel();
                        /**
                         * 刷新用户缓存数据。
                         */
                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(KEFU_USER_ID,"客服",
                                Uri.parse("http://petshop.example/logo.png")));
                        //将客服置顶
                        RongIMClient.getInstance().setConversationToTop(
                                Conversation.ConversationType.PRIVATE,
                                KEFU_USER_ID,true,null);
                    }
                }, 6000);

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Log.e("imlog","---onError--"+e);
            }
        });
    }

    /**
     * 获取图片加载配置
     *
     * @return
     */
    private static DisplayImageOptions options;

    /**
     * Built once, lazily; synchronized so two first calls at the same time cannot build two
     * different option sets. The same default portrait covers empty, failed and loading images.
     */
    public static synchronized DisplayImageOptions getImageLoaderOption() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.de_default_portrait)
                    .showImageOnFail(R.drawable.de_default_portrait)
                    .showImageOnLoading(R.drawable.de_default_portrait)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }

    /**
     * MultiDex has to be installed before super and before any class from a secondary dex file is
     * loaded.
     */
    @Override
    public void attachBaseContext(Context base) {
        //启用MultiDex
        MultiDex.install(base);
        super.attachBaseContext(base);
    }
    /**
     * 更改 RongExtensionModule，加入应用需要的 Plugin.
     */
    private void setExtensionModule() {
        /**
         * 去除默认的插件逻辑
         */
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        // The first loop finds and removes the default module. The second loop then looks for the
        // red-packet module and removes it as well, before MyExtensionModule is registered as the
        // replacement.
        IExtensionModule defaultModule = null;
        for (IExtensionModule module : moduleList) {
            if (module instanceof DefaultExtensionModule) {
                defaultModule = module;
                break;
            }
        }
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
        }
        for (IExtensionModule module : moduleList) {
            if (module instanceof JrmfExtensionModule) {
                defaultModule = module;
                break;
            }
        }
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
        }

        RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());

    }

    /**
     * Group, discussion and private chats get five plugins in this order: image, location, voice,
     * video and file. Every other conversation type gets only the image plugin.
     */
    public static class MyExtensionModule extends DefaultExtensionModule {

        @Override
        public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
            List<IPluginModule> pluginModuleList = new ArrayList<>();
            IPluginModule image = new ImagePlugin();
            IPluginModule location = new DefaultLocationPlugin();
            IPluginModule audio = new MyAudioPlugin();
            IPluginModule video = new MyVideoPlugin();
            IPluginModule file = new FilePlugin();
            if (conversationType.equals(Conversation.ConversationType.GROUP) || conversationType.equals(Conversation.ConversationType.DISCUSSION) || conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                pluginModuleList.add(image);
                pluginModuleList.add(location);
                pluginModuleList.add(audio);
                pluginModuleList.add(video);
                pluginModuleList.add(file);

            } else {
                pluginModuleList.add(image);
            }


            return pluginModuleList;
        }

        @Override
        public List<IEmoticonTab> getEmoticonTabs() {
            // Keeps the emoticon tabs that DefaultExtensionModule provides.
            return super.getEmoticonTabs();
        }
    }


    /**
     * A prop that contains "disable" blocks voice calls; otherwise a call is only allowed once
     * isFriend confirms a recent reply from the open conversation's target.
     */
    private static class MyAudioPlugin extends AudioPlugin {

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {
            if(BaseApplication.curUserInfo != null
                    && BaseApplication.curUserInfo.prop != null
                    && BaseApplication.curUserInfo.prop.contains(BaseApplication.CHAT_DISABLE_STR)){
                ToastUtils.getInstance().showMsg("您已被限制发起语音聊天");
            }else if(!isFriend(ConversationActivity.mTargetId)){
                ToastUtils.getInstance().showMsg("对方回消息后才可语音聊天");
            }else{
                super.onClick(currentFragment, extension);
            }
        }
    }

    /**
     * Same rules as MyAudioPlugin, applied to video calls.
     */
    private static class MyVideoPlugin extends VideoPlugin {

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {
            if(BaseApplication.curUserInfo != null
                    && BaseApplication.curUserInfo.prop != null
                    && BaseApplication.curUserInfo.prop.contains(BaseApplication.CHAT_DISABLE_STR)){
                ToastUtils.getInstance().showMsg("您已被限制发起视频聊天");
            }else if(!isFriend(ConversationActivity.mTargetId)){
                ToastUtils.getInstance().showMsg("对方回消息后才可视频聊天");
            }else{
                super.onClick(currentFragment, extension);
            }
        }
    }

    /**
     * True only if the target sent one of the 10 latest messages in their private conversation
     * within the last 86,400,000 ms (24 h). Example: if their last reply is the 11th newest
     * message, or is 25 h old, the result is false. An empty target id gives false without a
     * lookup.
     */
    public static boolean isFriend(String targetid){
        boolean friendFlag = false;
        if (!TextUtils.isEmpty(targetid)) {
            conversationList = RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE);
            if (conversationList != null) {
                for (Conversation conv : conversationList) {
                    if (conv.getTargetId().equals(targetid)) {
                        List<io.rong.imlib.model.Message> msgLst = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetid, 10);
                        // No message list means the answer is false; the loop stops here without
                        // looking at any more conversations.
                        if (msgLst == null) {
                            break;
                        }
                        //对方24小时内发过消息
                        long time = System.currentTimeMillis() - 1000*60*60*24;
                        for (io.rong.imlib.model.Message msg : msgLst) {
                            if (msg.getSentTime() >= time && msg.getSenderUserId().equals(targetid)) {
                                friendFlag = true;
                                break;
                            }
                        }
                        if (friendFlag) {
                            break;
                        }
                    }
                }
            }
        }
        return friendFlag;
    }

    /**
     * Starts X5 web core setup; the callback only logs whether the view setup finished.
     */
    private void initX5(){
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true让动态加载失败时使用sys内核
                Log.d("app", " onViewInitFinished is " + arg0);

            }
            
            @Override
            public void onCoreInitFinished() {
                
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }


}
