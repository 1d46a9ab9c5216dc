/*
 * Shows a one-time survey dialog whose two text lines are filled from string resources, with an OK
 * button that closes it. showSurvey reads a "surveyWasShown" flag from the app preferences, shows
 * the dialog only when the flag is unset, and then sets it.
 */
package pw.ioob.animedroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telratro.mediadroid.preferences.PrefsHelper;

import pw.ioob.animedroid.R;

public class SurveyDialog extends LwDialogFragment implements DialogInterface.OnClickListener {

    /*
     * Lifecycle
     */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        com.afollestad.materialdialogs.AlertDialogWrapper.Builder builder = new com.afollestad.materialdialogs.AlertDialogWrapper.Builder(getActivity());
        View view = createContentView();
        builder.setPositiveButton(R.string.ok, this);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismissAllowingStateLoss();
    }

    /*
     * Helpers
     */

    private View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_survey, null);

        // The fixed value 5 is passed as the format argument of the first line's string resource.
        int version = 5;
        String line1 = getString(R.string.survey_line1, version);
        String line2 = getString(R.string.survey_line2);

        // The layout must contain the platform text1 and text2 ids; otherwise the setText calls
        // below fail on null.
        final TextView text1 = view.findViewById(android.R.id.text1);
        final TextView text2 = view.findViewById(android.R.id.text2);

        // Set texts
        text1.setText(line1);
        text2.setText(line2);
        return view;
    }

    public static void showSurvey(FragmentActivity context) {
        SharedPreferences preferences = PrefsHelper.getPrefs(context);
        // The flag defaults to false, so the first call on a fresh install shows the dialog.
        if (!preferences.getBoolean("surveyWasShown", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            new SurveyDialog().show(context);
            // The flag is set as soon as the dialog is shown, so the survey appears at most once
            // even if it is dismissed without pressing OK; apply writes the change in the
            // background.
            editor.putBoolean("surveyWasShown", true);
            editor.apply();
        }
    }

}
