/*
 * Holds an int sequence and a suffix tree over it, with cursor state for walking the tree. The
 * current node, pending length and position form one cursor. followSuffixLink moves the cursor and
 * then calls advance to walk down again. advance expects that a child exists for each value it
 * looks up while pendingLength is positive. toString walks the tree recursively through
 * appendEdges.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public final class SuffixTreeMatcher {
    public final int[] input;
    /**
     * This is the node the cursor is at now, and it starts at the root.
     */
    public SuffixNode current;
    public final SuffixNode root;
    /**
     * This is how many input values past the current node still need to be walked.
     */
    public int pendingLength = 0;
    /**
     * This is the input index whose value selects the next child edge.
     */
    public int position = 0;
    public int skipped = 0;

    public SuffixTreeMatcher(int[] input) {
        this.input = input;
        // The root's range is the -1..-1 marker, so it covers no input values.
        SuffixNode rootNode = new SuffixNode(-1, -1);
        this.root = rootNode;
        this.current = rootNode;
    }

    // Walks down the tree while the pending length spans whole edges.
    public final void advance() {
        int remaining;
        if (this.pendingLength != 0) {
            SuffixNode node = this.current;
            int pos = this.position;
            int[] values = this.input;
            SuffixNode child = (SuffixNode) node.children.get(Integer.valueOf(values[pos]));
            while (true) {
                // Edge ranges are inclusive. For example, start 3 and end 4 give length 2.
                int edgeLength = (child.end - child.start) + 1;
                int pending = this.pendingLength;
                // The walk stops once the pending length ends inside this edge. With pending 5 and
                // an edge length of 2, the cursor moves to position +2 with pending 3 and keeps
                // going. A next edge of length 4 then stops it.
                if (edgeLength > pending) {
                    return;
                }
                int nextPosition = this.position + edgeLength;
                this.position = nextPosition;
                this.current = child;
                remaining = pending - edgeLength;
                this.pendingLength = remaining;
                // When nothing remains, child is not replaced, and the next pass returns because
                // its length exceeds 0.
                if (remaining > 0) {
                    child = (SuffixNode) child.children.get(Integer.valueOf(values[nextPosition]));
                }
            }
        }
    }

    public final void appendEdges(SuffixNode node, StringBuilder sb) {
        for (SuffixNode child : (Collection<SuffixNode>) node.children.values()) {
            sb.append("  ");
            sb.append((Object) node);
            sb.append(" -> ");
            sb.append((Object) child);
            sb.append(" [label=\"");
            // The label is the edge's slice of the input. The end is clamped to the input length,
            // so an edge whose end lies past the input still prints.
            sb.append(Arrays.toString(Arrays.copyOfRange(this.input, child.start, Math.min(this.input.length, child.end + 1))));
            sb.append("\"]\n");
            appendEdges(child, sb);
        }
    }

    public final void followSuffixLink() {
        // With a link, only the node changes. Without one, the cursor falls back to the root and
        // the pending length shrinks by one, but never below zero.
        SuffixNode link = this.current.suffixLink;
        if (link != null) {
            this.current = link;
        } else {
            this.current = this.root;
            int pending = this.pendingLength;
            if (pending > 0) {
                this.pendingLength = pending - 1;
            }
            // The position moves forward only while skipped is positive.
            if (this.skipped > 0) {
                this.position++;
            }
        }
        advance();
    }

    /**
     * Both ranges are inclusive, and ends are clamped to the last input index. For example, 2..4
     * against 5..7 both span 2, so values[2..4] are compared with values[5..7]. A negative start
     * or differing spans gives false.
     */
    public final boolean regionMatches(int start, int end, int otherStart, int otherEnd) {
        if (start >= 0 && otherStart >= 0) {
            int[] values = this.input;
            int length = values.length;
            int clampedEnd = Math.min(length - 1, end);
            if (clampedEnd - start == Math.min(length - 1, otherEnd) - otherStart) {
                int index = start;
                while (index <= clampedEnd) {
                    // Each index is shifted by the same offset into the other range. For 2..4
                    // against 5..7, index 3 is compared with index 6.
                    if (values[index] != values[(otherStart + index) - start]) {
                        return false;
                    }
                    index++;
                }
                return true;
            }
        }
        return false;
    }

    // Renders the tree in Graphviz DOT format.
    @Override
    public final String toString() {
        // Each edge line is added by appendEdges in depth-first order, starting from the root.
        StringBuilder sb = new StringBuilder("digraph {\n");
        appendEdges(this.root, sb);
        sb.append("}");
        return sb.toString();
    }
}
