/*
 * Three bounded fields for the hours, minutes and seconds of a ListItemType. All have a zero value
 * of 0 and share one ZeroChecker as their sign.
 */
package unnamed

object DurationFields {
    private val zeroChecker = ZeroChecker()

    /**
     * Hours read from totalHoursAbs, bounded 0 to 18.
     */
    val hours: BoundedField<ListItemType> =
        BoundedField(PropertyAdapter(ListItemType::totalHoursAbs), 0, 18, zeroValue = 0, sign = zeroChecker)

    val minutes: BoundedField<ListItemType> =
        BoundedField(PropertyAdapter(ListItemType::minutesOfHour), 0, 59, zeroValue = 0, sign = zeroChecker)

    val seconds: BoundedField<ListItemType> =
        BoundedField(PropertyAdapter(ListItemType::secondsOfMinute), 0, 59, zeroValue = 0, sign = zeroChecker)

    /**
     * The test treats null parts as 0. Hours null, minutes 0 and seconds 0 gives true; seconds 5
     * gives false. The sign itself comes from the isNegative property.
     */
    class ZeroChecker : Matcher2<ListItemType> {
        private val isNegativeProperty = PropertyAdapter(ListItemType::isNegative)

        override fun isNegative(): PropertyAdapter<ListItemType, Boolean> = isNegativeProperty

        override fun test(target: ListItemType): Boolean =
            (target.totalHoursAbs ?: 0) == 0 &&
                (target.minutesOfHour ?: 0) == 0 &&
                (target.secondsOfMinute ?: 0) == 0
    }
}
