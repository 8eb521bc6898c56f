/*
 * Maps each aspect mode to its string value; fromValue matches exactly and case-sensitively, and
 * null or unknown input falls back to HORIZONTAL.
 */
package unnamed

enum class AspectMode(val value: String) {

  ORIGINAL("original"),
  HORIZONTAL("horizontal"),
  VERTICAL("vertical"),
  SQUARE("square");

  companion object {
    fun fromValue(value: String?): AspectMode = entries.firstOrNull { it.value == value } ?: HORIZONTAL

  }

}
