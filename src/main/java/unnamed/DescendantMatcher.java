/*
 * Evaluator that walks up from an element to its nearest Element ancestor. It then asks the
 * wrapped evaluator, through matchesCached, whether that parent matches relative to the given
 * root.
 */
package unnamed;

public final class DescendantMatcher extends WrappingEvaluator {
   public DescendantMatcher(Evaluator evaluator) {
      super(evaluator);
   }

   @Override
   public int size() {
      // The reported size grows with the wrapped evaluator, so nested matchers report larger
      // values.
      return ((Evaluator)this.evaluator).size() + 2;
   }

   @Override
   public boolean isDescendantOf(Element ancestor, Element descendant) {
      Node start = descendant;
      // An element is never tested as its own parent, so passing the root itself yields false.
      if (ancestor == descendant) {
         return false;
      } else {
         descendant.getClass();
         Node node = start;

         // nearest ancestor that is an element
         Element parent;
         // Non-Element nodes are skipped; reaching a null parent gives false without consulting
         // the wrapped evaluator.
         while(true) {
            node = node.getParent();
            if (node == null) {
               parent = null;
               break;
            }

            if (node instanceof Element) {
               parent = (Element)node;
               break;
            }
         }

          return parent != null && matchesCached(ancestor, parent);
      }
   }

   @Override
   public String toString() {
      return String.format("", (Evaluator)this.evaluator);
   }
}
