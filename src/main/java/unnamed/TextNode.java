/*
 * Text node of an HTML-style tree that writes its own value, escaped, to an output. outerHtmlHead
 * uses the pretty-print setting and the parent and neighbouring nodes to decide whether to skip
 * blank text, whether to indent, and which escape flags to use. outerHtmlTail writes nothing.
 * Cloning goes through the base cloneNode and casts the result back, and toString returns the
 * node's outer HTML.
 */
package unnamed;

import java.io.IOException;

public class TextNode extends AbstractNode {
   /**
    * Checks only the last character, and only for a plain space; an empty builder returns false.
    */
   public static boolean endsWithWhitespace(StringBuilder sb) {
      return sb.length() != 0 && sb.charAt(sb.length() - 1) == ' ';
   }

   public TextNode(String text) {
      super(text);
   }

   public TextNode cloneTextNode() {
      return (TextNode)super.cloneNode();
   }

   /**
    * Borrows a builder from TextUtil, appends the normalized text to it, and returns the result
    * through releaseBuilder.
    */
   public String normalizedText() {
      String original = this.coreValue();
      StringBuilder sb = TextUtil.obtainBuilder();
      TextUtil.appendNormalized(original, sb, false);
      return TextUtil.releaseBuilder(sb);
   }

   @Override
   public String nodeName() {
      return "#text";
   }

   @Override
   public void outerHtmlHead(Appendable accum, int depth, OutputSettings out) throws IOException {
      // Flag 1 is the value used when pretty printing is off or the parent preserves whitespace.
      int escapeFlags = 1;
      boolean prettyPrint = out.prettyPrint;
      if (prettyPrint && !ElementNode.preservesWhitespace(this.parentNode)) {
         Node parent = this.parentNode;
         ElementNode parentElement = null;
         if (parent instanceof ElementNode) {
            parentElement = (ElementNode)parent;
         }

         boolean indent = false;
         if (parentElement != null) {
            TagSettings tag = parentElement.tag;
            indent = tag.block || tag.formatAsBlock;
         }

         // Text that is not the first child of a block parent gets 5. A first child of a block
         // parent, or any text whose parent is a CDATA marker, gets 13.
         if ((!indent || this.siblingIndex != 0) && !(parent instanceof CDataNodeMarker)) {
            escapeFlags = 5;
         } else {
            escapeFlags = 13;
         }

         // The last child of a block parent also gets bit 16, so a sole child of a block parent
         // ends with 13 | 16 = 29.
         if (indent && this.nextSibling() == null) {
            escapeFlags |= 16;
         }

         Node previousSibling = this.previousSibling();
         Node nextSibling = this.nextSibling();
         boolean isBlankText = TextUtil.isBlank(this.coreValue());
         // Blank text next to block content is not written at all
         if ((previousSibling instanceof ElementNode && ((ElementNode)previousSibling).shouldIndent(out)
               || previousSibling instanceof TextNode && TextUtil.isBlank(((TextNode)previousSibling).coreValue())
               || nextSibling instanceof ElementNode && (((ElementNode)nextSibling).tag.block || nextSibling.nameIs("")))
            && isBlankText) {
            return;
         }

         // Indents before the text when it is non-blank and the last child of a formatAsBlock
         // parent, or when nameIs is true for the next sibling.
         if (nextSibling == null && parentElement != null && parentElement.tag.formatAsBlock && !isBlankText
            || nextSibling != null && nextSibling.nameIs("")) {
            Node.indent(accum, depth, out);
         }
      }

      // Reached on every path except the skipped blank case, using whichever flags were chosen
      // above.
      HtmlWriter.escape(accum, this.coreValue(), out, escapeFlags);
   }

   @Override
   public void outerHtmlTail(Appendable accum, int depth, OutputSettings out) throws IOException {
   }

   @Override
   public Object clone() {
      return this.cloneTextNode();
   }

   @Override
   public Node cloneNode() {
      return this.cloneTextNode();
   }

   @Override
   public final String toString() {
      return this.outerHtml();
   }
}
