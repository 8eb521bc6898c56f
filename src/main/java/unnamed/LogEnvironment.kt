package unnamed

/**
 * number is set explicitly, so reordering entries changes ordinal but not number.
 */
public enum class LogEnvironment(public override val number: Int) : NumberHolder {
    LOG_ENVIRONMENT_UNKNOWN(0),
    LOG_ENVIRONMENT_AUTOPUSH(1),
    LOG_ENVIRONMENT_STAGING(2),
    LOG_ENVIRONMENT_PROD(3);
}
