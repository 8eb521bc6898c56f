/*
 * Either no dark mode choice yet, or a chosen DarkModeSetting.
 */
package unnamed

sealed class DarkModeOption {
  object Unselected : DarkModeOption()
  data class OptionSelected(val darkModeActivated: DarkModeSetting) : DarkModeOption()
}
