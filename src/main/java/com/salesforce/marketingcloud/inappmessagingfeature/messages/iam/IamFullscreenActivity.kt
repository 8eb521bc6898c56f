/*
 * Shows an in-app message full screen. onCreate takes the MessageHandler from the base activity
 * and keeps its message. It inflates a layout chosen from message type, layout order and media
 * size. A FullscreenDisplayHandler then renders the message into the content view, with this
 * activity as button click listener and the entrance animation state passed through. The message
 * container is padded by system bar and display cutout insets, and rotating a fullImageFill
 * message to landscape ends it as auto-dismissed.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessaging.models.MessageCompletedEvent
import com.salesforce.marketingcloud.inappmessagingfeature.R

/**
 * An activity that displays a fullscreen IAM.
 */
internal open class IamFullscreenActivity : IamBaseActivity() {
  /**
   * Set in onCreate and read by onConfigurationChanged; stays null if onCreate returned before
   * reaching the handler.
   */
  private var message: InAppMessage? = null
  var handler: MessageHandler? = null

  /**
   * Non-full types and unknown layout orders fall back to the inset image-title-body layout, and
   * null media counts as inset. Example: type full, TitleImageBody and e2e media give
   * mcsdk_iam_full_e2e_tib.
   */
  private fun layoutForMessage(message: InAppMessage): Int {
    var layout = R.layout.mcsdk_iam_full_inset_itb
    when (message.type) {
      InAppMessage.Type.fullImageFill -> layout = if (message.media?.size == InAppMessage.Media.ImageSize.e2e) {
        R.layout.mcsdk_iam_fif_e2e_itb
      } else {
        R.layout.mcsdk_iam_fif_inset_itb
      }

      InAppMessage.Type.full -> {
        when (message.layoutOrder) {
          InAppMessage.LayoutOrder.TitleImageBody -> layout =
            if (message.media?.size == InAppMessage.Media.ImageSize.e2e) {
              R.layout.mcsdk_iam_full_e2e_tib
            } else {
              R.layout.mcsdk_iam_full_inset_tib
            }

          InAppMessage.LayoutOrder.ImageTitleBody -> layout =
            if (message.media?.size == InAppMessage.Media.ImageSize.e2e) {
              R.layout.mcsdk_iam_full_e2e_itb
            } else {
              R.layout.mcsdk_iam_full_inset_itb
            }
        }
      }

      else -> {}
    }
    return layout
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // No layout is set if the base onCreate has already begun finishing the activity.
    if (isFinishing) return

    handler = messageHandler
    // With no handler or no message, onCreate returns before any content view is set.
    val message =
      handler?.message.also { this@IamFullscreenActivity.message = it } ?: return

    setContentView(layoutForMessage(message))
    val rootView: View = findViewById(android.R.id.content)

    val displayHandler: DisplayHandler = FullscreenDisplayHandler(
      buttonClickListener = this,
      typeface = handler?.typeface(),
      hasEntranceAnimationCompleted = entranceAnimationPlayed,
      onAnimationComplete = ::markEntranceAnimationPlayed,
    ).also {
      it.displayMessage(rootView, handler)
    }

    // The insets listener is attached only after the message has been displayed, and only on the
    // message content container.
    onAddWindowInsetListener(rootView, displayHandler)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    val message = message
    val handler = handler
    // Every other case, including fullImageFill in portrait, leaves the message showing.
    if (message?.type != InAppMessage.Type.fullImageFill ||
      newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE ||
      handler == null
    ) {
      return
    }
    // The timer stops first, so the time reported with the first display date includes the current
    // showing; reported as auto-dismissed before the activity finishes.
    handler.stopMessageTimer()
    handler.messageFinished(
      MessageCompletedEvent.autoDismissed(
        handler.getDisplayTime(),
        handler.displayDuration,
      ),
    )
    finish()
  }

  internal open fun onAddWindowInsetListener(rootView: View, displayHandler: DisplayHandler) {
    // Padding is the union of system bar and cutout insets, and returning CONSUMED keeps them from
    // reaching the container's children.
    ViewCompat.setOnApplyWindowInsetsListener(
      rootView.findViewById(displayHandler.messageContentContainerId()),
    ) { view, insets ->
      val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

      view.updatePadding(
        left = cutoutInsets.left,
        top = cutoutInsets.top,
        right = cutoutInsets.right,
        bottom = cutoutInsets.bottom,
      )
      WindowInsetsCompat.CONSUMED
    }
  }
}
