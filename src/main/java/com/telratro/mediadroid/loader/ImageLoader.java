/*
 * Loads an image into an ImageView from a source chosen by the string's form. An inline base64
 * data URI is decoded on the spot, while a local path or file URI and a network URL both go
 * through Picasso. Each request first clears the view and then applies the shared resize settings,
 * scale type, bitmap config and placeholder. setResize must be called before load for the size to
 * apply to that request.
 */
package com.telratro.mediadroid.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoader {

    private Picasso picasso;

    private Context context;
    /**
     * When both sides are -1 or 0 there is no explicit size, and the request is fitted to the view
     * instead.
     */
    private int width = -1;
    private int height = -1;
    /**
     * RGB_565 uses two bytes per pixel, half of ARGB_8888, at the cost of alpha.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public ImageLoader(final Context context) {
        picasso = Picasso.with(context);
        // Only the application context is kept, for resource lookups, so the loader holds no
        // activity.
        this.context = context.getApplicationContext();
    }

    private File toFile(String url) {
        File file;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null && scheme.equals("file")) {
            file = new File(uri.getPath());
        } else {
            file = new File(url);
        }
        return file;
    }

    private void loadDataUri(ImageView imageView, String url, int resource, ImageView.ScaleType scaleType) {
        // The payload is the text after the first comma. A string with no comma throws on data[1]
        // and, like any decode failure, falls back to the resource.
        String[] data = url.split(",");
        try {
            byte[] input = Base64.decode(data[1], 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(scaleType);
        } catch (Exception e) {
            imageView.setImageResource(resource);
        }
    }

    private void loadNetwork(ImageView view, String imageUrl, int resource, ImageView.ScaleType scaleType) {
        RequestCreator requestCreator = picasso.load(imageUrl);
        applyRequest(requestCreator, view, resource, scaleType);
    }

    private void applyRequest(RequestCreator requestCreator, ImageView view, int resource, ImageView.ScaleType scaleType) {
        // Example: setResizeFromResources with only a height gives resize(0, h), and onlyScaleDown
        // keeps small images from being enlarged.
        boolean resize = width > 0 || height > 0;
        if (resize) {
            requestCreator.resize(width, height);
            requestCreator.onlyScaleDown();
        } else {
            requestCreator.fit();
        }
        // Other scale types add no Picasso transform, but the view's own scale type is still set
        // below.
        switch (scaleType) {
            case CENTER_CROP:
                requestCreator.centerCrop();
                break;
            case CENTER_INSIDE:
                requestCreator.centerInside();
                break;
            case FIT_CENTER:
                break;
        }
        view.setScaleType(scaleType);
        requestCreator.config(bitmapConfig);
        // A resource of 0, which the two-argument load passes, means no placeholder.
        if (resource > 0) {
            requestCreator.placeholder(resource);
        }
        requestCreator.into(view);
    }

    private void clear(ImageView view) {
        view.setImageBitmap(null);
    }

    public void load(ImageView view, String imageUrl) {
        load(view, imageUrl, 0);
    }

    public void load(ImageView view, String imageUrl, int resource) {
        load(view, imageUrl, resource, view.getScaleType());
    }

    public void load(ImageView view, String imageUrl, int resource, ImageView.ScaleType scaleType) {
        // Clearing first stops a recycled view from showing its previous image while the new one
        // loads.
        clear(view);
        if (TextUtils.isEmpty(imageUrl)) {
            view.setImageResource(resource);
        } else if (imageUrl.startsWith("data")) {
            loadDataUri(view, imageUrl, resource, scaleType);
        } else if (imageUrl.startsWith("file") || imageUrl.startsWith("/")) {
            load(view, toFile(imageUrl), resource, scaleType);
        } else {
            loadNetwork(view, imageUrl, resource, scaleType);
        }
    }

    public void load(ImageView view, File file, int resource, ImageView.ScaleType scaleType) {
        clear(view);
        RequestCreator requestCreator = picasso.load(file);
        applyRequest(requestCreator, view, resource, scaleType);
    }

    public void setResize(int width, int height) {
        this.height = height;
        this.width = width;
    }

    public void setResizeFromResources(int widthRes, int heightRes) {
        Resources resources = context.getResources();
        // A non-positive resource id gives 0 for that side, so passing 0 for both turns resizing
        // off.
        int height = heightRes > 0 ? resources.getDimensionPixelSize(heightRes) : 0;
        int width = widthRes > 0 ? resources.getDimensionPixelSize(widthRes) : 0;
        setResize(width, height);
    }
}
