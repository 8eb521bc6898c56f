/*
 * Shows a modal in-app message. onCreate takes the MessageHandler from the base activity and
 * inflates a layout chosen from layout order and media size. A ModalDisplayHandler then renders
 * the message into the content view, with this activity as button click listener.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.os.Bundle
import android.view.View
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessagingfeature.R

/**
 * An activity that displays a modal IAM.
 */
internal open class IamModalActivity : IamBaseActivity(), View.OnClickListener {

  /**
   * Open to subclasses. Unknown layout orders give the inset image-title-body layout, and null
   * media counts as inset.
   */
  open fun layoutForMessage(message: InAppMessage): Int {
    var layout = R.layout.mcsdk_iam_modal_inset_itb

    val media = message.media
    when (message.layoutOrder) {
      InAppMessage.LayoutOrder.TitleImageBody -> layout =
        if (media?.size == InAppMessage.Media.ImageSize.e2e) {
          R.layout.mcsdk_iam_modal_e2e_tib
        } else {
          R.layout.mcsdk_iam_modal_inset_tib
        }

      InAppMessage.LayoutOrder.ImageTitleBody -> layout = if (media?.size == InAppMessage.Media.ImageSize.e2e) {
        R.layout.mcsdk_iam_modal_e2e_itb
      } else {
        R.layout.mcsdk_iam_modal_inset_itb
      }

      else -> {}
    }

    return layout
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (isFinishing) return

    // Without a handler the activity shows no content.
    val handler: MessageHandler = messageHandler ?: return

    setContentView(layoutForMessage(handler.message))

    val displayHandler: DisplayHandler = ModalDisplayHandler(
      buttonClickListener = this,
      typeface = handler.typeface(),
      hasEntranceAnimationCompleted = entranceAnimationPlayed,
      onAnimationComplete = ::markEntranceAnimationPlayed,
    )

    displayHandler.displayMessage(
      view = findViewById(android.R.id.content),
      messageHandler = handler,
    )
  }
}
