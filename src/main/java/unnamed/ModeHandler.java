/*
 * Three shared instances choose how a chain request is handled. Kind 0 runs the delegate's primary
 * path, kind 1 always throws, and kind 2 runs the secondary path.
 */
package unnamed;

public final class ModeHandler extends ChainHandler {
    public static final ModeHandler FORWARD_FIRST = new ModeHandler(0);
    public static final ModeHandler UNSUPPORTED = new ModeHandler(1);
    public static final ModeHandler FORWARD_SECOND = new ModeHandler(2);
    public final int kind;

    public ModeHandler(int i) {
        this.kind = i;
    }

    @Override
    public final RequestResult handle(ChainContext chainContext, RequestParam requestParam) {
        switch (this.kind) {
            case 0:
                // Both getClass calls act as null checks. A null context or parameter throws a
                // NullPointerException before any dispatch, even in the unsupported branch.
                chainContext.getClass();
                requestParam.getClass();
                // The context's delegate must be a RequestExecutor, or the cast fails.
                return ((RequestExecutor) chainContext.delegate).executePrimary(requestParam);
            case 1:
                chainContext.getClass();
                requestParam.getClass();
                throw new UnsupportedOperationException("Should not be called");
            default:
                chainContext.getClass();
                requestParam.getClass();
                return ((RequestExecutor) chainContext.delegate).executeSecondary(requestParam);
        }
    }
}
