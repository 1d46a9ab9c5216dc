/*
 * Launches the first resolved LAUNCHER activity through Robolectric's setup, then idles the main
 * looper in 50 ms steps, at most 40 times, until that activity starts another one, which is
 * launched in turn. Rows are the joined texts of the children of visible list views that are not
 * inside a RecyclerView, found by walking the decor view. The screenshot lays that view out at 480
 * by 800 pixels. The subscribe path answers the picker with RESULT_OK and the account name, then
 * idles at most 200 steps until a toast appears.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.activities.BaseMainActivity;
import standin.WebStandInRule;

/**
 * Plays the Android host for the app: with the web stand-in as the network, it launches the
 * manifest's LAUNCHER activity, follows the activities it starts until the main screen shows,
 * prints what that screen shows and saves a screenshot to target/start.png. The device has Google
 * Play services; with -Dsubscribe=ACCOUNT it taps Subscribe in the menu, picks that account in the
 * account picker and prints the answer.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Rule
    public WebStandInRule web = new WebStandInRule();

    @Test
    public void start() throws Exception {
        Device.installPlayServices(RuntimeEnvironment.getApplication());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Activity activity = launch(launcher.setClassName(launcher.getPackage(), found.get(0).activityInfo.name));
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("Started: " + next.getComponent().getClassName());
            activity = launch(next);
        }

        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        for (IDrawerItem item : ((BaseMainActivity) activity).getDrawer().getDrawerItems()) {
            System.out.println("Drawer: " + ((Nameable) item).getName().getText(activity));
        }
        printRows(activity.getWindow().getDecorView());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("Menu: " + menu.getItem(i).getTitle());
            }
        }
        screenshot(activity, new File("target/start.png"));

        String account = System.getProperty("subscribe");
        if (account != null) {
            shadowOf(activity).clickMenuItem(R.id.itemSubscribe);
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
            for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            System.out.println("Subscribe " + account + ": " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 40 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return activity;
    }

    private static void printRows(View view) {
        if (view instanceof AbsListView && view.getVisibility() == View.VISIBLE && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("Row: " + texts(list.getChildAt(i)).trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printRows(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
