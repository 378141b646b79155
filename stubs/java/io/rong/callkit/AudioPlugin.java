// Stand-in for the instant-messaging SDK's voice-call plugin (io.rong.callkit.AudioPlugin).
// No call service can be had here: a click sends the notice "[语音通话]" into the conversation.
package io.rong.callkit;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.RongExtension;

public class AudioPlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The SDK's plugin starts a voice call instead.
        extension.sendNotice("[" + obtainTitle(extension.getContext()) + "]");
    }
}
