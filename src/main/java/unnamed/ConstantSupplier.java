/*
 * Packs 30 zero-argument static calls into one Function0 and picks the call by an int given to the
 * constructor. A caller builds an instance with a selector and later calls invoke, which runs the
 * chosen call and returns its result. The selector is the only field, so repeated invokes always
 * run the same call.
 */
package unnamed;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.material.ElevationOverlayKt;
import androidx.compose.material.ExposedDropdownMenuDefaults;
import androidx.compose.material.internal.ExposedDropdownMenuPopup_androidKt;
import androidx.compose.material3.FloatingToolbarKt;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger;
import com.salesforce.marketingcloud.sfmcsdk.util.FileUtilsKt;
import com.sourcepoint.mobile_core.network.ErrorMetricsRequest;
import com.sourcepoint.mobile_core.network.requests.GDPRChoiceRequest;
import com.sourcepoint.mobile_core.network.responses.GDPRChoiceResponse;

public final class ConstantSupplier implements Function0 {
    /**
     * Fixed at construction; invoke reads it on every call and never changes it.
     */
    public final int selector;

    public ConstantSupplier(int selectorIn) {
        selector = selectorIn;
    }

    @Override
    public final Object invoke() {
        // Only cases 0 and 2 assign this. They break out of the switch so the primitive is boxed
        // below, while every other case returns the callee's object directly.
        boolean result;
        int i = selector;
        switch (i) {
            case 0:
                result = DragGestureDetectorKt.e();
                break;
            case 1:
                return DragGestureDetectorKt.h();
            case 2:
                result = DragGestureDetectorKt.a();
                break;
            case 3:
                // DefaultsProvider is resolved in this package, unlike the imported classes used
                // by the neighbouring cases.
                return DefaultsProvider.provide();
            case 4:
                return ElevationOverlayKt.b();
            case 5:
                return ElevationOverlayKt.a();
            case 6:
                return ErrorMetricsRequest.a();
            case 7:
                return ConfigHelper.initialValue();
            case 8:
                return ConfigHelper.emptyValue();
            case 9:
                return ConfigHelper.defaultValue();
            case 10:
                return EventMessenger.d();
            case 11:
                return EventMessenger.u();
            case 12:
                return EventMessenger.Companion.a();
            case 13:
                return ExposedDropdownMenuDefaults.d();
            case 14:
                return ExposedDropdownMenuPopup_androidKt.b();
            case 15:
                return ExposedDropdownMenuPopup_androidKt.a();
            case 16:
                return FileUtilsKt.a();
            case 17:
                return FileUtilsKt.f();
            case 18:
                return FileUtilsKt.d();
            case 19:
                return FileUtilsKt.e();
            case 20:
                return FloatingToolbarKt.K();
            case 21:
                return FloatingToolbarKt.c();
            case 22:
                return FloatingToolbarKt.f();
            case 23:
                return FloatingToolbarKt.q();
            case 24:
                return FrameworkSQLiteDatabase.h();
            case 25:
                return FrameworkSQLiteDatabase.a();
            case 26:
                return GDPRChoiceRequest.a();
            case 27:
                return GDPRChoiceResponse.a();
            case 28:
                return GDPRChoiceResponse.d();
            // Covers 29 and every unlisted value, negatives included, so an out-of-range selector
            // runs this call instead of throwing.
            default:
                return GDPRChoiceResponse.g();
        }
        // Boxing step for the two boolean cases; for example, selector 2 reaches here with the
        // value from DragGestureDetectorKt.a() and returns it as a Boolean.
        return Boolean.valueOf(result);
    }
}
