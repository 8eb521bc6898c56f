package com.salesforce.marketingcloud.inappmessagingfeature

import android.graphics.Typeface
import androidx.annotation.ColorInt
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage

/**
 * Entry point for showing in-app messages and customising how they look and report events.
 */
interface InAppMessageManager {
  /**
   * Shows a message that is available for display.
   *
   * @param messageId ID of the message you wish to show.
   */
  fun showMessage(messageId: String)

  /**
   * Sets a custom status bar color when a message is showing.
   *
   * @param color to use as the status bar color.
   */
  fun setStatusBarColor(@ColorInt color: Int)

  /**
   * Override the default messaging typefaces.
   *
   * @param typeface to use for messaging.
   */
  fun setTypeface(typeface: Typeface)

  /**
   * Sets the [EventListener] to be notified of important events regarding in app messaging.
   *
   * @param listener to be notified of messaging events.
   */
  fun setInAppMessageListener(listener: EventListener)

  /**
   * Listener to be notified of important events pertaining to in-app message presentation
   * lifecycle.
   */
  interface EventListener {
    /**
     * Invoked before an [InAppMessage] is about to be presented.
     *
     * Returns true to allow an in-app message to display, false to prevent it.
     *
     * @see InAppMessage
     * @param message The in-app message about to be presented.
     * @return Whether the in-app message should be displayed.
     */
    fun shouldShowMessage(message: InAppMessage): Boolean

    /**
     * Called after an in-app message is presented to the user.
     *
     * @param message The message that was shown.
     */
    fun didShowMessage(message: InAppMessage)

    /**
     * Called after an in-app message closes, be it from user interaction, an automatic timeout, or
     * otherwise.
     *
     * @param message The message that closed.
     * @param action The action that caused the in-app message to be dismissed.
     */
    fun didCloseMessage(message: InAppMessage, action: InAppMessageCloseAction)
  }
}
