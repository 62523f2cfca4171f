/*
 * Loads an image by URL in the background and sizes an ImageView to match it. A cache map of soft
 * references, shared by every task built with the same map, is checked first. A miss or a cleared
 * entry starts a download, and its result replaces the entry.
 */
package cn.jalmetia.eight.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jalmetia.eight.bean.TaskParam;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 加载图片
 */
public class ImageLoaderTask extends AsyncTask<TaskParam, Void, Bitmap> {

    private TaskParam param;
    /**
     * Held weakly so that a pending task does not keep a discarded view alive.
     */
    private WeakReference<ImageView> imageViewReference;
    private HashMap<String,SoftReference<Drawable>> drawableCache;

    public ImageLoaderTask(HashMap<String,SoftReference<Drawable>> drawableCache) {
        this.drawableCache = drawableCache;
    }

    @Override
    protected Bitmap doInBackground(TaskParam... params) {

        param = params[0];

        imageViewReference = new WeakReference<>(param.getmImageView());
        Drawable drawable;
        try {
            if (drawableCache.containsKey(param.getImageUrl())) {
                Drawable cachedDrawable = drawableCache.get(param.getImageUrl()).get();
                if (cachedDrawable != null) {
                    return JalmetiaUtils.getInstance().drawableToBitmap(cachedDrawable);
                }
            }
            drawable = HttpUtils.getInstance().getDrawableFromURL(param.getImageUrl());
            SoftReference<Drawable> softDrawable = new SoftReference<>(drawable);
            drawableCache.put(param.getImageUrl(), softDrawable);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null, which leaves the view unchanged.
            return null;
        }
        return JalmetiaUtils.getInstance().drawableToBitmap(drawable);
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        if (isCancelled()) {
            // A cancelled task drops its bitmap so that the view is not touched.
            result = null;
        }

        if (imageViewReference != null) {
            ImageView imageView = imageViewReference.get();
            if (imageView != null && result != null) {
                int width = result.getWidth();
                int height = result.getHeight();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Keeps the aspect ratio at the item width using integer division: a 400×300
                // bitmap with item width 200 gives a height of 150.
                layoutParams.height = param.getItemWidth() * height / width;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(result);
            }
        }
    }
}
