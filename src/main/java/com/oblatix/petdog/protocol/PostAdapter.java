/*
 * Gives PostCallback no-op defaults so that callers override only what they need. The one
 * exception is the main-thread error hook, which ends a pull-to-refresh and sends an error text to
 * the application handler.
 */
package com.oblatix.petdog.protocol;

import android.text.TextUtils;

import com.oblatix.petdog.protocol.impl.Pro02ShuoshuoList;
import com.oblatix.petdog.protocol.impl.Pro07OneDog;
import com.oblatix.petdog.ui.BaseApplication;

public class PostAdapter implements PostCallback{

	@Override
	public void onEnd(BaseProtocol pro) {

	}

	@Override
	public void onException(BaseProtocol pro) {

	}

	@Override
	public void onEndWhileMainThread(BaseProtocol pro) {
			
	}

	@Override
	public void onExceptionWhileMainThread(BaseProtocol pro) {
        if (pro.getClass() == Pro02ShuoshuoList.class
            || pro.getClass() == Pro07OneDog.class) {
            return;
        }

        if(pro.refreshListView !=null)
        		pro.refreshListView.onRefreshComplete();
		// Uses the fallback text when the server sent no message, and stays silent for two known
		// server messages.
		String msg = "请检查网络";
		if(pro.resp !=null && !TextUtils.isEmpty(pro.resp.msg) ){
			msg = pro.resp.msg;
			if(msg.contains("未查询到结果") ||
					msg.contains("系统异常")){
				return;
			}
		}

        BaseApplication.mHander.obtainMessage(100000, msg).sendToTarget();
	}

}
