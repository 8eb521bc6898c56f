/*
 * Lists the recognised gestures: none, shake and flick.
 */
package unnamed;

public enum GestureType {
   NONE,
   SHAKE,
   FLICK;
}
