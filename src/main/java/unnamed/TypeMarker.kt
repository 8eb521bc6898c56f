/*
 * Marker annotation for classes, kept at runtime so that reflection can see it.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TypeMarker
