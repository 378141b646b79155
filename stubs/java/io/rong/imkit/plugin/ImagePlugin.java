// Stand-in for the instant-messaging SDK's image plugin (io.rong.imkit.plugin.ImagePlugin).
// No image upload service can be had here: a click sends the notice "[图片]" into the conversation.
package io.rong.imkit.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public class ImagePlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        extension.sendNotice("[" + obtainTitle(extension.getContext()) + "]");
    }
}
