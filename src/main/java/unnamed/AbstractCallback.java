/*
 * Base for event callbacks: subclasses implement onEvent, and the public enabled flag starts false
 * unless the boolean constructor sets it.
 */
package unnamed;

public abstract class AbstractCallback {
    public boolean enabled;

    public AbstractCallback() {
        this.enabled = false;
    }

    public AbstractCallback(boolean b) {
        this.enabled = b;
    }

    public abstract void onEvent(String name, EventData params);
}
