// Stand-in for the instant-messaging SDK's image loader fade-in displayer
// (io.rong.imageloader.core.display.FadeInBitmapDisplayer): only the fade time is used here.
package io.rong.imageloader.core.display;

/**
 * Has no display method, unlike the library's.
 */
public class FadeInBitmapDisplayer {
    private final int durationMillis;

    public FadeInBitmapDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }
}
