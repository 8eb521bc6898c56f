/*
 * Reads strings from the app's private "com.google.android.gms.signin" SharedPreferences file,
 * taking a per-instance lock around each read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPrefs {

    public static final ReentrantLock instanceLock = new ReentrantLock();
    public static SignInPrefs instance;

    public final ReentrantLock lock = new ReentrantLock();

    public final SharedPreferences shared;

    public SignInPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.shared = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    /**
     * Returns null when the key is absent. The lock is released in finally even if the read
     * throws.
     */
    public final String readString(String str) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            return this.shared.getString(str, null);
        } finally {
            reentrantLock.unlock();
        }
    }
}
