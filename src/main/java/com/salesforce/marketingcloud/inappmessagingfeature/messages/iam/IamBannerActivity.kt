package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessagingfeature.R

/**
 * An activity that displays a banner IAM at the top or the bottom of the screen.
 */
internal open class IamBannerActivity : IamBaseActivity(), View.OnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The base onCreate has already finished the activity when it had no message, so no layout is
    // built for it.
    if (isFinishing) return

    // Without a handler there is no message to show, so the activity stays empty.
    val handler: MessageHandler = messageHandler ?: return

    // The window only wraps the banner, at the edge of the screen its type names.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Every type other than bannerTop, which includes bannerBottom, docks at the bottom.
    window.setGravity(if (handler.message.type == InAppMessage.Type.bannerTop) Gravity.TOP else Gravity.BOTTOM)
    setContentView(R.layout.mcsdk_iam_banner)

    // The saved flag stops a recreated activity, after rotation for example, from replaying the
    // entrance animation. The callback records the play so onSaveInstanceState can keep it.
    val displayHandler: DisplayHandler = BannerDisplayHandler(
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
