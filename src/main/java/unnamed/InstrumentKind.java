/*
 * Lists seven metric instrument kinds: four synchronous ones and observable counter, up-down
 * counter and gauge variants.
 */
package unnamed;

public enum InstrumentKind {
    COUNTER,
    UP_DOWN_COUNTER,
    HISTOGRAM,
    OBSERVABLE_COUNTER,
    OBSERVABLE_UP_DOWN_COUNTER,
    OBSERVABLE_GAUGE,
    GAUGE;

    InstrumentKind() {
    }
}
