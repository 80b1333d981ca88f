/*
 * Shows remote images inside a TextView's HTML: getDrawable immediately returns a URLDrawable
 * holding the default picture and starts an ImageAsync task for the real image. The task reads a
 * cached copy from external storage or downloads it, then swaps it into the same URLDrawable on
 * the UI thread. It then re-sets the TextView's text so the new size is laid out. Every image is
 * scaled to screenWidth with its aspect ratio kept.
 */
package com.rd.zjwl.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.vo.BaseParam;

import java.io.IOException;

public class MyImageGetter implements Html.ImageGetter {

    private Context context;
    private TextView tv;
    private int screenWidth;

    public MyImageGetter(Context context, TextView tv, int screenWidth) {
        this.context = context;
        this.tv = tv;
        this.screenWidth = screenWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Local cache file: SD path + app folder + image name without extension + "cache"
        String imgname = AppTools.getSDPath() + BaseParam.APP_CATALOGUE
                + source.substring(source.lastIndexOf("/") + 1).replaceFirst("\\.[^.]*$", "")
                + "cache";
        // The cache path is the SD path plus the app folder plus the source's last path segment
        // with its final extension stripped and "cache" appended, so "img/a/photo.png" gives
        // "...photo" + "cache".
        Resources res = context.getResources();
        URLDrawable drawable = new URLDrawable(res.getDrawable(R.drawable.pic_default));
        ImageAsync imgAsync = new ImageAsync(drawable);
        imgAsync.execute(imgname, source);
        return drawable;
    }

    /**
     * The placeholder is returned to Html at once, so the real image must be swapped inside this
     * same object later. draw only paints the wrapped drawable, and the BitmapDrawable base
     * contributes nothing but bounds.
     */
    public class URLDrawable extends BitmapDrawable {
        private Drawable drawable;

        @SuppressWarnings("deprecation")
        public URLDrawable(Drawable defaultDraw) {
            setDrawable(defaultDraw);
        }

        /**
         * Both the inner drawable and this wrapper get the same bounds: full screen width and
         * height = intrinsicHeight * screenWidth / intrinsicWidth. For example, 200x100 at
         * screenWidth 1080 gives 1080x540. Multiplying before dividing keeps integer precision.
         */
        private void setDrawable(Drawable nDrawable) {
            this.drawable = nDrawable;
            drawable.setBounds(0, 0, screenWidth,
                    drawable.getIntrinsicHeight() * screenWidth
                            / drawable.getIntrinsicWidth());
            this.setBounds(0, 0, screenWidth,
                    drawable.getIntrinsicHeight() * screenWidth
                            / drawable.getIntrinsicWidth());
        }

        @Override
        public void draw(Canvas canvas) {
            drawable.draw(canvas);
        }
    }

    private class ImageAsync extends AsyncTask<String, Integer, Drawable> {

        private URLDrawable drawable;

        public ImageAsync(URLDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String savePath = params[0];
            String url = params[1];
            // Relative sources are prefixed with the image host, and sources that already contain
            // it are used as given.
            if (!url.contains("http://img.host.example/")) {
                url = "http://img.host.example/" + url;
            }
            Drawable d = null;
            try {
                // Without an SD card the image is downloaded with saving turned off. With a card,
                // an existing cache file is decoded instead of downloaded, and otherwise the image
                // is downloaded and saved to savePath.
                if (!AppTools.ExistSDCard()) {
                    d = AppTools.getHttpDrawableAndSave(url, savePath, false);
                } else if (AppTools.checkFileExists(savePath)) {
                    BitmapFactory.Options fo = new BitmapFactory.Options();
                    fo.inPurgeable = true;
                    fo.inInputShareable = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(savePath, fo);
                    d = new BitmapDrawable(bitmap);
                } else {
                    d = AppTools.getHttpDrawableAndSave(url, savePath, true);
                }
            } catch (IOException e) {
                // A failed read or download falls back to the default picture, so the placeholder
                // is replaced by an identical image rather than left empty.
                d = context.getResources().getDrawable(R.drawable.pic_default);
            }
            return d;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // A null result leaves the placeholder in place. Setting the text to itself makes the
            // TextView lay out again so it picks up the new bounds.
            if (result != null) {
                drawable.setDrawable(result);
                tv.setText(tv.getText());
            }
        }
    }
}
