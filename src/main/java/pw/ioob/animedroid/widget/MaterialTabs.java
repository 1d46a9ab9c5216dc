/*
 * Builds one equal-width TextView tab for each page in the adapter of the given pager, and marks
 * the current one. A page change listener keeps the mark in step, and a tap on a tab moves the
 * pager to its page. clearViewPager removes the listener from the pager set last and drops the
 * tabs.
 */
package pw.ioob.animedroid.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip with one tab per page of a ViewPager; the tab of the current page is marked, and a tap
 * on a tab shows its page.
 */
public class MaterialTabs extends LinearLayout {

    /**
     * The pager set last; each tab's click handler reads it when tapped.
     */
    private ViewPager pager;

    /**
     * One listener object, so clearViewPager can remove the same instance that setViewPager added.
     */
    private final ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markTab(position);
        }
    };

    public MaterialTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(listener);
        // Old tabs are removed so the tab count matches the new adapter.
        removeAllViews();
        // The pager must already have an adapter, or this call throws.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // These are raw pixels, not density-independent units.
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaterialTabs.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly, e.g. three pages get a third of the
            // width each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The first mark is set here because the listener only reacts to later page changes.
        markTab(pager.getCurrentItem());
    }

    public void clearViewPager() {
        if (pager != null) {
            pager.removeOnPageChangeListener(listener);
            pager = null;
        }
        removeAllViews();
    }

    private void markTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Example: for position 1 of three tabs, tab 1 is selected at full alpha while tabs 0
            // and 2 drop to 0.6; a position outside the range marks no tab.
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
