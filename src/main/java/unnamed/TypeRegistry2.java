/*
 * Builds the static encoder registry once when the class loads, mapping seven record classes to
 * their encoder instances.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeRegistry2 {
    public static final EncoderRegistry REGISTRY;

    static {
        HashMap map = new HashMap();
        HashMap map2 = new HashMap();
        map.put(TypeRegistry2.class, TypeRegistry2Encoder.INSTANCE);
        // Each put is paired with removing the same class from the second map, so no class sits in
        // both; here the second map stays empty throughout.
        map2.remove(TypeRegistry2.class);
        map.put(PayloadRecord.class, PayloadRecordEncoder.INSTANCE);
        map2.remove(PayloadRecord.class);
        map.put(SenderRecord.class, SenderRecordEncoder.INSTANCE);
        map2.remove(SenderRecord.class);
        map.put(EventRecord.class, EventRecordEncoder.INSTANCE);
        map2.remove(EventRecord.class);
        map.put(DeviceRecord.class, DeviceRecordEncoder.INSTANCE);
        map2.remove(DeviceRecord.class);
        map.put(ConnectionRecord.class, ConnectionRecordEncoder.INSTANCE);
        map2.remove(ConnectionRecord.class);
        map.put(OriginRecord.class, OriginRecordEncoder.INSTANCE);
        map2.remove(OriginRecord.class);
        // Both maps are copied, so the registry does not share the working maps.
        REGISTRY = new EncoderRegistry(new HashMap(map), new HashMap(map2));
    }
}
