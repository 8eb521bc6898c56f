/*
 * Binder client that passes stream events to a listener on the other side: the opening of a stream
 * carries a ParcelFileDescriptor (code 1), metadata carries a ResponseMetadata (code 2), and data
 * carries a descriptor plus a StreamInfo (code 3). No reply is read.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

public final class NonagonResponseListenerProxy extends BinderProxyBase implements StreamingResponseListener
{
    /**
     * The descriptor string and 4 are fixed, so every instance targets the same interface.
     */
    public NonagonResponseListenerProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.request.INonagonStreamingResponseListener", 4);
    }
    
    @Override
    public final void onResponseMetadata(final ResponseMetadata metadata) {
        final Parcel obtainParcel = this.obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, metadata);
        this.transact(obtainParcel, 2);
    }
    
    @Override
    public final void onStreamData(final ParcelFileDescriptor parcelFileDescriptor, final StreamInfo streamInfo) {
        // The descriptor is written before the StreamInfo, and the other side must read them in
        // that order.
        final Parcel obtainParcel = this.obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, parcelFileDescriptor);
        ParcelHelper.writeParcelable(obtainParcel, streamInfo);
        this.transact(obtainParcel, 3);
    }
    
    @Override
    public final void onStreamOpened(final ParcelFileDescriptor parcelFileDescriptor) {
        final Parcel obtainParcel = this.obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, parcelFileDescriptor);
        this.transact(obtainParcel, 1);
    }
}
