/*
 * Singleton ToggleState marking the active case; its string form is "Active".
 */
package unnamed

internal object ActiveState : ToggleState {

    override
    fun toString(): String = "Active"
}
