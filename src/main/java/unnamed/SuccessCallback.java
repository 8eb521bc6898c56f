/*
 * Declares an OnSuccessListener implementation with no members of its own.
 */
package unnamed;

import com.huawei.hmf.tasks.OnSuccessListener;

public final class SuccessCallback implements OnSuccessListener {
}
