/*
 * Guards an ArrayList so that each read and write holds a lock. The lock is static, so all
 * SyncList instances share it. getItem returns null for an index at or past the size.
 */
package p.haeg.adnetwork;

import java.util.ArrayList;
import java.util.List;

public class SyncList<T> {

    public final static Object lock = new Object();
    public final List<T> dataList = new ArrayList<>();

    public T getItem(int index) {
        synchronized (lock) {
            if (dataList.size() > index) {
                return dataList.get(index);
            }
            return null;
        }
    }

    public int size() {
        synchronized (lock) {
            return dataList.size();
        }
    }

    public void add(T item) {
        synchronized (lock) {
            dataList.add(item);
        }
    }

    public void clear() {
        synchronized (lock) {
            dataList.clear();
        }
    }
}
