/*
 * Runs a one-time account subscription. shouldSubscribe gates it on Play services being available
 * and no earlier registration. pickAccount opens the account chooser, and onAccountPicked, fed
 * from the activity result, creates a Subscriber that posts the chosen address and package name as
 * JSON through Volley. A non-cancelable progress dialog shows while the request runs. The Volley
 * callbacks then either store the registered flag or show an error toast, and dismiss the dialog
 * in both cases.
 */
package pw.ioob.animedroid.subscription;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LwDialogFragment;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.telratro.mediadroid.dialogs.TaskDialog;
import com.telratro.mediadroid.network.VolleyManager;
import com.telratro.mediadroid.preferences.PrefsHelper;

import org.json.JSONObject;

import pw.ioob.animedroid.R;

public class Subscriber implements Response.ErrorListener, Response.Listener<JSONObject> {

    private LwDialogFragment dialog;

    /**
     * The application context lets the success toast and the preference write work even after the
     * starting activity is gone.
     */
    private Context context;

    private FragmentManager fragmentManager;

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error argument is never read, so the other paths pass null. The toast needs a live
        // activity, and the dismissal allows state loss because the reply may arrive after the
        // activity saved its state.
        FragmentActivity activity = dialog.getActivity();

        if (activity != null) {
            Toast.makeText(activity, R.string.subscribe_error, Toast.LENGTH_LONG).show();
        }

        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public void handleResponse(JSONObject response) {
        boolean success = response.optBoolean("success", false);

        // A reply whose success field is missing or not true is handled like a network failure.
        if (!success) {
            onErrorResponse(null);
        } else {
            FragmentActivity activity = dialog.getActivity();
            // Once this key exists, shouldSubscribe returns false, since it checks only for the
            // key's presence.
            PrefsHelper.edit(context)
                    .putBoolean("isRegistered", true)
                    .apply();

            Toast.makeText(context, R.string.subscribe_success, Toast.LENGTH_LONG).show();

            if (activity != null) {
                activity.supportInvalidateOptionsMenu();
            }

            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    private Subscriber(FragmentActivity activity) {
        this.context = activity.getApplicationContext();
        this.fragmentManager = activity.getSupportFragmentManager();
        this.dialog = createDialog(activity);
    }

    public static boolean shouldSubscribe(Context context) {
        try {
            SharedPreferences prefs = PrefsHelper.getPrefs(context);

            // Any exception from the Play services check or the preference read means no prompt.
            return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
                    && !prefs.contains("isRegistered");

        } catch (Exception e) {
            return false;
        }
    }

    public static void pickAccount(FragmentActivity activity, int activityRequestCode) {
        String[] accountTypes = new String[]{"com.google"};

        try {
            activity.startActivityForResult(AccountPicker.newChooseAccountIntent(null,
                    null, accountTypes, false, null, null, null, null),
                    activityRequestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onAccountPicked(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled chooser does nothing, and requestCode is not checked here.
        if (resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            Subscriber subscriber = new Subscriber(activity);
            subscriber.subscribe(address);
        }
    }

    protected LwDialogFragment createDialog(FragmentActivity activity) {
        TaskDialog dialog = TaskDialog.newInstanceFromResources(activity, 0, R.string.subscribing);
        dialog.setCancelable(false);
        return dialog;
    }

    public void subscribe(String address) {
        try {
            JSONObject body = new JSONObject();
            body.put("address", address);
            body.put("packageName", context.getPackageName());

            // This object is both the success and the error listener. The dialog is shown only
            // after queueing succeeds; a failure while building or queueing goes straight to the
            // error path.
            VolleyManager.addToQueue(new JsonObjectRequest("https://subscribe.example/api/public/subscribe",
                    body, this, this));

            dialog.show(fragmentManager);

        } catch (Exception e) {
            onErrorResponse(null);
        }
    }
}
