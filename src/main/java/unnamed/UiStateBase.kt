package unnamed

/** Base of the screen states (see [ScreenState]). */
abstract class UiStateBase
