/*
 * Builds a scope collector for one owner. The constructor wraps the scope data's table, parses its
 * header and bundles them with the components, resolver and options into a context, which goes to
 * the base along with the data's three groups. Provider lookups join what the base contributes
 * with what each extension in the component set yields for the owner's qualified name. Visibility
 * accepts known names before asking the extensions, the allowed, denied and pending sets are
 * empty, and the string form is the label.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class CandidateCollector extends CollectorBase {
    public final ScopeOwner context;
    public final String label;
    public final QualifiedName provider;

    public CandidateCollector(ScopeOwner owner, ScopeData data, Resolver resolver, ScopeOptions options, InstructionScheme instructionScheme, ComponentSet components, String str, Thunk thunk) {
        // Each getClass call here only serves to throw a NullPointerException on a null argument
        // before any work is done.
        data.getClass();
        resolver.getClass();
        options.getClass();
        components.getClass();
        thunk.getClass();
        TableWrapper table = new TableWrapper(Objects.requireNonNull(data.table));
        ParsedHeader defaultHeader = ParsedHeader.DEFAULT;
        ParsedHeader header = HeaderReader.read(data.header);
        CollectorContext scopeContext = new CollectorContext(components, resolver, owner, table, header, options, instructionScheme, null, CollectionUtils.newList());
        List list = data.firstGroup;
        list.getClass();
        List list2 = data.secondGroup;
        list2.getClass();
        List list3 = data.thirdGroup;
        list3.getClass();
        // The three groups go to the base with the context; the fields below are set only after
        // the base is built.
        super(scopeContext, list, list2, list3, thunk);
        this.context = owner;
        this.label = str;
        // The owner must be a NavigationRouteBase; any other type fails here with a
        // ClassCastException.
        this.provider = ((NavigationRouteBase) owner).qualifiedName;
    }

    @Override
    public final Collection collectProviders(ScopeFilter receiver, Callback block) {
        receiver.getClass();
        block.getClass();
        // Base results come first and extension results follow in extension order, so two
        // extensions yielding [a] and [b] add a, then b.
        Collection collected = collectContributed(receiver, block);
        Iterable iterable = ((ComponentSet) this.collectorContext.components).extensions;
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            CollectionUtils.addAll(arrayList, (Iterable) ((ProviderExtension) it.next()).collect(this.provider));
        }
        return (Collection) CollectionUtils.plus(collected, arrayList);
    }

    @Override
    public final ScopeEntry createTrace(ScopeElement scopeElement, int i) {
        scopeElement.getClass();
        // A zero i is never tracked or passed to the base; it ends in a NullPointerException.
        if (i != 0) {
            // The tracker records the element and owner before the base builds the entry.
            ObjectEquality.track(((ComponentSet) this.collectorContext.components).tracker, i, this.context, scopeElement);
            return super.createTrace(scopeElement, i);
        }
        throw null;
    }

    @Override
    public final void addCandidates(ArrayList arrayList, Callback name) {
        // Nothing is added to arrayList; only the null check on name runs.
        name.getClass();
    }

    @Override
    public final QualifiedId createFactory(ScopeElement scopeElement) {
        scopeElement.getClass();
        return new QualifiedId(this.provider, scopeElement);
    }

    @Override
    public final Set getAllowed() {
        return SetUtils.emptySet();
    }

    @Override
    public final Set getDenied() {
        return SetUtils.emptySet();
    }

    @Override
    public final Set getPending() {
        return SetUtils.emptySet();
    }

    @Override
    public final boolean isVisible(ScopeElement scopeElement) {
        scopeElement.getClass();
        // Known names answer true without consulting any extension.
        if (getKnownNames().contains(scopeElement)) {
            return true;
        }
        Iterable iterable = ((ComponentSet) this.collectorContext.components).extensions;
        // An empty collection of extensions settles the answer as false at once; otherwise the
        // loop stops at the first extension that provides the element.
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            return false;
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            if (((ProviderExtension) it.next()).provides(this.provider, scopeElement)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
