/*
 * Holds the seven arguments of one deferred call. When run, it passes them unchanged and in
 * constructor order to the static method a on the manager's class, so the call happens on whatever
 * thread executes this Runnable.
 */
package unnamed;

import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.listeners.AHListener;
import com.mibefen.sdk.engine.listeners.AdIncidentInfo;

import java.util.Set;

public final class IncidentRunnable implements Runnable {
    public final p.haeg.w.m manager;
    public final Set incidentKeys;
    public final boolean isInterstitial;
    public final AdIncidentInfo incidentInfo;
    public final AdFormat adFormat;
    public final AHListener listener;
    public final boolean isBlocked;

    public IncidentRunnable(p.haeg.w.m manager, Set set, boolean interstitial, AdIncidentInfo adIncidentInfo, AdFormat adFormat, AHListener aHListener, boolean blocked) {
        this.manager = manager;
        this.incidentKeys = set;
        this.isInterstitial = interstitial;
        this.incidentInfo = adIncidentInfo;
        this.adFormat = adFormat;
        this.listener = aHListener;
        this.isBlocked = blocked;
    }

    @Override
    public final void run() {
        AHListener aHListener = this.listener;
        boolean blocked = this.isBlocked;
        // The fields are final and read at run time, so every run repeats the same call with the
        // same arguments, and running the object twice makes the call twice.
        p.haeg.w.m.a(this.manager, this.incidentKeys, this.isInterstitial, this.incidentInfo, this.adFormat, aHListener, blocked);
    }
}
