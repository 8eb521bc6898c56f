/*
 * Static pass-throughs to Android and AndroidX calls that exist only on some platform levels, each
 * forwarding its arguments unchanged.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.io.FileNotFoundException;

public abstract class CompatHelper {
    /**
     * Passes i as the first of the two trailing int arguments and 0 as the second. The next method
     * does the reverse.
     */
    public static void saveStyleableDataLeading(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray, int i) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, i, 0);
    }

    public static void saveStyleableDataTrailing(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray, int i) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 0, i);
    }

    public static AssetFileDescriptor openTypedImageFile(ContentResolver contentResolver, Uri uri, Bundle bundle) throws FileNotFoundException {
        // Asks the resolver for any image MIME type at the URI, with no cancellation signal. It
        // throws FileNotFoundException when nothing can be opened.
        return contentResolver.openTypedAssetFile(uri, "image/*", bundle, null);
    }

    /**
     * Has an empty body; calling it has no effect.
     */
    public static void noOp() {
    }

    /**
     * Builds a color filter from a packed int color and a BlendMode.
     */
    public static BlendModeColorFilter createBlendModeFilter(int i, BlendMode blendMode) {
        return new BlendModeColorFilter(i, blendMode);
    }
}
