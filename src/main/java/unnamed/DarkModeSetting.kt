package unnamed

import androidx.appcompat.app.AppCompatDelegate

/**
 * The dark mode choices and the night mode each one sets.
 */
enum class DarkModeSetting(val nightMode: Int) {
    /**
     * Pass nightMode to AppCompatDelegate.setDefaultNightMode to apply the choice.
     */
    SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO),
    DARK(AppCompatDelegate.MODE_NIGHT_YES)
}
