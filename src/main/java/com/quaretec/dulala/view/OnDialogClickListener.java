/*
 * Callbacks for a dialog's confirm and cancel buttons.
 */
package com.quaretec.dulala.view;

public interface OnDialogClickListener {
    public void onOk(String desc);
    public void onCancel ();
}
