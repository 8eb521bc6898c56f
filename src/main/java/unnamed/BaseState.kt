package unnamed

/** Base of the app's toolbar states (see [ToolbarBase]). */
abstract class BaseState
