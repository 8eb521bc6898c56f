/*
 * Client-side Binder proxy for the settings interface named in the constructor. Each call takes a
 * request parcel from obtainRequest, writes its arguments in a fixed order and sends it under the
 * transaction code that selects the remote method. Only getAdapterInfos waits for a reply and
 * reads it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class MobileAdsSettingsProxy extends BinderProxyBase implements MobileAdsSettingsInterface {
    public MobileAdsSettingsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", 4);
    }

    @Override
    public final void setAppVolume(float multiplier) {
        final Parcel p = obtainRequest();
        p.writeFloat(multiplier);
        sendRequest(p, 2);
    }

    @Override
    public final void openDebugMenu() {
        final Parcel p = obtainRequest();
        sendRequest(p, 19);
    }

    @Override
    public final void setAppMuted(boolean muted) {
        final Parcel p = obtainRequest();
        ClassLoader classLoader = ParcelUtils.a;
        // The boolean travels as an int, 1 for true and 0 for false.
        p.writeInt(muted ? 1 : 0);
        sendRequest(p, 4);
    }

    @Override
    public final void setAppEventListener(ObjectWrapper l, String keyword) {
        final Parcel p = obtainRequest();
        // The keyword is written before the listener, and the remote side must read them in this
        // same order.
        p.writeString(keyword);
        ParcelUtils.e(p, l);
        sendRequest(p, 6);
    }

    @Override
    public final void initialize() {
        final Parcel p = obtainRequest();
        sendRequest(p, 1);
    }

    @Override
    public final void setSettingsString(String settings) {
        final Parcel p = obtainRequest();
        p.writeString(settings);
        sendRequest(p, 18);
    }

    @Override
    public final List getAdapterInfos() {
        // The reply holds a typed list built with AdapterInfoParcel.CREATOR. The reply is recycled
        // once the list is read, so it must not be used afterwards.
        final Parcel p = sendRequestForReply(obtainRequest(), 13);
        final List adapters = p.createTypedArrayList(AdapterInfoParcel.CREATOR);
        p.recycle();
        return adapters;
    }

    @Override
    public final void setRequestConfiguration(RequestConfigurationParcel requestConfiguration) {
        final Parcel p = obtainRequest();
        ParcelUtils.c(p, requestConfiguration);
        sendRequest(p, 14);
    }

    @Override
    public final void setInitListener(InitListener l) {
        final Parcel p = obtainRequest();
        ParcelUtils.e(p, l);
        sendRequest(p, 11);
    }

    @Override
    public final void setAdEventListener(AdEventListener listener) {
        final Parcel p = obtainRequest();
        ParcelUtils.e(p, listener);
        sendRequest(p, 12);
    }
}
