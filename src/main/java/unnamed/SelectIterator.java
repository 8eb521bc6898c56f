package unnamed;

/**
 * Map iterator whose next() returns the value of the next tertiary entry when kind2 is 1, and
 * otherwise defers to BaseMapIterator.next().
 */
public final class SelectIterator extends BaseMapIterator
{
    public final int kind2;
    
    public SelectIterator(final Settings map, final int kind2) {
        super(map);
        this.kind2 = kind2;
    }
    
    @Override
    public Object next() {
        switch (this.kind2) {
            default: {
                return super.next();
            }
            case 1: {
                return this.nextTertiaryEntry().value;
            }
        }
    }
}
