/*
 * Builder that wraps a DeviceInfo instance through the shared base.
 */
package unnamed;

public final class DeviceInfoBuilder extends ContextWrapperBase {
    public DeviceInfoBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
