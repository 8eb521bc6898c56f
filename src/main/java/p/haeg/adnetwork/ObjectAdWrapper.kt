package p.haeg.adnetwork

/**
 * Analyzer for ad objects of any type, using the base analyzer's behaviour unchanged.
 */
class ObjectAdWrapper(mediationParams: MediationParams) : BaseAdAnalyzer<Any>(mediationParams)
