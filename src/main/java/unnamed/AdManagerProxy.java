/*
 * Client side of a Binder interface for loading, showing and querying ads: each method writes its
 * arguments into a parcel from obtainParcel in a fixed order and sends it under its own
 * transaction code, which the receiving side uses to pick the method and read the fields back in
 * that same order. The load and show calls read no reply. The boolean queries and the getters use
 * transactForResult, read one value from the reply and recycle that reply parcel themselves.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class AdManagerProxy extends BinderProxyBase implements AdManager {
    /**
     * Code 19 with a single string; Parcel.writeString accepts null and marks it so the receiver
     * reads null back.
     */
    @Override
    public final void sendUrl(final String url) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(url);
        this.transact(obtainParcel, 19);
    }

    /**
     * Layout shared with showAd: two strings, the EventRecord, three binder interfaces, then the
     * AdOptions. Only code 21, against showAd's 13, tells them apart, and swapping any two writes
     * would put fields into the wrong slots on the other side.
     */
    @Override
    public final void loadAd(final String string, final String string2, final EventRecord record, final WrappedObject wrapper, final AdLoadCallback callback, final AdapterListener listener, final AdOptions options) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(string);
        obtainParcel.writeString(string2);
        ParcelHelper.writeParcelable(obtainParcel, record);
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        ParcelHelper.writeStrongInterface(obtainParcel, listener);
        ParcelHelper.writeParcelable(obtainParcel, options);
        this.transact(obtainParcel, 21);
    }

    /**
     * Unlike the load calls, the wrapper comes first, then the string, both Bundles and the
     * options, with the listener last; code 1. The listener goes as a binder, so the other side
     * can call it later rather than answering in a reply here.
     */
    @Override
    public final void initialize(final WrappedObject wrapper, final String s, final Bundle bundle, final Bundle bundle2, final AdOptions options, final InitializationListener initListener) {
        final Parcel obtainParcel = this.obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        obtainParcel.writeString(s);
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        ParcelHelper.writeParcelable(obtainParcel, bundle2);
        ParcelHelper.writeParcelable(obtainParcel, options);
        ParcelHelper.writeStrongInterface(obtainParcel, initListener);
        this.transact(obtainParcel, 1);
    }

    /**
     * The first six fields of loadAd with no options at the end, a RewardedAdCallback in the
     * callback slot; code 23.
     */
    @Override
    public final void loadRewardedAd(final String string, final String string2, final EventRecord record, final WrappedObject wrapper, final RewardedAdCallback callback, final AdapterListener listener) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(string);
        obtainParcel.writeString(string2);
        ParcelHelper.writeParcelable(obtainParcel, record);
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        ParcelHelper.writeStrongInterface(obtainParcel, listener);
        this.transact(obtainParcel, 23);
    }

    /**
     * The reply is one int, and any nonzero value means true: 1 gives true, 0 gives false. The
     * reply parcel is recycled right after the read and must not be touched afterwards.
     */
    @Override
    public final boolean canShowAd(final RemoteHandle handle) {
        final Parcel obtainParcel = this.obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, handle);
        final Parcel transactForResult = this.transactForResult(obtainParcel, 17);
        final int int1 = transactForResult.readInt();
        transactForResult.recycle();
        return int1 != 0;
    }

    /**
     * An empty request under code 2; the reply is rebuilt into an AdInfo through AdInfo.CREATOR.
     */
    @Override
    public final AdInfo getAdInfo() {
        final Parcel transactForResult = this.transactForResult(this.obtainParcel(), 2);
        final AdInfo adInfo = (AdInfo)ParcelHelper.readParcelable(transactForResult, AdInfo.CREATOR);
        transactForResult.recycle();
        return adInfo;
    }

    /**
     * Same as getAdInfo apart from code 3; both decode an AdInfo, so only the code decides which
     * data comes back.
     */
    @Override
    public final AdInfo getAdSettings() {
        final Parcel transactForResult = this.transactForResult(this.obtainParcel(), 3);
        final AdInfo adInfo = (AdInfo)ParcelHelper.readParcelable(transactForResult, AdInfo.CREATOR);
        transactForResult.recycle();
        return adInfo;
    }

    /**
     * The reply holds a binder rather than data, and WebViewStub.asInterface wraps it so the
     * caller can call that object directly.
     */
    @Override
    public final WebViewInterface getWebView() {
        final Parcel transactForResult = this.transactForResult(this.obtainParcel(), 5);
        final WebViewInterface webView = WebViewStub.asInterface(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return webView;
    }

    /**
     * Same int-to-boolean reply as canShowAd, with a WrappedObject argument and code 24.
     */
    @Override
    public final boolean isReady(final WrappedObject wrapper) {
        final Parcel obtainParcel = this.obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        final Parcel transactForResult = this.transactForResult(obtainParcel, 24);
        final int int1 = transactForResult.readInt();
        transactForResult.recycle();
        return int1 != 0;
    }

    /**
     * The loadAd layout with a NativeAdCallback and a trailing NativeAdOptions; code 22.
     */
    @Override
    public final void loadNativeAd(final String string, final String string2, final EventRecord record, final WrappedObject wrapper, final NativeAdCallback callback, final AdapterListener listener, final NativeAdOptions nativeOptions) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(string);
        obtainParcel.writeString(string2);
        ParcelHelper.writeParcelable(obtainParcel, record);
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        ParcelHelper.writeStrongInterface(obtainParcel, listener);
        ParcelHelper.writeParcelable(obtainParcel, nativeOptions);
        this.transact(obtainParcel, 22);
    }

    /**
     * Six-field load layout, code 20. loadInterstitialAd writes the same types in the same order
     * under code 16, so the code alone tells the two apart.
     */
    @Override
    public final void loadBannerAd(final String string, final String string2, final EventRecord record, final WrappedObject wrapper, final AdResultCallback callback, final AdapterListener listener) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(string);
        obtainParcel.writeString(string2);
        ParcelHelper.writeParcelable(obtainParcel, record);
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        ParcelHelper.writeStrongInterface(obtainParcel, listener);
        this.transact(obtainParcel, 20);
    }

    /**
     * Takes a RemoteHandle instead of a WrappedObject and uses code 15; the reply is read as in
     * canShowAd.
     */
    @Override
    public final boolean isLoaded(final RemoteHandle handle) {
        final Parcel obtainParcel = this.obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, handle);
        final Parcel transactForResult = this.transactForResult(obtainParcel, 15);
        final int int1 = transactForResult.readInt();
        transactForResult.recycle();
        return int1 != 0;
    }

    /**
     * The same parcel as loadAd, field for field; only the code, 13, differs.
     */
    @Override
    public final void showAd(final String string, final String string2, final EventRecord record, final WrappedObject wrapper, final AdLoadCallback callback, final AdapterListener listener, final AdOptions options) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(string);
        obtainParcel.writeString(string2);
        ParcelHelper.writeParcelable(obtainParcel, record);
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        ParcelHelper.writeStrongInterface(obtainParcel, listener);
        ParcelHelper.writeParcelable(obtainParcel, options);
        this.transact(obtainParcel, 13);
    }

    @Override
    public final void loadAppOpenAd(final String string, final String string2, final EventRecord record, final WrappedObject wrapper, final AppOpenAdCallback callback, final AdapterListener listener) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(string);
        obtainParcel.writeString(string2);
        ParcelHelper.writeParcelable(obtainParcel, record);
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        ParcelHelper.writeStrongInterface(obtainParcel, listener);
        this.transact(obtainParcel, 14);
    }

    @Override
    public final void loadInterstitialAd(final String string, final String string2, final EventRecord record, final WrappedObject wrapper, final AdResultCallback callback, final AdapterListener listener) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(string);
        obtainParcel.writeString(string2);
        ParcelHelper.writeParcelable(obtainParcel, record);
        ParcelHelper.writeStrongInterface(obtainParcel, wrapper);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        ParcelHelper.writeStrongInterface(obtainParcel, listener);
        this.transact(obtainParcel, 16);
    }

    /**
     * The fourth slot holds a RemoteHandle where the other loads put a WrappedObject, and a
     * SignalsCallback fills the callback slot; code 18.
     */
    @Override
    public final void loadAdWithSignals(final String string, final String string2, final EventRecord record, final RemoteHandle handle, final SignalsCallback signalsCallback, final AdapterListener listener) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(string);
        obtainParcel.writeString(string2);
        ParcelHelper.writeParcelable(obtainParcel, record);
        ParcelHelper.writeStrongInterface(obtainParcel, handle);
        ParcelHelper.writeStrongInterface(obtainParcel, signalsCallback);
        ParcelHelper.writeStrongInterface(obtainParcel, listener);
        this.transact(obtainParcel, 18);
    }

    /**
     * The caller supplies the descriptor here, whereas the other proxies fix theirs in the
     * constructor.
     */
    public AdManagerProxy(final IBinder binder, final String s, final int n) {
        super(binder, s, n);
    }
}
