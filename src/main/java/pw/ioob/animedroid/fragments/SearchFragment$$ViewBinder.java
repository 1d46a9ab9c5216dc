/*
 * Looks up the three views that SearchFragment uses in its layout and assigns them to its fields.
 * unbind sets the same fields back to null.
 */
package pw.ioob.animedroid.fragments;

import android.view.View;

import butterknife.ButterKnife;

import pw.ioob.animedroid.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the layout has no view with this id; the field text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.textProvider, "field 'mTextProvider'");
    target.mTextProvider = finder.castView(view, R.id.textProvider, "field 'mTextProvider'");
    view = finder.findRequiredView(source, R.id.editSearch, "field 'mEditSearch'");
    target.mEditSearch = finder.castView(view, R.id.editSearch, "field 'mEditSearch'");
    view = finder.findRequiredView(source, R.id.layoutLetters, "field 'mLetters'");
    target.mLetters = finder.castView(view, R.id.layoutLetters, "field 'mLetters'");
  }

  @Override public void unbind(T target) {
    // IFlavorAnimeListFragment calls ButterKnife.unbind in onDestroyView, which ends up here and
    // drops the views of the destroyed layout.
    target.mTextProvider = null;
    target.mEditSearch = null;
    target.mLetters = null;
  }
}
