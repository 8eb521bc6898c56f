/*
 * Tracks whether the device or the keyguard is locked, in one shared instance. When the combined
 * locked state flips, it pushes the new state to each registered listener whose weak referent is
 * still alive.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;

public final class DeviceLockState
{
    public static final DeviceLockState INSTANCE;
    public WeakReference listenerRef;
    public boolean keyguardLocked;
    public boolean deviceLocked;

    static
    {
        DeviceLockState instance = new DeviceLockState();
        instance.keyguardLocked = false;
        instance.deviceLocked = false;
        INSTANCE = instance;
    }

    public final void updateDeviceLockState(boolean deviceLocked, boolean keyguardLocked)
    {
        boolean nowLocked = deviceLocked || keyguardLocked;
        boolean previouslyLocked = this.deviceLocked || this.keyguardLocked;
        boolean lockedStateChanged = nowLocked != previouslyLocked;
        // Only a change in the combined value sends notices. Going from device locked to keyguard
        // locked stores the new flags without any call.
        if(lockedStateChanged)
        {
            Iterator i = Collections.unmodifiableCollection(ListenerRegistry.INSTANCE.listeners).iterator();
            while(i.hasNext())
            {
                LockListener listener = (LockListener) i.next();
                ListenerInfo info = listener.info;
                boolean z = deviceLocked || keyguardLocked;
                Object refObj = info.ref.get();
                // Listeners whose weak referent has been cleared are skipped.
                if(refObj != null)
                {
                    String callbackName = "setDeviceLockState";
                    String deviceLockStateDescription = z ? "locked" : "unlocked";
                    String key = info.getKey();
                    WebViewHelper.instance.call(key, callbackName, deviceLockStateDescription);
                }
            }
        }
        // The flags are stored after notifying, so the next call compares against these values.
        this.deviceLocked = deviceLocked;
        this.keyguardLocked = keyguardLocked;
    }
}
