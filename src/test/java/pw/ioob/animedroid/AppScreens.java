package pw.ioob.animedroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import pw.ioob.animedroid.activities.MainActivity;
import pw.ioob.animedroid.activities.SplashActivity;

/**
 * Drives the app's screens as a user would: launched from the splash, with the drawer and menu.
 */
public class AppScreens {

    public final MainActivity main;

    private AppScreens(MainActivity main) {
        this.main = main;
    }

    public static AppScreens launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return new AppScreens(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("Timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    public Fragment current() {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getCurrentFragment();
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T await(final Class<T> type) throws Exception {
        idleUntil(() -> type.isInstance(current()) && current().getView() != null);
        return (T) current();
    }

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
        assertTrue(shadowOf(main).clickMenuItem(itemId));
        idleUntil(() -> true);
    }

    /**
     * Waits for the row and taps it.
     */
    public static void tapRow(final RecyclerView recycler, final int position) throws Exception {
        idleUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        idleUntil(() -> true);
    }
}
