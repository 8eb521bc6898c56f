/*
 * Passes a BuilderSource straight to ContextWrapperBase and adds no behavior.
 */
package unnamed;

public final class Builder extends ContextWrapperBase {

    public Builder(BuilderSource original) {
        super(original);
    }
}
