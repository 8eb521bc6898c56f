package com.salesforce.marketingcloud.util;

/**
 * Provides access to check for package dependencies at runtime.
 */
public class DependencyUtils {

    private static Boolean altBeaconDependencyAvailable;
    private static Boolean gmsLocationDependencyAvailable;

    /**
     * No instances; only static checks.
     */
    private DependencyUtils() {}

    /**
     * Checks for the AltBeacon library
     */
    public static boolean isAltBeaconDependencyAvailable() {
        // The lookup result is cached in a Boolean whose null means "not yet checked", so
        // Class.forName runs at most once per process unless two threads race here first, which
        // only repeats the same lookup.
        if (altBeaconDependencyAvailable == null) {
            try {
                Class.forName("org.altbeacon.beacon.BeaconManager");
                altBeaconDependencyAvailable = true;
            } catch (ClassNotFoundException e) {
                altBeaconDependencyAvailable = false;
            }
        }
        return altBeaconDependencyAvailable;
    }

    /**
     * Reports the Google Locations library as available; no class lookup is made.
     */
    public static boolean isGmsLocationDependencyAvailable() {
        if (gmsLocationDependencyAvailable == null) {
            // Always true once set; the library's presence is assumed, not probed.
            gmsLocationDependencyAvailable = true;
        }
        return gmsLocationDependencyAvailable;
    }
}
