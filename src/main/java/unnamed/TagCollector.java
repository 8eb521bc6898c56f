/*
 * Builds a map from a collection and writes it out, reusing pooled helper objects held in one
 * ScratchContext. collect fills entries through a pooled MapFillVisitor, then measures the map
 * with a pooled SizeVisitor and stores the total that getSize reports. writeTo rewinds the context
 * and hands entries to the writer. collect must run before getSize or writeTo, since until then
 * count is 0 and entries is null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public final class TagCollector extends SizedWritable {
    /**
     * Pool slot for the SizeVisitor used in collect; secondKey is instead passed to the writer in
     * writeTo.
     */
    public static final PoolKey firstKey;
    public static final PoolKey secondKey;

    static {
        // reading the counter initialises ScratchContext first
        AtomicInteger counter = ScratchContext.instanceCounter;
        firstKey = new PoolKey(2);
        secondKey = new PoolKey(2);
    }

    public final ScratchContext state;
    public Map entries;
    public int count;

    public TagCollector() {
        state = new ScratchContext();
    }

    @Override
    public final int getSize() {
        return count;
    }

    @Override
    public final void writeTo(OutputWriter writer) {
        ScratchContext context = state;
        // Rewinds cursor and offset so the write does not start from positions left by earlier use
        // of the shared context.
        context.cursor = 0;
        context.offset = 0;
        writer.writeMap(KeyAdapters.DEFAULT, entries, ValueAdapter.INSTANCE, context, secondKey);
    }

    public final void collect(Collection collection) {
        Map resultMap;
        // An empty input shares the immutable empty map and touches neither pool, which leaves
        // count at 0.
        if (collection.isEmpty()) {
            resultMap = Collections.EMPTY_MAP;
        } else {
            ValueMapper createKey = new ValueMapper(23);
            ValueMapper createElement = new ValueMapper(24);
            PoolKey key = VisitorKeys.FILL_VISITOR;
            ScratchContext state = this.state;
            // The map comes from the context's pool, and reset later hands it back to the recycler
            // while entries may still refer to it, so collect must run again after reset before
            // the next write.
            Map createMap = (Map) state.mapPool.obtain();
            MapFillVisitor visitor = (MapFillVisitor) state.obtain(VisitorKeys.FILL_VISITOR, new VisitorFactory(16));
            // The visitor's fields are reassigned on every call, so all four are set before
            // forEach runs.
            visitor.target = createMap;
            visitor.keyMapper = createKey;
            visitor.valueMapper = createElement;
            visitor.context = state;
            collection.forEach(visitor);
            resultMap = createMap;
        }
        entries = resultMap;

        KeyAdapter targetStructure = KeyAdapters.DEFAULT;
        ValueAdapter resolvedConfig = ValueAdapter.INSTANCE;
        PoolKey key2 = VisitorKeys.FILL_VISITOR;
        ScratchContext context = state;

        boolean isEmpty = resultMap.isEmpty();
        int resultCount = 0;
        if (!isEmpty) {
            VisitorFactory createMeasure = new VisitorFactory(14);
            SizeVisitor measure = (SizeVisitor) context.obtain(firstKey, createMeasure);
            // Zeroed because the pooled visitor may still carry a total from an earlier collect,
            // which would otherwise be added in.
            measure.total = 0;
            measure.keySizer = targetStructure.sizer;
            measure.valueAdapter = resolvedConfig;
            measure.context = context;
            resultMap.forEach(measure);
            resultCount = measure.total;
        }
        count = resultCount;
    }

    public final void reset() {
        ScratchContext context = state;
        context.cursor = 0;
        context.mark = 0;
        // Only the first slotCount slots hold references; nulling them releases those objects
        // before slotCount drops to 0.
        for (int i = 0; i < context.slotCount; i++) {
            context.slots[i] = null;
        }
        context.offset = 0;
        context.slotCount = 0;
        context.primaryStack.size = 0;
        context.secondaryStack.size = 0;
        RecyclingPool mapPool = context.mapPool;
        // Each pooled item goes through the pool's recycler; the list keeps its entries, and only
        // size drops to 0.
        for (int i = 0; i < mapPool.size; i++) {
            ((Consumer) mapPool.recycler).accept(((ArrayList) mapPool.items).get(i));
        }
        mapPool.size = 0;
        RecyclingPool objectPool = context.objectPool;
        for (int i = 0; i < objectPool.size; i++) {
            ((Consumer) objectPool.recycler).accept(((ArrayList) objectPool.items).get(i));
        }
        objectPool.size = 0;
    }
}
