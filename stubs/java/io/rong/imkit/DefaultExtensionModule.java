// Stand-in for the instant-messaging SDK's default extension module (io.rong.imkit.DefaultExtensionModule),
// registered by RongIM.init: image and location plugins, no emoticon tabs.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> list = new ArrayList<IPluginModule>();
        list.add(new ImagePlugin());
        list.add(new DefaultLocationPlugin());
        return list;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Empty, where the SDK's module offers its emoji tab.
        return new ArrayList<IEmoticonTab>();
    }
}
