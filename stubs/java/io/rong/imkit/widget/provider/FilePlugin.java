// Stand-in for the instant-messaging SDK's file plugin (io.rong.imkit.widget.provider.FilePlugin).
// No file upload service can be had here: a click sends the notice "[文件]" into the conversation.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.RongExtension;

public class FilePlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        extension.sendNotice("[" + obtainTitle(extension.getContext()) + "]");
    }
}
