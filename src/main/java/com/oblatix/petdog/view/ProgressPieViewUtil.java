/*
 * Styles a ProgressPieView as a translucent radial pie that starts out showing a fixed image, then
 * attaches a listener to it. The listener swaps the image for a percentage label once progress
 * moves off zero, and swaps back to the image when progress completes. Because the listener holds
 * the same view, one call per view sets up both the styling and the image/text toggling.
 */
package com.oblatix.petdog.view;

import android.graphics.Color;

import com.oblatix.petdog.R;

public class ProgressPieViewUtil {

	/**
	 * The view is final so the anonymous listener below can capture it and change it on every
	 * progress callback.
	 */
	public static void initProgressPieView(final ProgressPieView playProgressView){
		 // 设置属性
		playProgressView.setFocusable( false );
		playProgressView.setText("");                                     // 显示文本
		playProgressView.setTextSize( 12 );                                                                // 文本大小
		playProgressView.setTextColor( Color.BLACK );             // 文本颜色
		// An alpha of 153 out of 255 gives about 60% opacity for both the background and the
		// progress fill.
		playProgressView.setBackgroundColor( Color.argb( 153, 255, 255, 255 ) );            // 背景颜色
		playProgressView.setProgressColor( Color.argb( 153, 17, 17, 17 ) );              // 进度颜色
		playProgressView.setStrokeColor( Color.TRANSPARENT );                                               // 描边颜色
		playProgressView.setStartAngle( 270 );                                                              // 起始角度
		playProgressView.setStrokeWidth( 1 );                                                               // 描边宽度
		playProgressView.setImageResource( R.drawable.bof );                                   // 整体图片
		playProgressView.setShowImage( true );
		playProgressView.setShowText( false );
		playProgressView.setProgressFillType(ProgressPieView.FILL_TYPE_RADIAL);
		// With max at 100, the percentage computed in the listener equals the raw progress value.
		playProgressView.setMax(100);

		// 进度变化监听器
		playProgressView.setOnProgressListener( new ProgressPieView.OnProgressListener() {
			@Override
			public void onProgressChanged(int progress, int max) {
				// update text
				if( progress != 0 )
				{
					// Only the first nonzero progress flips the view from image to text; later
					// updates skip this block.
					if( !playProgressView.isTextShowing() )
					{
						playProgressView.setShowText( true );
						playProgressView.setShowImage( false );
					}

					// Update the text displayed in the progress pie area.
					if( progress == 0 ) {
						playProgressView.setShowText( false );
					}else{
						// The float cast avoids integer division: 30 of 200 gives 0.15 * 100 =
						// 15%, where int 30/200 would give 0; the int cast then truncates, so 99.9
						// becomes 99.
						int percent = (int)((float)progress / max * 100);
						playProgressView.setText(percent+"%");
					}
				}
			}

			@Override
			public void onProgressCompleted() {
				if( !playProgressView.isImageShowing() )
				{
					playProgressView.setShowImage( true );
				}
				playProgressView.setShowText( false );
				// Resets the same drawable set during init, so a completed view looks as it did
				// before progress began.
				playProgressView.setImageResource( R.drawable.bof );
			}
		} );
	}
}
