/*
 * Closed set of singleton screen states, covering load outcomes and playback, all of them
 * UiStateBase.
 */
package unnamed

sealed class ScreenState: UiStateBase() {
    object Idle : ScreenState()
    object Loading : ScreenState()
    object Success : ScreenState()
    object Failure : ScreenState()
    object Empty : ScreenState()
    object Paused : ScreenState()
    object Playing : ScreenState()
    object Stopped : ScreenState()
    object Finished : ScreenState()
}
