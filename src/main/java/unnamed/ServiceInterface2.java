/*
 * Binder interface that exposes a list of items and one string value.
 */
package unnamed;

import android.os.IInterface;

import java.util.ArrayList;

public interface ServiceInterface2 extends IInterface {

    ArrayList getItems();

    String getValue();
}
