// Stand-in for the instant-messaging SDK's input-extension module (io.rong.imkit.IExtensionModule):
// the plugins (and emoticon tabs) a conversation's input bar offers.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Lacks the SDK's lifecycle callbacks.
 */
public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    List<IEmoticonTab> getEmoticonTabs();
}
