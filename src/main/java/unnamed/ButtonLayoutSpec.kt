/*
 * Holds a height modifier and the horizontal and vertical padding as a value object, with equality
 * and hashing over all three fields.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class ButtonLayoutSpec(
    public val heightModifier: Modifier,
    public val horizontalPadding: Dp,
    public val verticalPadding: Dp,
) {
    /**
     * Two specs are equal only when all three fields match, and the height modifier is compared
     * through its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonLayoutSpec) return false

        if (heightModifier != other.heightModifier) return false
        if (horizontalPadding != other.horizontalPadding) return false
        if (verticalPadding != other.verticalPadding) return false

        return true
    }

    /**
     * Combines the three field hashes with a multiplier of 31, so equal specs hash equally.
     */
    override fun hashCode(): Int {
        var result = heightModifier.hashCode()
        result = 31 * result + horizontalPadding.hashCode()
        result = 31 * result + verticalPadding.hashCode()
        return result
    }

    override fun toString(): String {
        return "ButtonDimensions(heightModifier=$heightModifier, horizontalPadding=$horizontalPadding, verticalPadding=$verticalPadding)"
    }
}
