/*
 * A drawer item that builds a fragment of a configured class when selected. The class and an
 * optional base argument bundle are set through chained setters, and createFragment adds the
 * drawer position to a copy of that bundle.
 */
package pw.ioob.animedroid.drawer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

public class FragmentDrawerItem extends PrimaryDrawerItem {

    private Class<? extends Fragment> fragmentClass;
    private Bundle arguments;

    public Fragment createFragment(Context context, int position) {
        Bundle fragmentArguments;
        if (arguments != null) {
            // The stored bundle is copied, so adding the position never alters it and each created
            // fragment gets its own arguments.
            fragmentArguments = new Bundle(arguments);
        } else {
            fragmentArguments = new Bundle();
        }

        fragmentArguments.putInt("position", position);
        // setFragmentClass must have been called first; the class is instantiated reflectively and
        // so needs a public no-argument constructor.
        return Fragment.instantiate(context, fragmentClass.getName(), fragmentArguments);
    }

    public FragmentDrawerItem setArguments(Bundle arguments) {
        this.arguments = arguments;
        return this;
    }

    public FragmentDrawerItem setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

}
