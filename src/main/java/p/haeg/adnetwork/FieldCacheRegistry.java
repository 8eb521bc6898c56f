/*
 * Holds reflection field lists per ReflectionId in memory and mirrors them in SdkStorage under the
 * id's name, so they persist beyond this object. The constructor either loads the stored lists for
 * the given ids into the map or, when clearCache is true, deletes their stored entries and leaves
 * the map empty. putEntry writes to both places only when the new list differs from the cached
 * one, compared by size and then element by element with equals.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.utils.CachedField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SwitchingParser;

public class FieldCacheRegistry {

    public final Map<ReflectionId, CachedFieldList<CachedField>> cacheMap = new HashMap<>();

    /**
     * With no ids the registry starts empty and storage is not touched.
     */
    public FieldCacheRegistry(boolean clearCache, ReflectionId... ids) {
        if (ids.length < 1) {
            return;
        }
        if (clearCache) {
            clearUncached(ids);
        } else {
            cacheFields(ids);
        }
    }

    public void putEntry(ReflectionId id, CachedFieldList<CachedField> fields) {
        // Null or empty lists and the UNCACHEABLE id are never stored.
        if (fields == null || fields.isEmpty() || id == ReflectionId.UNCACHEABLE) {
            return;
        }
        if (cacheMap.containsKey(id)) {
            CachedFieldList<CachedField> storedField = cacheMap.get(id);
            // A length change alone forces a write; for example, 2 stored fields against 3 new
            // ones are replaced without comparing elements.
            if (storedField.size() != fields.size()) {
                storeEntry(id, fields);
                return;
            }
            // At equal length the first unequal position triggers one write; when every element is
            // equal, nothing is written.
            for (int i = 0; i < storedField.size(); i++) {
                if (!storedField.get(i).equals(fields.get(i))) {
                    storeEntry(id, fields);
                    return;
                }
            }
        } else {
            storeEntry(id, fields);
        }
    }

    public CachedFieldList<CachedField> getEntry(ReflectionId id) {
        return cacheMap.get(id);
    }

    public boolean hasEntry(ReflectionId id) {
        return cacheMap.containsKey(id);
    }

    public final void cacheFields(ReflectionId... ids) {
        for (ReflectionId id : ids) {
            if (SdkStorage.getInstance().contains(id.name())) {
                // Only ids present in storage are loaded, so hasEntry stays false for the others.
                cacheMap.put(id, SdkStorage.getInstance().getList(id.name(), new SwitchingParser(14)));
            }
        }
    }

    public final void clearUncached(ReflectionId[] ids) {
        List<String> cacheEntriesToRemove = new ArrayList<>();
        for (ReflectionId id : ids) {
            if (SdkStorage.getInstance().contains(id.name())) {
                cacheEntriesToRemove.add(id.name());
            }
        }
        // Only names found in storage are passed, which can be an empty array.
        SdkStorage.getInstance().removeAll(cacheEntriesToRemove.toArray(new String[cacheEntriesToRemove.size()]));
    }

    /**
     * The map and the storage are written together so that both hold the same list.
     */
    public final void storeEntry(ReflectionId id, CachedFieldList<CachedField> fields) {
        cacheMap.put(id, fields);
        SdkStorage.getInstance().putList(id.name(), fields);
    }
}
