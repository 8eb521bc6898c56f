package p.haeg.adnetwork;

/** What an upsert into the local database did. */
public enum AbNormalAdStatus {
    INSERTED,
    UPDATED,
    /**
     * The row was neither inserted nor updated.
     */
    ERROR
}
