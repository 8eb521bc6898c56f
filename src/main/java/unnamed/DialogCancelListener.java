/*
 * Forwards a dialog cancel event to one of two static handlers, chosen by a type code fixed at
 * construction. The stored target is cast to whatever that handler expects, so the target and the
 * type must be given as a matching pair.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.activity.ComponentDialog;

import com.onesignal.core.internal.permissions.AlertDialogPrepromptForAndroidSettings;

import de.jaltetor.one.util.helper.DialogHelper;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final Object target;

    public DialogCancelListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Type 0 expects an AlertDialogPrepromptForAndroidSettings.Callback target. Every other
        // value expects a ComponentDialog. A mismatched target only fails, with
        // ClassCastException, when the dialog is actually cancelled.
        switch(this.type) {
            case 0:
                AlertDialogPrepromptForAndroidSettings.d((AlertDialogPrepromptForAndroidSettings.Callback)this.target, dialog);
                return;
            default:
                DialogHelper.onDialogCancel((ComponentDialog)this.target, dialog);
                return;
        }
    }
}
