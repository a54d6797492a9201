/*
 * The callback a dialog button runs; it receives the dialog the button belongs to.
 */
package app.dialog;

import android.app.Dialog;

public interface DialogAction {
    void onAction(Dialog dialog);
}
