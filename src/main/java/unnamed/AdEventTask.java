/*
 * Runs one ad callback on whatever thread executes it, and the kind fixed at construction picks
 * the action. Kind 0 reports a load, and kinds 3 and 4 both report an ad event. Kind 1 sends an
 * exhausted notice over up to two binders. Kind 2 logs an event timed against the request time,
 * and any other kind reports a dismissal.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public final class AdEventTask implements Runnable
{
    public final AdHolder ad;
    public final int kind;

    public AdEventTask(AdHolder ad, int kind)
    {
        this.kind = kind;
        this.ad = ad;
    }

    @Override
    public final void run()
    {
        switch(kind)
        {
            case 0:
            {
                this.ad.notifyLoaded();
                return;
            }
            case 1:
            {
                AdHolder ad = this.ad;
                // Holding the ad's lock keeps both binder fields and the request and ad unit id
                // steady while the two transactions are made.
                synchronized(ad)
                {
                    BinderProxyBase firstBinder = ad.firstBinder;
                    if(firstBinder != null)
                    {
                        try
                        {
                            AdRequest request = ad.request;
                            Parcel parcel = firstBinder.obtainParcel();
                            ParcelUtils.writeParcelable(parcel, request);
                            // Both binders use transaction code 2. A RemoteException on the first
                            // binder is only logged, so the second binder is still tried.
                            firstBinder.transact(parcel, 2);
                        }
                        catch(RemoteException exception)
                        {
                            Log2.warn("Failed to call onAdsExhausted");
                        }
                    }
                    BinderProxyBase secondBinder = ad.secondBinder;
                    if(secondBinder != null)
                    {
                        try
                        {
                            String adUnitId = ad.adUnitId;
                            Parcel parcel = secondBinder.obtainParcel();
                            parcel.writeString(adUnitId);
                            secondBinder.transact(parcel, 2);
                        }
                        catch(RemoteException exception)
                        {
                            Log2.warn("Failed to call onAdsExhausted");
                        }
                    }
                }
                return;
            }
            case 2:
            {
                AdHolder ad = this.ad;
                EventLogger logger = ad.logger;
                if(logger != null)
                {
                    Clock clock = ad.clock;
                    ProviderInfo provider = ad.provider;
                    // Calling getClass() here makes a null clock throw, even though the current
                    // time is read from System.currentTimeMillis.
                    clock.getClass();
                    logger.logEvent("", "", System.currentTimeMillis(), ad.request.requestTime, 0, null, provider, ad.getDetails());
                }
                return;
            }
            case 3:
            {
                this.ad.notifyAdEvent();
                return;
            }
            case 4:
            {
                this.ad.notifyAdEvent();
                return;
            }
        }
        // Reached for every kind other than 0 to 4.
        this.ad.notifyDismissed();
    }
}
