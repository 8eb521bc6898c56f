/*
 * Iterates lazily. hasNext and next both call advance, which searches only when no match is
 * pending, so repeated hasNext calls do not skip nodes. The walk is pre-order: first child, then
 * next sibling, then the nearest ancestor's sibling. It ends on reaching the start node again, so
 * only the start and its descendants are visited. remove detaches the current node, and advance
 * then resumes from the node visited before it.
 */
package unnamed;

import java.util.Iterator;

// Walks a node tree depth-first and yields only nodes of the given type.
public final class FilteredNodeIterator implements Iterator {
   public final Class type;
   public TreeNode next;
   public TreeNode current;
   public TreeNode previous;
   public TreeNode root;
   public TreeNode currentParent;

   public FilteredNodeIterator(ElementNode start, Class type) {
      this.type = type;
      // The start node itself is yielded first if it matches the type.
      if (type.isInstance(start)) {
         this.next = start;
      }

      this.current = start;
      this.previous = start;
      this.root = start;
      this.currentParent = (ElementNode)start.parentNode;
   }

   public final void advance() {
      if (this.next == null) {
         TreeNode node = this.currentParent;
         // The current node was removed from the tree; continue from the one before it.
         if (node != null && this.current.parentNode == null) {
            this.current = this.previous;
         }

         node = this.current;

         while(true) {
            if (node.childCount() > 0) {
               node = (TreeNode)node.childNodes().get(0);
            } else {
               TreeNode root = this.root;
               // A leaf reached at the root means the start has no further descendants, so the
               // walk ends.
               if (root == node) {
                  node = null;
               } else if (node.nextSibling() == null) {
                  while(true) {
                     node = node.parent();
                     if (node == null) {
                        break;
                     }

                     root = this.root;
                     // Climbing back up to the start ends the walk, so the start's own siblings
                     // are never visited.
                     if (root == node) {
                        node = null;
                        break;
                     }

                     if (node.nextSibling() != null) {
                        node = node.nextSibling();
                        break;
                     }
                  }
               } else {
                  node = node.nextSibling();
               }
            }

            if (node == null) {
               this.next = null;
               break;
            }

            // Nodes that don't match are still walked through; the loop continues from them until
            // a match or the end.
            if (this.type.isInstance(node)) {
               this.next = node;
               break;
            }
         }
      }

   }

   @Override
   public final boolean hasNext() {
      this.advance();
      return this.next != null;
   }

   @Override
   public final Object next() {
      this.advance();
      TreeNode found = this.next;
      if (found != null) {
         // previous keeps the node before the new current, which is where advance resumes if
         // current is removed.
         this.previous = this.current;
         this.current = found;
         this.currentParent = found.parent();
         this.next = null;
         return found;
      } else {
         Unreachable.noSuchElement();
         return null;
      }
   }

   @Override
   public final void remove() {
      // Removes the node last returned by next.
      this.current.remove();
   }
}
