/*
 * Implements the :has() selector, as toString shows: an element matches when some other element
 * matches the wrapped evaluator with that element as root. The constructor checks once whether the
 * inner evaluator is a compound containing a previous-sibling or descendant matcher. When it does,
 * matches first tries the element's siblings. It then walks the element's subtree with a
 * NodeIterator borrowed from a shared pool, and returns it to the pool in a finally block.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class HasSelector extends WrappingEvaluator {

    /**
     * Shared by every instance. Each matches call borrows one iterator and releases it before
     * returning.
     */
    public static final ObjectPool iteratorPool = new ObjectPool(new IndexedSupplier(18));
    /**
     * True only when the inner evaluator is a compound containing at least one
     * PreviousSiblingMatcher or DescendantMatcher. Any non-compound inner evaluator leaves it
     * false.
     */
    public final boolean hasInner;

    public HasSelector(Evaluator evaluator) {
        super(evaluator);
        boolean z = false;
        if (evaluator instanceof CompoundEvaluator) {
            Iterator it = ((ArrayList) ((CompoundEvaluator) evaluator).evaluators).iterator();
            while (true) {
                if (it.hasNext()) {
                    Evaluator inner = (Evaluator) it.next();
                    if ((inner instanceof PreviousSiblingMatcher) || (inner instanceof DescendantMatcher)) {
                        z = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        this.hasInner = z;
    }

    @Override
    public final int cost() {
        // Scales the inner cost by ten because a single match may run the inner evaluator against
        // many elements. For example, an inner cost of 3 gives 30.
        return ((Evaluator) this.inner).cost() * 10;
    }

    @Override
    public final boolean matches(Element root, Element element) {
        Evaluator evaluator = (Evaluator) this.inner;
        if (this.hasInner) {
            Element parent = (Element) element.parentNode;
            // Starting from the parent's first child tries every sibling, both before and after
            // the element. With no parent, the loop starts at the element itself, skips it and
            // follows its next siblings.
            for (Element sibling = parent != null ? parent.firstElementChild() : element; sibling != null; sibling = sibling.nextElementSibling()) {
                // The element itself is excluded and is passed as the root, so candidates are
                // judged relative to it.
                if (sibling != element && evaluator.matches(element, sibling)) {
                    return true;
                }
            }
        }
        // Pooled iterators keep state from their last use, so every field that matters is reset
        // before walking.
        NodeIterator nodeIterator = (NodeIterator) iteratorPool.borrow();
        // The element becomes the first candidate only if it is of the iterator's type, and the
        // candidate != element test below skips it anyway.
        if (nodeIterator.type.isInstance(element)) {
            nodeIterator.next = element;
        }
        nodeIterator.current = element;
        nodeIterator.previous = element;
        nodeIterator.root = element;
        nodeIterator.currentParent = (Element) element.parentNode;
        try {
            while (nodeIterator.hasNext()) {
                nodeIterator.findNext();
                Node next = nodeIterator.next;
                if (next == null) {
                    // A null next after hasNext returned true is reported as
                    // NoSuchElementException.
                    throw new NoSuchElementException();
                }
                nodeIterator.previous = nodeIterator.current;
                nodeIterator.current = next;
                nodeIterator.currentParent = next.parent();
                nodeIterator.next = null;
                Element candidate = (Element) next;
                if (candidate != element && evaluator.matches(element, candidate)) {
                    return true;
                }
            }
            return false;
        } finally {
            // Releasing in finally returns the iterator to the pool even when a match returns
            // early or an evaluator throws.
            iteratorPool.release(nodeIterator);
        }
    }

    @Override
    public final String toString() {
        return String.format(":has(%s)", (Evaluator) this.inner);
    }
}
