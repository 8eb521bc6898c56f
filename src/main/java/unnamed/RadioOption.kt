package unnamed

/** One choice of a [SettingsRadioButtonsScreen]: the label shown and the value it stands for. */
data class RadioOption<T>(val label: String, val value: T)
