/*
 * Shared constants for the ad network code: Integer timeouts, a Long interval, two int tables and
 * a host string.
 */
package p.haeg.adnetwork;

public class AdConstants {

    public static final Integer shortTimeoutMs = 4000;
    public static final Integer longTimeoutMs = 24000;
    /**
     * Stored with its characters in reverse order.
     */
    public static final String storeHost = new StringBuilder("play.google.com").reverse().toString();
    public static final int[] retryDelays = {100, 200, 500, 1000, 2000};
    public static final int[] percentSteps = new int[]{0, 10, 10, 20, 30, 50, 75, 100};
    public static final Long pollIntervalMs = 2000L;
}
