/*
 * Runs one of four ads startup steps, chosen by kind. Kind 0 initializes the ads SDK with the
 * owner's context. Kind 1 binds the Custom Tabs service through the shared binder. Kind 2 loads
 * the remote flag retriever supplier and registers an error event listener on it. Any other kind
 * checks the stored value against the owner's client id and clears the stored state when the check
 * fails. Every step reads the context, listener or client info it needs from the AdsStartup owner
 * captured at construction.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.browser.customtabs.CustomTabsClient;

import com.google.android.gms.ads.internal.util.client.zzr;

public final class AdsInitRunnable implements Runnable {
   public final int kind;
   public final AdsStartup owner;

   public AdsInitRunnable(AdsStartup owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      AdsStartup owner = this.owner;
      switch (kind) {
         case 0:
            AdsInitializer.initialize(owner.context, true);
            break;
         case 1: {
            CustomTabsBinder binder = AppContext.instance.customTabsBinder;
            Context context = owner.context;
            CustomTabsListener listener = owner.customTabsListener;
            // getAndSet(true) lets only the first run on this binder store the context and
            // listener and try to bind. Later runs skip the whole block, even if the first run had
            // a null context and never bound.
            if (!binder.started.getAndSet(true)) {
               binder.context = context;
               binder.listener = listener;
               if (binder.client == null && context != null) {
                  String packageName = CustomTabsClient.getPackageName(context, null);
                  // Binding is skipped when no Custom Tabs provider package is found or when the
                  // provider is this app itself.
                  if (packageName != null && !packageName.equals(context.getPackageName())) {
                     CustomTabsClient.bindCustomTabsService(context, packageName, binder);
                  }
               }
            }
            break;
         }
         case 2: {
            ErrorEventListenerStub listenerStub = new ErrorEventListenerStub("com.google.android.gms.ads.internal.report.IDynamiteErrorEventListener");
            Context context = owner.flagsContext.context;
            FlagRetrieverSupplier supplier = null;

            try {
               try {
                  // Any failure while loading or wrapping the binder is rethrown as zzr, so the
                  // outer catch logs it and returns.
                  IBinder binder = (IBinder)RemoteModuleLoader.forContext(context).loadBinder("com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy");
                  if (binder != null) {
                     IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.flags.IFlagRetrieverSupplierProxy");
                     // queryLocalInterface returns the local implementation when the binder lives
                     // in this process; otherwise a proxy wraps the remote binder.
                     if (local instanceof FlagRetrieverProxy) {
                        supplier = (FlagRetrieverProxy)local;
                     } else {
                        supplier = new FlagRetrieverProxy(binder, "com.google.android.gms.ads.internal.flags.IFlagRetrieverSupplierProxy", 4);
                     }
                  }
               } catch (Exception e) {
                  throw new zzr(e);
               }

               Parcel parcel = supplier.obtainParcel();
               ParcelUtils.writeInterface(parcel, listenerStub);
               // Sends the parcel, which holds the listener stub, as transaction code 1.
               supplier.transact(parcel, 1);
            } catch (zzr e) {
               Log2.warn("Could not load com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy:" + e.getMessage());
               return;
            } catch (RemoteException e) {
               Log2.warn("Error calling setFlagsAccessedBeforeInitializedListener: " + e.getMessage());
               return;
            }
            break;
         }
         default: {
            AppContext app = AppContext.instance;
            Storage storage = app.storageHolder.getStorage();
            // awaitLoaded blocks until the storage has loaded, so the flag read under the lock is
            // never a pre-load default.
            storage.awaitLoaded();
            boolean enabled;
            synchronized(storage.lock) {
               enabled = storage.enabled;
            }

            if (enabled) {
               // The storage is fetched from the holder again and awaited again before the stored
               // value is read.
               Storage current = app.storageHolder.getStorage();
               current.awaitLoaded();
               String storedValue;
               synchronized(current.lock) {
                  storedValue = current.storedValue;
               }

               // On a failed check, the flag is set to false and the stored value to an empty
               // string, so later runs of this kind skip validation.
               if (!app.validator.validate(owner.context, storedValue, owner.clientInfo.clientId)) {
                  app.storageHolder.getStorage().setEnabled(false);
                  app.storageHolder.getStorage().setStoredValue("");
               }
            }
         }
      }

   }
}
