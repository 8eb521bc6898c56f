/*
 * Counts down what remains of duration once currentTime has already elapsed, storing the remaining
 * milliseconds on each 500 ms tick so elapsed time can be read back.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.os.CountDownTimer

internal abstract class AutoDismissTimer(
    private val duration: Long,
    currentTime: Long
) : CountDownTimer(duration - currentTime, TICK_INTERVAL) {

    private var millisUntilFinished = duration - currentTime

    /**
     * Example: duration 5000 and currentTime 2000 start at 3000 remaining, so this reads 2000
     * until the first tick and duration after onFinish.
     */
    fun getTimeElapsed() = duration - millisUntilFinished

    final override fun onTick(millisUntilFinished: Long) {
        this.millisUntilFinished = millisUntilFinished
    }

    override fun onFinish() {
        this.millisUntilFinished = 0
    }

    companion object {
        private const val TICK_INTERVAL: Long = 500
    }
}
