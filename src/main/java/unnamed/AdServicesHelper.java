/*
 * Static wrappers around Android platform calls: one builds an ad impression report request from
 * an id and a selection config, another sets the pending-intent background activity start mode on
 * ActivityOptions, and noOp does nothing.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;
import android.app.ActivityOptions;

public abstract class AdServicesHelper {
   public static ReportImpressionRequest createReportImpressionRequest(long id, AdSelectionConfig config) {
      return new ReportImpressionRequest(id, config);
   }

   public static void noOp() {
   }

   public static void setBackgroundActivityStartMode(ActivityOptions options, int mode) {
      options.setPendingIntentBackgroundActivityStartMode(mode);
   }
}
