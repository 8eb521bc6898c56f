/*
 * Declares a one-method transform from an input object to a Future2 that may throw the listed
 * checked exceptions.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbtc;
import com.google.android.gms.internal.ads.zzcko;
import com.google.android.gms.internal.ads.zzeom;

import java.io.IOException;

import org.json.JSONException;

public interface AsyncTransform {
   Future2 apply(Object input) throws zzbtc, zzcko, zzeom, IOException, JSONException;
}
