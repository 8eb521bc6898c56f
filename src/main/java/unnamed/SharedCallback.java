/*
 * Marker interface that extends Callback2 and adds no members.
 */
package unnamed;

public interface SharedCallback extends Callback2
{
}
