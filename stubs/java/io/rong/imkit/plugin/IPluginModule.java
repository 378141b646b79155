// Stand-in for the instant-messaging SDK's input plugin (io.rong.imkit.plugin.IPluginModule): a
// button of the conversation's input bar.
package io.rong.imkit.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);
}
