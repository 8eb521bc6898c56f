/*
 * Builder that hands its message to ContextWrapperBase unchanged.
 */
package unnamed;

public final class PerfMessageBuilder extends ContextWrapperBase {

    public PerfMessageBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
