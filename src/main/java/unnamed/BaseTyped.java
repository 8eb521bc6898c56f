/*
 * TypedElement base whose getType returns the int fixed when it is built.
 */
package unnamed;

public abstract class BaseTyped extends TypedElement
{
    public final int type;
    
    public BaseTyped(final int type) {
        this.type = type;
    }
    
    @Override
    public final int getType() {
        return this.type;
    }
}
