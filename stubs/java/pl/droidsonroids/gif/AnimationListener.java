// Stand-in for the GIF library's AnimationListener: told when a GifDrawable has played through.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted();
}
