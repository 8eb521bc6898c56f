package p.haeg.adnetwork;

/** Outcome of a request handed to a {@link ResultCallback}. */
public enum ResultStatus {
    /**
     * PimpConfigRequest reports only SUCCESS or FAILURE.
     */
    SUCCESS,
    FAILURE,
    FAILURE_AND_STOP
}
