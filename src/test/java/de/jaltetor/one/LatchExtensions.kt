package de.jaltetor.one

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Waits for the latch on the main (test) thread while running what is posted to the main looper,
 * where the gateway's callbacks arrive as on a device.
 */
fun CountDownLatch.awaitOnMainLooper(seconds: Long = 20): Boolean {
    val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
    // Polls the latch every 20 ms and idles the looper in between, so callbacks posted to main can
    // run and count the latch down.
    while (!await(20, TimeUnit.MILLISECONDS)) {
        // nanoTime measures elapsed time independently of changes to the wall clock.
        if (System.nanoTime() > end) return false
        shadowOf(Looper.getMainLooper()).idle()
    }
    return true
}

/**
 * Runs the main looper, moving its clock 50 ms a turn (frames of endless animations run only as the
 * clock moves), until [done] or [seconds] have passed; returns whether [done].
 */
fun awaitMainLooper(seconds: Long = 20, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        // done() is always checked at least once before the timeout applies.
        if (System.currentTimeMillis() >= end) return false
        // idleFor advances Robolectric's clock by 50 ms, while the real 20 ms sleep gives the
        // other threads time to make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    return true
}
