/*
 * A drawer item that starts an activity from an Intent assembled through chained setters for
 * action and data.
 */
package pw.ioob.animedroid.drawer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

public class IntentDrawerItem extends PrimaryDrawerItem {

    private Intent intent;

    public IntentDrawerItem() {
        // The intent starts empty and the setters below change it in place.
        intent = new Intent();
    }

    public void launch(Context context) {
        // The intent names no component, so Android resolves a target from the action and data and
        // throws ActivityNotFoundException when none matches.
        context.startActivity(intent);
    }

    public IntentDrawerItem setAction(String action) {
        intent.setAction(action);
        return this;
    }

    public IntentDrawerItem setDataString(String data) {
        return setData(Uri.parse(data));
    }

    public IntentDrawerItem setData(Uri uri) {
        intent.setData(uri);
        return this;
    }

}
