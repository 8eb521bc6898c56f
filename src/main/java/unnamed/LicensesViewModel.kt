/*
 * Starts loading the licence list when it is created and exposes the outcome as a read-only flow
 * that begins in the loading state. Any exception during reading, such as a malformed metadata
 * line, turns the state into an error. loadText() reads one licence's bytes on demand, using the
 * offset and length taken from the list.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the licence list from the raw third_party_license_metadata resource (one
 * "offset:length name" line a library, sorted by name) and a licence text from
 * third_party_licenses.
 */
class LicensesViewModel(application: Application) : AndroidViewModel(application) {
    private val _state = MutableStateFlow<UiState>(UiState.LoadingState)
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            _state.value = try {
                UiState.SuccessState(withContext(Dispatchers.IO) { readMetadata() })
            } catch (e: Exception) {
                UiState.ErrorState(e.message ?: e.toString())
            }
        }
    }

    /**
     * Blank lines are dropped, and the list is sorted case-insensitively by name.
     */
    private fun readMetadata(): List<License> =
        openRaw("third_party_license_metadata").bufferedReader().useLines { lines ->
            lines.filter { it.isNotBlank() }.map { line ->
                val (position, name) = line.split(' ', limit = 2)
                // For example, "120:45 Some Lib" gives offset 120, length 45 and name "Some Lib",
                // because limit 2 keeps spaces in the name; a line without a space or a colon
                // throws here.
                val (offset, length) = position.split(':').map { it.toInt() }
                License(name, offset, length)
            }.sortedBy { it.name.lowercase() }.toList()
        }

    suspend fun loadText(license: License): String = withContext(Dispatchers.IO) {
        openRaw("third_party_licenses").use { input ->
            input.skip(license.offset.toLong())
            // Decodes at most length bytes as UTF-8, starting at the skipped offset.
            String(input.readNBytes(license.length), Charsets.UTF_8)
        }
    }

    private fun openRaw(name: String) = getApplication<Application>().resources.let {
        // The resource is looked up by name at run time, and openRawResource throws when no such
        // raw resource exists.
        it.openRawResource(it.getIdentifier(name, "raw", getApplication<Application>().packageName))
    }
}
