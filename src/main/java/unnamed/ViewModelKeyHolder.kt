/*
 * Exposes a shared ClassQualifier built from the ViewModel class.
 */
package unnamed

import androidx.lifecycle.ViewModel

public abstract class ViewModelKeyHolder {

    companion object {
        val key = ClassQualifier(ViewModel::class)
    }
}
