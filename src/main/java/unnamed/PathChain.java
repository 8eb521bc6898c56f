package unnamed;

import java.util.ArrayList;

/**
 * The {@link PathElement} that implements a "chain" of {@link PathElement}s where the
 * {@link ElementNode}s for each element in the chain must be parent-connected directly without
 * skipping any other elements.
 */
public final class PathChain extends PathElement {
  public final ArrayList<PathElement> children = new ArrayList<>();
  /**
   * Starts at 2 and adds each child's size. For example, one child of size 1 gives 3.
   */
  public int size = 2;

  public PathChain(PathElement child) {
    this.children.add(child);
    size += child.getSize();
  }

  @Override
  public final int getSize() {
    return size;
  }

  @Override
  public final boolean matchesPath(ElementNode rootNode, ElementNode aNode) {
    // The root node itself never matches.
    if (aNode == rootNode) {
      return false;
    }
    // Children are walked from last to first while climbing one parent per step. The last child
    // must match aNode, the previous child its direct parent, and so on. Reaching a null parent
    // first fails.
    for (int i = children.size() - 1; i >= 0; i--) {
      if (aNode == null || !children.get(i).matchesPath(rootNode, aNode)) {
        return false;
      }
      aNode = (ElementNode) aNode.parent;
    }
    return true;
  }

  @Override
  public final String toString() {
    return TextUtil.join(" > ", children);
  }
}
