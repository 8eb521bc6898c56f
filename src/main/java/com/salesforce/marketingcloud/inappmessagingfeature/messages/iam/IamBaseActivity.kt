/*
 * Shows one in-app message per activity instance, with the message's lifecycle driven by the
 * activity's own callbacks. onCreate reads the MessageHandler from the start intent, onResume
 * resumes it and may arm an auto-dismiss timer, and onPause cancels that timer and pauses the
 * handler. Timer expiry, back press, button taps and the close button each end in finishMessage.
 * The isFinishing check there lets only the first of these report a completion event.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.IntentCompat
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessaging.models.MessageCompletedEvent
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * Base of the activities that show an in-app message: reads the [MessageHandler] it was started
 * with, keeps its display timer and auto-dismiss, and finishes the message when a button or the
 * close button is tapped (opening a button's URL) or back is pressed.
 */
internal abstract class IamBaseActivity : Activity(), View.OnClickListener {

    /**
     * Null only when the start intent lacked the extra; onCreate then finishes, and every later
     * callback returns early.
     */
    var messageHandler: MessageHandler? = null
        private set

    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a recreated activity remembers the
     * animation already ran.
     */
    var entranceAnimationPlayed = false
        private set

    /**
     * A fresh timer is made on every onResume and cancelled on every onPause, so time spent paused
     * never counts toward the auto-dismiss.
     */
    private var autoDismissTimer: AutoDismissTimer? = null

    fun markEntranceAnimationPlayed() {
        entranceAnimationPlayed = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entranceAnimationPlayed = savedInstanceState?.getBoolean(KEY_ANIMATION_PLAYED) ?: false
        // IntentCompat performs the typed parcelable read on every API level.
        messageHandler = IntentCompat.getParcelableExtra(intent, EXTRA_MESSAGE_HANDLER, MessageHandler::class.java)
        if (messageHandler == null) {
            SdkLogger.IAM.w(TAG) { "Started without a message; finishing" }
            finish()
            return
        }
        // Zero means no colour was configured, so the status bar keeps its theme colour; any
        // non-zero colour is applied.
        messageHandler?.statusBarColor()?.takeIf { it != 0 }?.let { window.statusBarColor = it }
    }

    override fun onResume() {
        super.onResume()
        val handler = messageHandler ?: return
        handler.messageResumed()
        val duration = handler.message.displayDuration
        // A displayDuration of zero or less disables auto-dismiss, and the message stays until the
        // user ends it.
        if (duration > 0) {
            autoDismissTimer = object : AutoDismissTimer(duration, handler.displayDuration) {
                override fun onFinish() {
                    super.onFinish()
                    finishMessage { MessageCompletedEvent.autoDismissed(handler.getDisplayTime(), handler.displayDuration) }
                }
            }.also { it.start() }
        }
    }

    override fun onPause() {
        autoDismissTimer?.cancel()
        messageHandler?.messagePaused()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_ANIMATION_PLAYED, entranceAnimationPlayed)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Without a handler, back keeps its default behaviour; with one, back counts as a user
        // dismissal, and finishMessage calls finish itself.
        val handler = messageHandler
        if (handler == null) {
            super.onBackPressed()
            return
        }
        finishMessage { MessageCompletedEvent.userDismissed(handler.getDisplayTime(), handler.displayDuration) }
    }

    override fun onClick(view: View) {
        val handler = messageHandler ?: return
        // Views whose tag is neither a Button nor a CloseButton are ignored. A button of any
        // action type reports buttonClicked, but only url buttons open a link. The handler stays
        // set after finish(), so openUrl can still use it.
        when (val tag = view.tag) {
            is InAppMessage.Button -> {
                finishMessage { MessageCompletedEvent.buttonClicked(handler.getDisplayTime(), handler.displayDuration, tag) }
                if (tag.actionType == InAppMessage.Button.ActionType.url) openUrl(handler, tag)
            }
            is InAppMessage.CloseButton ->
                finishMessage { MessageCompletedEvent.userDismissed(handler.getDisplayTime(), handler.displayDuration) }
        }
    }

    /** The app's [com.salesforce.marketingcloud.UrlHandler] opens the URL, or else the system does. */
    private fun openUrl(handler: MessageHandler, button: InAppMessage.Button) {
        // A url button without an action still finishes the message; it just opens nothing.
        val url = button.action ?: return
        try {
            // send() returns Unit, so the elvis falls back to an ACTION_VIEW intent only when no
            // pending intent is given.
            handler.pendingIntentForButton(this, button)?.send()
                ?: startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            // The message is already finished by now, so a failure to open the link is only
            // logged.
            SdkLogger.IAM.e(TAG, e) { "Unable to open $url" }
        }
    }

    /** The event is made once the timer has stopped, so its duration includes the current showing. */
    private fun finishMessage(event: () -> MessageCompletedEvent) {
        // Example: the timer expiring after a tap has already finished the activity returns here,
        // so it sends no second event.
        if (isFinishing) return
        // Cancelling first stops the timer's onFinish from reaching this method a second time.
        autoDismissTimer?.cancel()
        messageHandler?.stopMessageTimer()
        messageHandler?.messageFinished(event())
        finish()
    }

    companion object {
        private const val TAG = "IamBaseActivity"
        /**
         * Starters of these activities must put the MessageHandler under this key, or onCreate
         * finishes at once.
         */
        const val EXTRA_MESSAGE_HANDLER = "com.salesforce.marketingcloud.inappmessagingfeature.MESSAGE_HANDLER"
        private const val KEY_ANIMATION_PLAYED = "entranceAnimationPlayed"
    }
}
