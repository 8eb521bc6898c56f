/*
 * Combines ListItemBase with the ListItemContract interface into one abstract base type.
 */
package unnamed

abstract class AbstractListItemBase : ListItemBase(), ListItemContract
