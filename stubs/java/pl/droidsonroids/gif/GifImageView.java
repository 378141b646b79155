// Stand-in for the GIF library's GifImageView: an ImageView; a GifDrawable set on it plays while the
// view is shown (the framework's drawable visibility calls).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    /**
     * Only ImageView reads attrs here, unlike the library's view, which also loads a GIF resource
     * given as android:src.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
