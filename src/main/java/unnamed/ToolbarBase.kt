package unnamed

/**
 * Base Class for application Toolbars.
 */
abstract class ToolbarBase : BaseState()
