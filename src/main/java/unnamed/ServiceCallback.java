/*
 * Binder-style callback interface, since it extends IInterface, through which a service reports
 * lifecycle changes such as start, pause, stop, ready and close. It also carries error codes,
 * messages, results, items and bundle updates. Implementations decide how each event is handled.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceCallback extends IInterface {
   void onStart();

   void onSuspend();

   void onErrorCode(int code);

   void onAborted();

   void onMessage(CallbackData data, String message);

   void onResult(ServiceResult result);

   void onNotify(int code, String message);

   void onDone();

   void onStatus(int status);

   void onEvent(String name, String value);

   void onBegin();

   void onPause();

   void onPaused();

   void onClose();

   void onItem(ServiceItem item);

   void onError(String message);

   void onJoin();

   void onStop();

   void onReady();

   void onKill();

   void onUpdate(ServiceBundle bundle);

   void onBindingChanged(ServiceBundle bundle);
}
