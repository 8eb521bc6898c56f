package p.haeg.adnetwork

/** Ends the sync loop when a config could not be downloaded and nothing usable is stored. */
internal class ConfigDownloadException(message: String) : Exception(message)
