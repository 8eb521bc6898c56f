/*
 * Creates a ScrollState2 ad from a context, an ad unit id and a configuration.
 */
package unnamed;

import android.content.Context;

public interface AdLoaderFactory {
  ScrollState2 createAd(
      Context context,
      String adUnitId,
      AdConfiguration adConfiguration);
}
