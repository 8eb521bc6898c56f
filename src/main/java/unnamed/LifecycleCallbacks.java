/*
 * Declares a binder-capable interface mirroring an activity's lifecycle and result callbacks, plus
 * isReady, attachCallback and onRestart. Because it extends IInterface, implementations can be
 * exposed through a binder.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;

public interface LifecycleCallbacks extends IInterface {
    boolean isReady();

    void onActivityResult(int i, int i2, Intent intent);

    void onBackPressed();

    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onPostResume();

    void onRequestPermissionsResult(int i, String[] strArr, int[] iArr);

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    void onStop();

    void onUserLeaveHint();

    void attachCallback(WrappedObject wrappedObject);

    void onRestart();
}
