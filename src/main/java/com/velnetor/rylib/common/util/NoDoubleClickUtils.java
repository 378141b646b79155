package com.velnetor.rylib.common.util;

public class NoDoubleClickUtils {
    private static final int  SPACE_TIME    = 1000;
    private static       long lastClickTime = 0;

    /**
     * True when the previous click was less than a second ago.
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // One window shared by every view; only accepted clicks restart the 1000 ms.
        if (now - lastClickTime < SPACE_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
