package android.support.v4.app;

/**
 * A dialog fragment shown on an activity or a fragment manager, also after the state was saved.
 */
public class LwDialogFragment extends DialogFragment {

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager());
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getName());
    }

    public void showAllowingStateLoss(FragmentActivity activity) {
        showAllowingStateLoss(activity.getSupportFragmentManager());
    }

    public void showAllowingStateLoss(FragmentManager manager) {
        mDismissed = false;
        mShownByMe = true;
        manager.beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
    }
}
