/*
 * Shows a legal notice dialog with a title, a message and one OK button. The fragment is its own
 * click listener and closes the dialog when the button is pressed.
 */
package pw.ioob.animedroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import pw.ioob.animedroid.R;

public class LegalDialog extends LwDialogFragment implements DialogInterface.OnClickListener {

    /*
     * Lifecycle
     */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        com.afollestad.materialdialogs.AlertDialogWrapper.Builder builder = new com.afollestad.materialdialogs.AlertDialogWrapper.Builder(getActivity());
        builder.setTitle(R.string.legal_notice);
        builder.setMessage(R.string.legal_message);
        // Passing this routes the button press to onClick below.
        builder.setPositiveButton(R.string.ok, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing while allowing state loss avoids the exception a normal dismiss throws once
        // the activity has saved its state.
        dismissAllowingStateLoss();
    }

    /*
     * Helper
     */

    public static void showLegal(FragmentActivity context) {
        new LegalDialog().show(context);
    }

}
