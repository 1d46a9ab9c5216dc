/*
 * Binds AnimeInfoFragment's poster, info and title views. The poster lookup is optional, so a
 * layout without it leaves mImagePoster null, which showInfo checks before loading an image; the
 * two text views are required.
 */
package pw.ioob.animedroid.fragments;

import android.view.View;

import butterknife.ButterKnife;

import pw.ioob.animedroid.R;

public class AnimeInfoFragment$$ViewBinder<T extends AnimeInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.imagePoster, null);
    target.mImagePoster = finder.castView(view, R.id.imagePoster, "field 'mImagePoster'");
    view = finder.findRequiredView(source, R.id.textInfo, "field 'mTextInfo'");
    target.mTextInfo = finder.castView(view, R.id.textInfo, "field 'mTextInfo'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.textTitle, "field 'mTextTitle'");
  }

  @Override public void unbind(T target) {
    target.mImagePoster = null;
    target.mTextInfo = null;
    target.mTextTitle = null;
  }
}
