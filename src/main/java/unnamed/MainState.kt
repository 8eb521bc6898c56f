/*
 * Immutable main screen state whose defaults are false flags, null navigation targets, no deep
 * link and MainPage.DIGITAL; change it with copy.
 */
package unnamed

import android.net.Uri

data class MainState(
	val isBottomNavReselected: Boolean = false,
	val shouldNavigateToResId: Int? = null,
	val shouldNavigateToUri: Uri? = null,
	val startedWithDeeplink: DeepLinkTarget? = null,
	val mainPageForSession: MainPage = MainPage.DIGITAL,
	val shouldUpdateAudioPlayerStatus: Boolean = false,
)
