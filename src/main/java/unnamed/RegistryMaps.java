/*
 * Takes its own copies of four HashMaps from an AdResponse2, so adding or removing keys here does
 * not change the source's maps, and the reverse holds too.
 */
package unnamed;

import java.util.HashMap;

public final class RegistryMaps {
    public final HashMap firstMap;
    public final HashMap secondMap;
    public final HashMap thirdMap;
    public final HashMap fourthMap;

    public RegistryMaps(AdResponse2 source) {
        this.firstMap = new HashMap((HashMap) source.firstMap);
        this.secondMap = new HashMap((HashMap) source.secondMap);
        this.thirdMap = new HashMap((HashMap) source.thirdMap);
        this.fourthMap = new HashMap((HashMap) source.fourthMap);
    }
}
