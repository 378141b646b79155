// Stand-in for the instant-messaging SDK's video-call plugin (io.rong.callkit.VideoPlugin).
// No call service can be had here: a click sends the notice "[视频通话]" into the conversation.
package io.rong.callkit;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.RongExtension;

public class VideoPlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The SDK's plugin starts a video call instead.
        extension.sendNotice("[" + obtainTitle(extension.getContext()) + "]");
    }
}
