// Stand-in for the instant-messaging SDK's location plugin (io.rong.imkit.plugin.DefaultLocationPlugin).
// No map or location service can be had here: a click sends the notice "[位置]" into the conversation.
package io.rong.imkit.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public class DefaultLocationPlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        extension.sendNotice("[" + obtainTitle(extension.getContext()) + "]");
    }
}
