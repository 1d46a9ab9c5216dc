package android.support.v4.app;

/**
 * The updater's dialogs, shown on an activity.
 */
public class SuDialogFragment extends DialogFragment {

    public void display(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }
}
