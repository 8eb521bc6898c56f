package p.haeg.adnetwork

/** Told the outcome of a config sync round. */
fun interface ConfigCallback {
    /**
     * result may be null.
     */
    fun onInitResult(result: SyncStatus?)
}
