/*
 * A route that stores a mode value and always reports DefaultDataSourceLookup.instance as its
 * default state, whatever the mode.
 */
package unnamed;

public final class DelegatingRoute extends NavigationRouteBase {
    public final int mode;

    public DelegatingRoute(RouteBuilder builder, RouteState state, int mode) {
        super(builder, state);
        this.mode = mode;
    }

    @Override
    public final DataSourceLookup getDefaultState() {
        DataSourceLookup result = DefaultDataSourceLookup.instance;

        return result;
    }
}
