// Stand-in for the GIF library's GifDrawable (whose decoder is native code): shows the file's first
// frame, decoded by BitmapFactory, and once shown tells its listeners that the animation has ended
// after the GIF's play time (the sum of its frame delays, read from the file's blocks). A file that
// is no image, or no whole GIF, throws IOException.
package pl.droidsonroids.gif;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays no frames after the first, while the library's GifDrawable draws every frame and repeats
 * as the GIF's loop count says.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {
    private final long playTime;
    private final List<AnimationListener> listeners = new ArrayList<>();
    private boolean running;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            running = false;
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted();
            }
        }
    };

    public GifDrawable(String filePath) throws IOException {
        this(read(new File(filePath)));
    }

    private GifDrawable(byte[] data) throws IOException {
        super(null, BitmapFactory.decodeByteArray(data, 0, data.length));
        if (getBitmap() == null) throw new IOException("not an image");
        playTime = playTime(data);
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (restart || changed) {
            stop();
            start();
        }
        return changed;
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        scheduleSelf(end, SystemClock.uptimeMillis() + playTime);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(end);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private static byte[] read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }

    /** Sum of the frame delays in ms (a delay of 0 counts as 100 ms), walking the GIF's blocks. */
    private static long playTime(byte[] d) throws IOException {
        if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') throw new IOException("not a GIF");
        int i = 13 + colourTable(d[10]);
        long time = 0;
        try {
            while (d[i] != 0x3B) {
                if (d[i] == 0x21) {
                    // extension; the graphic control one holds the frame's delay in 1/100 s
                    if ((d[i + 1] & 0xFF) == 0xF9) {
                        int delay = (d[i + 4] & 0xFF) | (d[i + 5] & 0xFF) << 8;
                        time += (delay == 0 ? 10 : delay) * 10L;
                    }
                    i = skipSubBlocks(d, i + 2);
                } else if (d[i] == 0x2C) {
                    // image: descriptor, local colour table, LZW code size, data sub-blocks
                    i = skipSubBlocks(d, i + 10 + colourTable(d[i + 9]) + 1);
                } else {
                    throw new IOException("bad GIF block");
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("GIF cut short");
        }
        return time;
    }

    private static int colourTable(byte packed) {
        return (packed & 0x80) == 0 ? 0 : 3 << ((packed & 7) + 1);
    }

    private static int skipSubBlocks(byte[] d, int i) {
        while (d[i] != 0) {
            i += (d[i] & 0xFF) + 1;
        }
        return i + 1;
    }
}
