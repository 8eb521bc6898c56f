/*
 * Builds the exception for a map that has two entries under one key. Each of the three values goes
 * through String.valueOf, so a null becomes the text "null".
 */
package unnamed;

public final class DuplicateKeyFactory
{
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;
    
    public DuplicateKeyFactory(Object key, Object firstValue, Object secondValue) {
        this.key = key;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
    
    public final IllegalArgumentException duplicateKeyException() {
        String keyText = String.valueOf(key);
        String firstText = String.valueOf(firstValue);
        String repeatedKeyText = String.valueOf(key);
        String secondText = String.valueOf(secondValue);
        // The key is turned into text twice so that it can appear in both halves. For key "a" with
        // values 1 and 2, the pieces are passed in an order that reads "Multiple entries with same
        // key: a=1 and a=2".
        StringBuilder builder = ComposeNodeUpdater.newBuilderWithFive("Multiple entries with same key: ", keyText, "=", firstText, " and ");
        return new IllegalArgumentException(StringBuilderUtils.appendAndToString(builder, repeatedKeyText, "=", secondText));
    }
}
