/*
 * Converts a string to a Uri by passing it to UriParser.parse.
 */
package unnamed

public class StringConverter : Converter<String, Uri> {
    public override fun convert(
        data: String,
        options: Options,
    ): Uri = UriParser.parse(data)
}
