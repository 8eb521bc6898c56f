/*
 * Element filter that accepts an element only when it has the named attribute and some part of
 * that attribute's value matches the regex. The attribute key is normalized once in the
 * constructor, and every later lookup uses that stored form.
 */
package unnamed;

import java.util.regex.Pattern;

public final class AttributeRegexFilter extends ElementFilter {
    public final Pattern pattern;
    public final String attribute;

    public AttributeRegexFilter(String attribute, Pattern pa) {
        this.attribute = SharedUtils.normalizeKey(attribute);
        this.pattern = pa;
    }

    @Override
    public final int getCost() {
        return 8;
    }

    @Override
    public final boolean matches(ElementNode root, ElementNode element) {
        // The hasAttribute check runs first, so an element without the attribute is rejected
        // without running the regex. find() accepts a match anywhere in the value, so the pattern
        // does not need to cover the whole string.
        return element.hasAttribute(this.attribute) && this.pattern.matcher(element.attribute(this.attribute)).find();
    }

    @Override
    public final String toString() {
        String pa = this.pattern.toString();
        return KoinGlobals.concat("[", this.attribute, "~=", pa, "]");
    }
}
