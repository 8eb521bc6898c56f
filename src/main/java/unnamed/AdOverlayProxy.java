/*
 * Forwards Activity-style lifecycle, permission and result callbacks over Binder, each under its
 * own transaction code, most with an empty parcel. The descriptor and the int 4 are fixed in the
 * constructor. Only onCreate and isReady wait for a reply, and onCreate can copy the other side's
 * Bundle back into the caller's.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class AdOverlayProxy extends BinderProxyBase implements AdOverlayService {
    public AdOverlayProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlay", 4);
    }

    @Override
    public final void onDestroy() {
        transact(obtainParcel(), 8);
    }

    /**
     * The request code first, then both arrays whole, in the order the other side reads them; code
     * 15.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeInt(requestCode);
        obtainParcel.writeStringArray(permissions);
        obtainParcel.writeIntArray(grantResults);
        transact(obtainParcel, 15);
    }

    /**
     * The WrappedObject goes as a binder under code 13.
     */
    @Override
    public final void attachCallback(WrappedObject wrapper) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        transact(obtainParcel, 13);
    }

    /**
     * Sent under code 6 and the reply is awaited. A nonzero leading int means a Bundle follows,
     * and it is read into the very Bundle passed in, so the caller sees the changes; with 0 the
     * bundle stays as it was.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        Parcel transactForResult = transactForResult(obtainParcel, 6);
        if (transactForResult.readInt() != 0) {
            bundle.readFromParcel(transactForResult);
        }
        transactForResult.recycle();
    }

    /**
     * The Intent is written after both ints; code 12.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeInt(requestCode);
        obtainParcel.writeInt(resultCode);
        ParcelHelper.writeParcelable(obtainParcel, intent);
        transact(obtainParcel, 12);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        transact(obtainParcel, 1);
    }

    /**
     * Lifecycle calls carry no payload, so only the code (10 here, 14 for onPause, 3 for onResume)
     * tells them apart, and it must match the receiving side.
     */
    @Override
    public final void onStart() {
        transact(obtainParcel(), 10);
    }

    @Override
    public final void onPause() {
        transact(obtainParcel(), 14);
    }

    /**
     * One int from the code 11 reply; nonzero means true.
     */
    @Override
    public final boolean isReady() {
        Parcel transactForResult = transactForResult(obtainParcel(), 11);
        ClassLoader classLoader = ParcelHelper.classLoader;
        boolean ready = transactForResult.readInt() != 0;
        transactForResult.recycle();
        return ready;
    }

    @Override
    public final void onResume() {
        transact(obtainParcel(), 3);
    }

    @Override
    public final void onStop() {
        transact(obtainParcel(), 5);
    }

    @Override
    public final void onRestart() {
        transact(obtainParcel(), 2);
    }

    @Override
    public final void onPostResume() {
        transact(obtainParcel(), 7);
    }

    @Override
    public final void onUserLeaveHint() {
        transact(obtainParcel(), 4);
    }

    @Override
    public final void onBackPressed() {
        transact(obtainParcel(), 9);
    }
}
