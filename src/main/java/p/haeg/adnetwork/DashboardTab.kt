package p.haeg.adnetwork

/** The integration dashboard's four tabs. */
enum class DashboardTab {
    GENERAL_INFO,
    MEDIATIONS,
    AD_NETWORKS,
    FEATURES
}
