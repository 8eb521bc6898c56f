/*
 * Defines two private boolean request keys, both false by default, and public readers that look
 * each one up through the target's scope.
 */
package unnamed

private val useExistingImagePlaceholderFlag = RequestExtras.Key<Boolean>(false)
private val preferEndFirstIntrinsicSizeFlag = RequestExtras.Key<Boolean>(false)

fun ActionTarget.useExistingImageAsPlaceholder(): Boolean = getValueOrDefaultFromScope(useExistingImagePlaceholderFlag)

fun ActionTarget.preferEndFirstIntrinsicSize(): Boolean = getValueOrDefaultFromScope(preferEndFirstIntrinsicSizeFlag)
