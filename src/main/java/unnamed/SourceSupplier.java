/*
 * Builds a list of source entries from the holder's config on each invoke: kind 0 yields two
 * entries, any other kind yields one.
 */
package unnamed;

public final class SourceSupplier extends LambdaBase implements Function0 {
    public final int kind;
    public final SourceHolder source;

    public SourceSupplier(SourceHolder sourceHolder, int i) {
        super(0);
        kind = i;
        source = sourceHolder;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        int i = kind;
        SourceHolder sourceHolder = source;
        switch (i) {
            case 0:
                // The config is read on every call, so each list reflects the holder's config at
                // that moment.
                SourceConfig config = sourceHolder.config;
                return CollectionUtils.listOf(new SourceEntry[]{EntryFactory.createFirstEntry(config), EntryFactory.createSecondEntry(config)});
            default:
                return CollectionUtils.listOfSingle(EntryFactory.createEntry(sourceHolder.config));
        }
    }
}
