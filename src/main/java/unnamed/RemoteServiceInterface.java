/*
 * Declares the calls a remote service exposes through Android's binder IInterface: configuration,
 * registering and removing callbacks and listeners, event, error and change reporting, and data
 * and item requests.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {
    void setConfig(ServiceConfig param);

    void registerCallback(ServiceCallback param);

    /**
     * Removal takes a CallbackHandle, not the ServiceCallback given to registerCallback.
     */
    void unregisterCallback(CallbackHandle param);

    void setListener(ServiceListener param);

    void removeListener(ListenerHandle param);

    ServiceInfo getInfo();

    void sendEvent(ServiceEvent param);

    void onSubscribe(Subscription param);

    void reportError(ErrorReport param);

    void notifyChange(ChangeNotice param);

    void setHandler(ServiceHandler param);

    void requestData(DataRequest param, RequestOptions param1);

    void fetchItem(String param, CallbackInterface param1, ItemCallback param2);
}
