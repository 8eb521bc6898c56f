package p.haeg.adnetwork

/** A model the SDK sends in its reports: writes itself into a RequestBody. */
interface JsonSerializable {
    /**
     * Returns the report's body; RequestBody chains its put calls, as in PimpConfigRequest.
     */
    fun toJSON(): RequestBody
}
