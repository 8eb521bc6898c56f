package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.app.PendingIntent
import android.content.Context
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import androidx.core.os.ParcelCompat
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessaging.models.MessageCompletedEvent
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeature
import com.salesforce.marketingcloud.inappmessagingfeature.media.IamImageHandler
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.Date

/**
 * Provides access to data from [InternalIamManager] that is required to display
 * [InAppMessage]s.
 */
class MessageHandler : Parcelable {

  val message: InAppMessage
  /**
   * -1 means the message has not been shown yet; messageResumed replaces it only once.
   */
  private var displayTime: Long = -1
  private var _displayDuration: Long = 0

  /**
   * Cleared by stopMessageTimer so later pauses add no more time.
   */
  private var trackTime = true
  private var elapsedAtResume: Long = 0
  private var internalIamManager: InternalIamManager? = null

  /**
   * The duration the message has been displayed.
   */
  val displayDuration: Long
    get() = _displayDuration

  private constructor(parcel: Parcel) {
    val parcelMessage = ParcelCompat.readParcelable(parcel, InAppMessage::class.java.classLoader, InAppMessage::class.java)
    message = parcelMessage ?: error("InAppMessage was null when reading from parcel")
    displayTime = parcel.readLong()
    _displayDuration = parcel.readLong()
    // Stored as an int, 1 meaning true, to match writeToParcel.
    trackTime = parcel.readInt() == 1
    // The manager is not parcelled; it is looked up again from the feature, and every call that
    // needs it does nothing or returns its default while it is null.
    initInternalIamManager()
  }

  constructor(message: InAppMessage) {
    this.message = message
    initInternalIamManager()
  }

  private fun initInternalIamManager() {
    // Only an InternalIamManager is kept; any other manager type leaves the field null.
    internalIamManager = if (InAppMessagingFeature.isInitializing || InAppMessagingFeature.isReady) {
      InAppMessagingFeature.getInstance().inAppMessageManager.let { inAppMessageManager ->
        if (inAppMessageManager is InternalIamManager) {
          inAppMessageManager
        } else {
          null
        }
      }
    } else {
      null
    }
  }

  private fun pauseTimer() {
    if (trackTime) {
      // Adds the time since the last resume, using elapsedRealtime so wall-clock changes do not
      // affect it.
      _displayDuration += SystemClock.elapsedRealtime() - elapsedAtResume
    }
  }

  /**
   * The background color of the message.
   */
  fun backgroundColor(): Int? = internalIamManager?.backgroundColor

  fun canDisplay(): Boolean = internalIamManager?.canDisplay(message) ?: false

  override fun describeContents(): Int = 0

  /**
   * The date the message was first displayed
   */
  fun getDisplayTime(): Date = Date(displayTime)

  /**
   * The [IamImageHandler] to use for displaying images in an [InAppMessage].
   */
  fun imageHandler(): IamImageHandler? = internalIamManager?.imageHandler()

  /**
   * Marks an [InAppMessage] as suppressed.
   *
   * @param messageId The id of the message to be suppressed.
   */
  fun markMessageSuppressed(messageId: String) {
    internalIamManager?.setMessageSuppressed(messageId)
  }

  /**
   * Provide feedback to the [InternalIamManager] when complete.
   *
   * @param event The [MessageCompletedEvent] event.
   */
  fun messageFinished(event: MessageCompletedEvent) {
    internalIamManager?.handleMessageFinished(message, event)
  }

  /** Pauses the display timer */
  fun messagePaused() {
    pauseTimer()
  }

  /** Records the first display time and resumes the display timer */
  fun messageResumed() {
    // Wall-clock time is used for the first display date, while the duration uses the monotonic
    // clock.
    if (displayTime == -1L) displayTime = System.currentTimeMillis()

    elapsedAtResume = SystemClock.elapsedRealtime()
  }

  /**
   * A [PendingIntent] that can be triggered when a message [InAppMessage.Button] is clicked by the user.
   *
   * @param context The context in which the pending intent will be executed.
   * @param button  The [InAppMessage.Button] to be clicked.
   *
   * @return A `PendingIntent` that can be triggered when a button is clicked
   */
  fun pendingIntentForButton(context: Context, button: InAppMessage.Button): PendingIntent? {
    button.action?.let { action ->
      if (button.actionType == InAppMessage.Button.ActionType.url) {
        internalIamManager?.urlHandler()?.let { urlHandler ->

          try {
            // The first non-failing result is returned; an exception is logged and the method
            // returns null.
            return urlHandler.handleUrl(context, action, "action")
          } catch (e: Exception) {
            SdkLogger.IAM.e(TAG, e) { "Exception thrown by ${urlHandler.javaClass.name} while handling url" }
          }
        }
      }
    }
    return null
  }

  fun publishLocationPermissionResultEvent() {
    internalIamManager?.publishLocationPermissionResultEvent()
  }

  /**
   * The color of the status bar.
   */
  fun statusBarColor(): Int = internalIamManager?.statusBarColor ?: 0

  /**
   * Adds the current interval once, then stops further accumulation.
   */
  fun stopMessageTimer() {
    pauseTimer()
    trackTime = false
  }

  /**
   * The [Typeface] to use for rendering text in an [InAppMessage].
   */
  fun typeface(): Typeface? = internalIamManager?.typeface

  /**
   * The window color behind the message, if one is set.
   */
  fun windowColor(): Int? = internalIamManager?.windowColor

  /**
   * Field order must match the parcel constructor: message, display time, duration, tracking flag.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(message, flags)
    dest.writeLong(displayTime)
    dest.writeLong(_displayDuration)
    dest.writeInt(if (trackTime) 1 else 0)
  }

  companion object CREATOR : Parcelable.Creator<MessageHandler> {
    private const val TAG: String = "MessageHandler"
    override fun createFromParcel(parcel: Parcel): MessageHandler {
      return MessageHandler(parcel)
    }

    override fun newArray(size: Int): Array<MessageHandler?> {
      return arrayOfNulls(size)
    }
  }
}
