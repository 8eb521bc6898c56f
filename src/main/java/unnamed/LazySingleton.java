/*
 * Keeps one process-wide instance, made on first use by SingletonFactory.create under
 * double-checked locking on the class. DEFAULT is a separate instance whose entries map is
 * Collections.EMPTY_MAP.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class LazySingleton
{
    public static final LazySingleton DEFAULT = new LazySingleton();
    /**
     * volatile makes a fully built instance visible to threads on the unlocked fast path.
     */
    public static volatile LazySingleton instance;
    public final Map entries;
    
    public LazySingleton() {
        this.entries = Collections.EMPTY_MAP;
    }
    
    public static LazySingleton getInstance() {
        final LazySingleton instance = LazySingleton.instance;
        if (instance != null) {
            return instance;
        }
        synchronized (LazySingleton.class) {
            LazySingleton instance2;
            // Checked again under the lock, because another thread may have stored an instance
            // after the first read.
            if ((instance2 = LazySingleton.instance) == null) {
                // reading the field makes sure RuntimeInfo is initialized first
                int level = RuntimeInfo.level;
                instance2 = SingletonFactory.create();
                LazySingleton.instance = instance2;
            }
            return instance2;
        }
    }
}
