/*
 * Callback that routes an ActionPayload to one of three handlers chosen by kind: 0 calls
 * applyPrimary, 1 calls applySecondary, and any other value calls ActionFallback.apply, each with
 * the stored target.
 */
package unnamed;

public final class ActionFunction implements Callback {
    public final int kind;
    public final e00 target;

    public ActionFunction(e00 channel, int kind) {
        this.kind = kind;
        this.target = channel;
    }

    @Override
    public final Object invoke(Object argument) {
        int kind = this.kind;
        e00 target = this.target;
        // The cast runs before the switch, so an argument that is not an ActionPayload throws
        // ClassCastException whatever the kind.
        ActionPayload input = (ActionPayload) argument;
        switch (kind) {
            case 0:
                return ActionHandlers.Defaults.applyPrimary(target, input);
            case 1:
                return ActionHandlers.Defaults.applySecondary(target, input);
            default:
                return ActionFallback.apply(target, input);
        }
    }
}
