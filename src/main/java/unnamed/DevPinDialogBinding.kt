/*
 * Inflates the dev_pin_dialog layout, whose root must be a LinearLayout, and exposes its text
 * field and its positive and negative buttons.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R

/**
 * View binding for res/layout/dev_pin_dialog.xml.
 */
class DevPinDialogBinding private constructor(
    private val rootView: LinearLayout,
    val text: EditText,
    val dialogPosButton: Button,
    val dialogNegButton: Button
) : ViewBinding {

    /**
     * Narrows the View type that ViewBinding declares to LinearLayout, so callers need no cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): DevPinDialogBinding {
            // Inflating without a parent means the root gets no layout params from a container.
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.dev_pin_dialog, null, false) as LinearLayout
            return DevPinDialogBinding(
                root,
                root.findViewById(R.id.text),
                root.findViewById(R.id.dialogPosButton),
                root.findViewById(R.id.dialogNegButton)
            )
        }
    }
}
