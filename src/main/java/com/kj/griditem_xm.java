/*
 * Shows each title with a circular image, placing the loading drawable first and then loading the
 * image from the matching imgurls entry. titles and imgurls are read by the same position, so
 * imgurls must be at least as long as titles. loadIMG treats a URL equal to Chuli.yuming as having
 * no image and keeps the placeholder; other URLs go to AsnycImageLoader, which may return a cached
 * drawable at once or deliver one later through its callback.
 */
package com.kj;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.loader.AsnycImageLoader;

import java.util.ArrayList;

public class griditem_xm extends BaseAdapter {
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> imgurls = new ArrayList<String>();
    TextView title;
    TextView text_price;
    RelativeLayout r1;
    CircleImageView img;
    Context ctx;
    private int clickTemp = -1;
    public AsnycImageLoader loader = null;
    Drawable loading;


    public void setSeclection(int position) {
        clickTemp = position;
    }


    public griditem_xm(Context context, ArrayList<String> titles, ArrayList<String> imgurls, Drawable loading) {
        this.ctx = context;
        this.titles = titles;
        this.imgurls = imgurls;
        this.loading = loading;

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        View view = View.inflate(ctx, R.layout.grid_xm, null);

        // A new loader is created for each cell, and the loader field always refers to the latest
        // one.
        loader = new AsnycImageLoader();

        title = (TextView) view.findViewById(R.id.grid_xm_text_xm);
        title.setText(titles.get(position));

        img = (CircleImageView) view.findViewById(R.id.grid_xm_img);

        // The placeholder is set before loading so the freshly inflated cell shows something until
        // the image arrives.
        img.setImageDrawable(loading);
        loadIMG(imgurls.get(position), img);


        return view;
    }

    public void setTextTitle(String tt) {
        title.setText(tt);
    }

    public void setIMG(Drawable image) {
        img.setImageDrawable(image);
    }

    public void setTextPrice(String tt) {
        text_price.setText(tt);
    }


    public void loadIMG(String url, final ImageView target) {
        Log.v("对比1：", url.trim());
        Log.v("对比2：", Chuli.yuming);
        // The URL is trimmed before comparing, so " " + Chuli.yuming also counts as no image.
        if (url.trim().equals(Chuli.yuming)) {
            target.setImageDrawable(loading);
        } else {
            // The callback sets target when the loader delivers a drawable; any exception while
            // setting it is caught and printed.
            Drawable cacheImage = loader.loadDrawable(url,
                    new AsnycImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Drawable drawable) {

                            try {
                                target.setImageDrawable(drawable);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            if (cacheImage != null) {

                // Applies the cached drawable to img, the image of the cell most recently built,
                // which is target when called from getView.
                img.setImageDrawable(cacheImage);
            }

        }
    }

    ;


}
