/*
 * Detects the soft keyboard opening and closing by comparing the window's visible frame with the
 * decor view's height on each global layout pass. addKbdListener registers a KbdListener and keeps
 * it in the decor view's tag. clearKbdListener reads it back from that tag to unregister it, so
 * the tag must not be reused in between.
 */
package com.oblatix.petdog.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardUtil {
	
	//定义虚拟键盘状态切换监听器
	public interface OnSoftKeyboardChangeListener {
		void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
	}

	// 通过根视图的ViewTreeObserver的onGlobalLayout回调不断检测软键盘的状态
	public static class KbdListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private View decorView;
		/**
		 * -1 means no layout has been seen yet, so the first pass always reports the current
		 * state.
		 */
		int previousKeyboardHeight = -1;
		private OnSoftKeyboardChangeListener listener;
		
		public KbdListener( View decorView, OnSoftKeyboardChangeListener listener) {
			this.decorView = decorView;
			this.listener = listener;
		}

		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			//获取根视图在屏幕上显示的大小
			decorView.getWindowVisibleDisplayFrame(r);
			int visibleHeight = r.bottom - r.top;
			int totalHeight = decorView.getHeight();
			int keyboardHeight = totalHeight - visibleHeight;
			if (previousKeyboardHeight != keyboardHeight) {
				// The keyboard counts as hidden while more than 80% of the height is visible. With
				// a total of 2000 and 1200 visible, the height is 800 and visible is true; with
				// 1950 visible, the height is 50 and visible is false.
				boolean hide = (double)visibleHeight / totalHeight > 0.8 ;
				//通知虚拟键盘状态切换
				listener.onSoftKeyBoardChange(keyboardHeight, !hide);
			}
			previousKeyboardHeight = keyboardHeight;
		}
	}

	//注册监听器，监听器保存在decorView的tag中，
	//要清除监听，请调用clearKbdListener
	
	public static void addKbdListener( Activity activity, OnSoftKeyboardChangeListener listener) {
		View decorView = activity.getWindow().getDecorView();
		KbdListener kbdListener = new KbdListener(decorView, listener);
		decorView.setTag(kbdListener);
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(kbdListener);
	}

	//清除监听器，从decorView的tag中取出addKbdListener注册的监听器并移除
	
	public static void clearKbdListener( Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		KbdListener kbdListener = (KbdListener) decorView.getTag();
		try {
			decorView.getViewTreeObserver().removeOnGlobalLayoutListener(kbdListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		decorView.setTag(null);
	}

}
