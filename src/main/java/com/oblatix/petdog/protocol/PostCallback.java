/*
 * Callbacks for a request's success or failure, each in a background form and a UI-thread form.
 */
package com.oblatix.petdog.protocol;

public interface PostCallback {
	
	/** 在UI线程调用**/
	public void onEndWhileMainThread(BaseProtocol pro);
	/** 在UI线程调用**/
	public void onExceptionWhileMainThread(BaseProtocol pro);
	
	
	public void onException(BaseProtocol pro);
	
	public void onEnd(BaseProtocol pro);
}
