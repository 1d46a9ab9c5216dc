/*
 * Builds fragment pages for a tabbed pager from title, class name and argument entries collected
 * by addPage. getItem creates a new fragment by class name whenever the pager asks, and
 * getPageTitle returns the stored title. addPage does not call notifyDataSetChanged, so pages
 * added after the pager has read the count are not announced to it.
 */
package pw.ioob.animedroid.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    private List<Page> pages;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        pages = new ArrayList<>();
        this.context = context;
    }

    /**
     * Uses the activity as context and the child fragment manager, so the pages belong to the
     * given fragment.
     */
    public TabPagerAdapter(Fragment fragment) {
        this(fragment.getActivity(), fragment.getChildFragmentManager());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Page page = pages.get(position);
        if (page != null) {
            fragment = Fragment.instantiate(context, page.className, page.args);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        Page page = pages.get(position);
        if (page != null) {
            title = page.title;
        }
        return title;
    }

    public void addPage(int titleRes, Class<? extends Fragment> cls, Bundle args) {
        addPage(context.getString(titleRes), cls, args);
    }

    public void addPage(String title, Class<? extends Fragment> cls, Bundle args) {
        pages.add(new Page(title, cls, args));
    }

    public static class Page {
        public String title;
        public String className;
        public Bundle args;

        /**
         * Stores the class name rather than the Class so getItem can pass it to
         * Fragment.instantiate; cls must not be null.
         */
        public Page(String title, Class<? extends Fragment> cls, Bundle args) {
            this.title = title;
            this.className = cls.getName();
            this.args = args;
        }
    }
}
