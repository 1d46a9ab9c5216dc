/*
 * Shows the about screen as a dialog whose body is the inflated dialog_about layout, with no title
 * or buttons set here.
 */
package pw.ioob.animedroid.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.view.View;

import pw.ioob.animedroid.R;

public class AboutDialog extends LwDialogFragment {

    /*
     * Lifecycle
     */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        com.afollestad.materialdialogs.AlertDialogWrapper.Builder builder = new com.afollestad.materialdialogs.AlertDialogWrapper.Builder(getActivity());
        builder.setView(createContentView());
        return builder.create();
    }

    private View createContentView() {
        // No parent is given because the builder attaches the view to the dialog.
        return getActivity().getLayoutInflater().inflate(R.layout.dialog_about, null);
    }

    public static void showAbout(FragmentActivity context) {
        new AboutDialog().show(context);
    }

}
