/*
 * Task that opens a KeyValueStore under a resolved storage name and, when run, fetches the entry
 * called name. With a callback holder, it delegates to a RetryRequest on TaskExecutors.DEFAULT
 * that targets the holder's target. Without one, it calls fetch directly with a null second
 * argument.
 */
package unnamed;

import android.content.Context;

public final class StorageLoader extends TaskBase {
    public final CallbackHolder callback;
    public final String name;
    public final KeyValueStore storage;

    public StorageLoader(Context context, String str, String str2, CallbackHolder callbackHolder) {
        super(6);
        // The store is opened under the name resolved from context and str, not under str itself.
        String storageName = AppContext.INSTANCE.utils.resolveStorageName(context, str);
        this.storage = new KeyValueStore(context, storageName);
        this.name = str2;
        this.callback = callbackHolder;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            CallbackTarget target = (CallbackTarget) this.callback.target;
            new RetryRequest(target, this.storage, TaskExecutors.DEFAULT, null, null, 15).execute(this.name);
        } else {
            this.storage.fetch(this.name, null);
        }
    }
}
