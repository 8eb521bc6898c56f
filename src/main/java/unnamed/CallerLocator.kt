/*
 * Captures the current stack and picks a frame matching AbstractPlaceholder's simple name.
 */
package unnamed

class CallerLocator {
    fun callerLocation(): StackTraceElement? {
        val exception = Exception()
        val referenceName = AbstractPlaceholder::class.java.simpleName
        return StackTraceFinder.find(exception, referenceName)
    }
}
