package unnamed

import de.jaltetor.one.util.helper.DeeplinkHelper

/**
 * Bound in appModule and passed to the settings text entry row; nothing reads members from it yet.
 */
class ButtonItem(private val deeplinkHelper: DeeplinkHelper)
