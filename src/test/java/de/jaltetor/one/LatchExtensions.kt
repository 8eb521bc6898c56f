package de.jaltetor.one

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Waits for the latch on the main (test) thread while running what is posted to the main looper,
 * where the gateway's callbacks arrive as on a device.
 */
fun CountDownLatch.awaitOnMainLooper(seconds: Long = 20): Boolean {
    val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
    while (!await(20, TimeUnit.MILLISECONDS)) {
        if (System.nanoTime() > end) return false
        shadowOf(Looper.getMainLooper()).idle()
    }
    return true
}
