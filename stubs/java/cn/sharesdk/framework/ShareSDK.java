// Stand-in for the share SDK's entry (cn.sharesdk.framework.ShareSDK). No share platform can be had,
// so there is nothing to set up: initSDK is a no-op.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
