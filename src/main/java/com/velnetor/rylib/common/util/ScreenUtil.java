/*
 * Screen-size helpers based on display metrics. dp2px adds 0.5 before truncating, so it rounds: 3
 * dp at density 1.5 gives 4.5 + 0.5, which is 5 px.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;

public class ScreenUtil {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
