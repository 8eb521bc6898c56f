/*
 * Holds billing dependencies built by one of two constructors. The deferred-dependency constructor
 * installs a disabled breadcrumb source and an unavailable analytics logger as defaults, puts an
 * empty list in the context field, and registers a FallbackAdapter on the dependency. The Context
 * constructor stores an Android Context, which isBillingOverridesEnabled uses to read a boolean
 * flag from the app's metadata.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;

import java.util.ArrayList;

public final class BillingDependencies {
    /**
     * Volatile, so a write from any thread is visible to later reads on other threads.
     */
    public volatile Object analyticsLogger;
    /**
     * Holds an ArrayList or a Context, depending on the constructor. isBillingOverridesEnabled
     * casts it to Context, so on an instance built the other way the cast throws and the catch
     * returns false.
     */
    public final Object context;
    public volatile Object breadcrumbSource;

    public BillingDependencies(DeferredDependency deferredDependency) {
        DisabledBreadcrumbSource source = new DisabledBreadcrumbSource();
        UnavailableAnalyticsEventLogger logger = new UnavailableAnalyticsEventLogger();
        this.breadcrumbSource = source;
        this.context = new ArrayList<>();
        this.analyticsLogger = logger;
        // The defaults are assigned before this adapter is handed out, so the adapter never sees
        // the two volatile fields unset.
        FallbackAdapter fallbackAdapter = new FallbackAdapter(this);
        ((LazyDependency) deferredDependency).onAvailable(fallbackAdapter);
    }

    public boolean isBillingOverridesEnabled() {
        try {
            Context context = (Context) this.context;
            // Flag 128 asks PackageManager for the meta-data bundle. A missing package, a null
            // bundle or any other failure goes to the catch, and an absent key reads as false.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
        } catch (Exception e) {
            LogHelper.log("BillingClient", "Unable to retrieve metadata value for enableBillingOverridesTesting.", e);
            return false;
        }
    }

    public BillingDependencies(Context context) {
        this.context = context;
    }
}
