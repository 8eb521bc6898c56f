package unnamed

/** The side a [WiWoElevatedBox] casts its shadow to. */
enum class ElevationDirection { TOP, BOTTOM }
