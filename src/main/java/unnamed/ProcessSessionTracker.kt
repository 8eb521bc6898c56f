/*
 * Keeps a record for each process name: a pid and a UUID generated for this instance. It compares
 * those records with the current process and with the running processes. The process name comes
 * lazily from ProcessDetailsProvider, and the UUID is made once, on first use.
 * withCurrentProcessData writes this process's record, and isProcessDataOutdated checks that
 * record. After disable, allProcessDataChanged always returns false.
 */
package unnamed

import android.content.Context
import android.os.Process

class ProcessSessionTracker(
    appContext: Context,
    uuidGenerator: UuidGenerator,
) : SessionTracker {
    private var disabled = false
    private val context = appContext

    override val processName: String by lazy { currentDetails.processName }
    val pid: Int = Process.myPid()
    val generatedUuid: String by lazy { uuidGenerator.next().toString() }

    private val currentDetails: ProcessDetails by lazy { ProcessDetailsProvider.getCurrentProcessDetails(context) }

    private fun loadProcessDetailsList(): List<ProcessDetails> = ProcessDetailsProvider.getRunningProcessDetails(context)

    /**
     * For this process's own name, a differing UUID also counts as a change; for other processes
     * only the pid is compared.
     */
    private fun isProcessDataChanged(
        processDetails: ProcessDetails,
        processData: ProcessData,
    ): Boolean = if (processName == processDetails.processName) {
        processDetails.pid != processData.pid || generatedUuid != processData.uuid
    } else {
        processDetails.pid != processData.pid
    }

    override fun isProcessDataOutdated(processDataMap: Map<String, ProcessData>): Boolean {
        // A missing entry for this process counts as outdated.
        val persisted = processDataMap[processName] ?: return true
        return persisted.pid != pid || persisted.uuid != generatedUuid
    }

    /**
     * Copies the map, so the caller's map is left untouched; any existing entry for this process
     * name is replaced. A null map gives a single-entry map.
     */
    override fun withCurrentProcessData(processDataMap: Map<String, ProcessData>?): Map<String, ProcessData> {
        if (processDataMap != null) {
            val mutableMap = processDataMap.toMutableMap()
            mutableMap[processName] = ProcessData(pid = Process.myPid(), uuid = generatedUuid)
            return mutableMap.toMap()
        }
        return mapOf(processName to ProcessData(pid = Process.myPid(), uuid = generatedUuid))
    }

    override fun disable() {
        this.disabled = true
    }

    override fun allProcessDataChanged(processDataMap: Map<String, ProcessData>): Boolean {
        if (disabled) return false

        val secondaryProcesses = loadProcessDetailsList()
        val activeProcessesWithData = secondaryProcesses.mapNotNull { processDetails ->
            val processData = processDataMap[processDetails.processName]
            if (processData != null) Pair(processDetails, processData) else null
        }

        if (activeProcessesWithData.isEmpty()) {
            // None of the running processes has stored data
            return true
        }

        // One running process whose stored data still matches is enough to return false. For
        // example, stored {a: pid 10} with a running with pid 10 gives false.
        for (processPair in activeProcessesWithData) {
            if (!isProcessDataChanged(processPair.first, processPair.second)) {
                return false
            }
        }

        return true
    }
}
