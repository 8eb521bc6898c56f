/*
 * Applies one of twenty-one fixed call patterns to a SemanticsBuilder for a single property name,
 * chosen by the kind given at construction. Each pattern is a sequence of parameter, returns and
 * returnsType calls using qualifier constants from SemanticsConstants. The same property name is
 * repeated in every call of a pattern, so a three-call pattern names it three times. invoke
 * returns UnitValue.INSTANCE afterward.
 */
package unnamed;

public final class SemanticsAssertionLambda extends LambdaBase implements Callback {

    public final int kind;
    public final String propertyName;

    public SemanticsAssertionLambda(String propertyName, int kind) {
        super(1);

        this.kind = kind;
        this.propertyName = propertyName;
    }

    @Override
    public final Object invoke(Object semanticsBuilder) {
        int kind = this.kind;
        String propertyName = this.propertyName;

        // Kinds not listed, including negative ones and values above 19, take the default pattern:
        // two single-qualifier parameter calls, then returnsType(BOOLEAN).
        switch (kind) {
            // Kind 0 makes one parameter call with two default qualifiers and says nothing about
            // the return.
            case 0:
                ((SemanticsBuilder) semanticsBuilder).parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            // Kind 1 makes a single parameter call with one default qualifier; kind 2 makes that
            // same call twice.
            case 1:
                SemanticsBuilder semanticsBuilder1 = (SemanticsBuilder) semanticsBuilder;
                semanticsBuilder1.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            case 2:
                SemanticsBuilder semanticsBuilder2 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder2.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder2.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            // Kinds 3 and 4 make one or two single-qualifier parameter calls, followed by a
            // returns call with the default qualifier.
            case 3:
                SemanticsBuilder semanticsBuilder3 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder3.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder3.returns(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            case 4:
                SemanticsBuilder semanticsBuilder4 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder4.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder4.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder4.returns(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            // Kind 5 describes only the return, with one default qualifier.
            case 5:
                SemanticsBuilder semanticsBuilder5 = (SemanticsBuilder) semanticsBuilder;
                semanticsBuilder5.returns(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            // Kind 6 pairs a two-qualifier parameter with a BOOLEAN return type instead of a
            // qualified return.
            case 6:
                SemanticsBuilder semanticsBuilder6 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder6.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder6.returnsType(ValueType.BOOLEAN);
                break;
            // Kinds 7 and 8 issue the same single returns call with two default qualifiers.
            case 7:
                SemanticsBuilder semanticsBuilder7 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder7.returns(propertyName, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            case 8:
                SemanticsBuilder semanticsBuilder8 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder8.returns(propertyName, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            // Kinds 9, 10 and 14 each make one parameter call, with two, three and four default
            // qualifiers respectively.
            case 9:
                SemanticsBuilder semanticsBuilder9 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder9.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            case 10:
                SemanticsBuilder semanticsBuilder10 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder10.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            // Kinds 11 and 12 issue the same calls: two default-qualified parameters, then a
            // return marked with RETURN_QUALIFIER.
            case 11:
                SemanticsBuilder semanticsBuilder11 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder11.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder11.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder11.returns(propertyName, SemanticsConstants.RETURN_QUALIFIER);
                break;
            case 12:
                SemanticsBuilder semanticsBuilder12 = (SemanticsBuilder) semanticsBuilder;
                semanticsBuilder12.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder12.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder12.returns(propertyName, SemanticsConstants.RETURN_QUALIFIER);
                break;
            // Kind 13 makes three single-qualifier parameter calls, then sets a BOOLEAN return
            // type; kind 19 does the same with only one parameter call.
            case 13:
                SemanticsBuilder semanticsBuilder13 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder13.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder13.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder13.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder13.returnsType(ValueType.BOOLEAN);
                break;
            case 14:
                SemanticsBuilder semanticsBuilder14 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder14.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.DEFAULT_QUALIFIER);
                break;
            // Kinds 15 through 17 use EXTRA_QUALIFIER: 15 as the second return qualifier, 16 as
            // the only return qualifier and 17 as the second parameter qualifier.
            case 15:
                SemanticsBuilder semanticsBuilder15 = (SemanticsBuilder) semanticsBuilder;
                semanticsBuilder15.returns(propertyName, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.EXTRA_QUALIFIER);
                break;
            case 16:
                SemanticsBuilder semanticsBuilder16 = (SemanticsBuilder) semanticsBuilder;
                semanticsBuilder16.returns(propertyName, SemanticsConstants.EXTRA_QUALIFIER);
                break;
            case 17:
                SemanticsBuilder semanticsBuilder17 = (SemanticsBuilder) semanticsBuilder;
                semanticsBuilder17.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER, SemanticsConstants.EXTRA_QUALIFIER);
                break;
            // Kind 18 describes only the return, with RETURN_QUALIFIER.
            case 18:
                SemanticsBuilder semanticsBuilder18 = (SemanticsBuilder) semanticsBuilder;
                semanticsBuilder18.returns(propertyName, SemanticsConstants.RETURN_QUALIFIER);
                break;
            case 19:
                SemanticsBuilder semanticsBuilder19 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder19.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder19.returnsType(ValueType.BOOLEAN);
                break;
            default:
                SemanticsBuilder semanticsBuilder20 = (SemanticsBuilder) semanticsBuilder;

                semanticsBuilder20.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder20.parameter(propertyName, SemanticsConstants.DEFAULT_QUALIFIER);
                semanticsBuilder20.returnsType(ValueType.BOOLEAN);
                break;
        }

        // Every branch reaches this line, because each case ends in break rather than return.
        return UnitValue.INSTANCE;
    }
}
