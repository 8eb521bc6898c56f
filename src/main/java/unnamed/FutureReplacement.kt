package unnamed

/** Marks a public SDK call whose signature is to be replaced in a later version. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class FutureReplacement
