/*
 * Binds AnimeFragment's pager and tab views from its layout and clears them again. Both lookups
 * are required, so binding fails if either view id is missing.
 */
package pw.ioob.animedroid.fragments;

import android.view.View;

import butterknife.ButterKnife;

import pw.ioob.animedroid.R;

public class AnimeFragment$$ViewBinder<T extends AnimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pagerView, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pagerView, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.pagerTabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.pagerTabs, "field 'mTabs'");
  }

  /**
   * Nulls both fields so the fragment keeps no references to a destroyed view.
   */
  @Override public void unbind(T target) {
    target.mPager = null;
    target.mTabs = null;
  }
}
