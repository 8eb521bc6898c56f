package unnamed;

/** Container for GMA flags. */
public abstract class GadsFlags {
    public static final AdFlag DYNAMITE_LOAD_FAIL_SAMPLE_RATE =
            AdFlag.ofLong(10000L, "gads:dynamite_load:fail:sample_rate");
    public static final AdFlag REPORT_DYNAMITE_CRASH_IN_BACKGROUND = AdFlag.ofBoolean("gads:report_dynamite_crash_in_background_thread", false);
    public static final AdFlag PUBLIC_BETA_TRAFFIC_MULTIPLIER =
            new AdFlag("1.0", "gads:public_beta:traffic_multiplier", 4);

  /** Filter for the class name prefix of crashes reported from the SDK. */
  public static final AdFlag CRASH_REPORT_CLASS_PREFIX =
      new AdFlag("com.google.", "gads:sdk_crash_report_class_prefix", 4);

  /** Whether to report the full stacktrace for crashes from the SDK. */
  public static final AdFlag CRASH_REPORT_FULL_STACKTRACE =
      AdFlag.ofBoolean("gads:sdk_crash_report_full_stacktrace", false);

  /** Sample rate for reporting trapped exceptions. */
  public static final AdFlag TRAPPED_EXCEPTION_SAMPLE_RATE =
      new AdFlag(Double.valueOf(0.01), "gads:trapped_exception_sample_rate", 3);
}
