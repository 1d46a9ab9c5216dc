/*
 * Adds the required progress wheel on top of SearchFragment's bindings. The superclass binds
 * first, and unbind clears the superclass fields before nulling mProgressBar.
 */
package pw.ioob.animedroid.fragments;

import android.view.View;

import butterknife.ButterKnife;

import pw.ioob.animedroid.R;

public class EndlessSearchFragment$$ViewBinder<T extends EndlessSearchFragment> extends SearchFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mProgressBar = null;
  }
}
