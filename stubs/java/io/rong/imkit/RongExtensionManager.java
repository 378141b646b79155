// Stand-in for the instant-messaging SDK's extension registry (io.rong.imkit.RongExtensionManager):
// keeps the registered extension modules in order.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager instance = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<IExtensionModule>();

    public static RongExtensionManager getInstance() {
        return instance;
    }

    /** Called by RongIM.init: only the default module, as the kit starts. */
    synchronized void init() {
        modules.clear();
        modules.add(new DefaultExtensionModule());
    }

    /** A copy, so a caller may unregister while walking it. */
    public synchronized List<IExtensionModule> getExtensionModules() {
        return new ArrayList<IExtensionModule>(modules);
    }

    public synchronized void registerExtensionModule(IExtensionModule module) {
        if (!modules.contains(module)) modules.add(module);
    }

    public synchronized void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}
