/*
 * Adds the required social widget to the bindings inherited from EndlessSearchFragment's binder.
 * The superclass binds and unbinds first, and the widget is kept as a plain View without a cast.
 */
package pw.ioob.animedroid.fragments;

import android.view.View;

import butterknife.ButterKnife;

import pw.ioob.animedroid.R;

public class DbSearchFragment$$ViewBinder<T extends DbSearchFragment> extends EndlessSearchFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.widgetSocial, "field 'mWidgetSocial'");
    target.mWidgetSocial = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mWidgetSocial = null;
  }
}
