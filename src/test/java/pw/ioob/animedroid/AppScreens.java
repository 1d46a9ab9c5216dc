/*
 * Shared helpers that let UI tests reach and operate screens under Robolectric. launch builds the
 * splash, takes the intent it starts and builds MainActivity from it; the other helpers then act
 * on that activity through main. Each helper ends in idleUntil, so work posted to the main looper
 * has run before the caller asserts.
 */
package pw.ioob.animedroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.dialogs.ActionsDialog;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.vihosts.models.Video;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import pw.ioob.animedroid.activities.MainActivity;
import pw.ioob.animedroid.activities.SplashActivity;

/**
 * Drives the app's screens as a user would: launched from the splash, with the drawer and menu.
 */
public class AppScreens {

    /**
     * Set once by launch; every instance helper drives this activity.
     */
    public final MainActivity main;

    private AppScreens(MainActivity main) {
        this.main = main;
    }

    /**
     * The splash must have started an activity and be finishing; MainActivity is built with that
     * same intent so any extras it carries reach it.
     */
    public static AppScreens launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return new AppScreens(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    /**
     * Checks the condition, and while it is false runs 50 ms of main-looper time and sleeps 10 ms
     * of real time so other threads can progress, failing with 'Timed out' after about 10 s of
     * wall time. It idles once more after success, so idleUntil(() -> true) serves as a plain
     * settle step.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("Timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Pending transactions are run first so a fragment just committed counts as current.
     */
    public Fragment current() {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getCurrentFragment();
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T await(final Class<T> type) throws Exception {
        // The view is awaited too, since callers use getView() at once.
        idleUntil(() -> type.isInstance(current()) && current().getView() != null);
        return (T) current();
    }

    /**
     * Compares each item's shown name with name and selects the first match, with the true
     * argument firing its click handling; an unknown name fails the test.
     */
    public void drawer(String name) throws Exception {
        for (IDrawerItem item : main.getDrawer().getDrawerItems()) {
            if (((Nameable) item).getName().getText(main).equals(name)) {
                main.getDrawer().setSelection(item, true);
                idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("No drawer item " + name);
    }

    public void menu(int itemId) throws Exception {
        // clickMenuItem must report that the activity handled the item.
        assertTrue(shadowOf(main).clickMenuItem(itemId));
        idleUntil(() -> true);
    }

    /**
     * The dialog of that type the activity shows, or null.
     */
    public static MaterialDialog shownDialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // The lookup uses the type's class name as fragment tag; a fragment without a dialog, or
        // one not showing, also gives null.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()
                ? (MaterialDialog) dialog.getDialog() : null;
    }

    /**
     * Offers the video of an entry in the actions dialog and taps the action with that name.
     */
    public void act(Video video, int actionName) throws Exception {
        MdEntry entry = new MdEntry();
        entry.title = "Naruto";
        ActivityLauncher.launch(main, video, entry);
        idleUntil(() -> shownDialog(main, ActionsDialog.class) != null);
        ListView list = shownDialog(main, ActionsDialog.class).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getName returns a string resource id, matched by value against actionName, not by
            // text.
            if (((MediaAction) list.getAdapter().getItem(i)).getName() == actionName) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("No action " + main.getString(actionName));
    }

    /**
     * Waits for the row and taps it.
     */
    public static void tapRow(final RecyclerView recycler, final int position) throws Exception {
        // findViewHolderForAdapterPosition stays null until the row is bound, so it is polled
        // before tapping.
        idleUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        idleUntil(() -> true);
    }
}
