/*
 * Abstract BaseHolder subclass that only forwards its int level to the superclass constructor.
 */
package unnamed;

public abstract class LevelHolderBase extends BaseHolder {
    public LevelHolderBase(int level) {
        super(level);
    }
}
