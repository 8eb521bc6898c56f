/*
 * Keeps a comma-separated string of module names, appending each name once, in order of first
 * registration, while holding the class lock.
 */
package unnamed;

import java.util.HashSet;

    public abstract class ModuleNameRegistry {
        public static final HashSet<String> registeredNames = new HashSet<String>();
        public static String modules = "media3.common";

        public static synchronized void registerModule(String moduleName) {
            // add returns false for a name already in the set, so a repeated name leaves the
            // string unchanged.
            if (registeredNames.add(moduleName)) {
                ModuleNameRegistry.modules += ", " + moduleName; // modules value is media3.common, ....
            }
        }
    }
