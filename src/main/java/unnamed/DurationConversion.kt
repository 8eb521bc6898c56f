package unnamed

/**
 * A native audio element's duration comes in milliseconds; the player shows seconds.
 */
fun convertDuration(milliseconds: Int): Int = milliseconds / 1000
