/*
 * Shows each title with a circular image like the plain item grid, but every seventh position
 * after the first and any entry whose URL is "更多" get the fixed icon8 picture instead of a loaded
 * one. A URL equal to Chuli.yuming keeps the loading placeholder, and other URLs go to
 * AsnycImageLoader, whose cached result is applied at once and whose callback sets the image
 * later. titles and imgurls are read by the same position.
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

public class griditem_xm_sy extends BaseAdapter {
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


    public griditem_xm_sy(Context context, ArrayList<String> titles, ArrayList<String> imgurls, Drawable loading) {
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
        View view = View.inflate(ctx, R.layout.grid_xm_sy, null);

        // A new loader is made for each cell; the loader field keeps only the last one.
        loader = new AsnycImageLoader();

        title = (TextView) view.findViewById(R.id.grid_xm_sy_text_xm);
        title.setText(titles.get(position));

        img = (CircleImageView) view.findViewById(R.id.grid_xm_sy_img);

        img.setImageDrawable(loading);


        Log.v("position%7", position % 7 + "");

        // Example: positions 7 and 14 show icon8 without reading imgurls, while positions 0 and 6
        // load from their URLs.
        if (position % 7 == 0 && position != 0) {
            img.setImageResource(R.drawable.icon8);
        } else {
            Log.v("读取的position", position + "");
            loadIMG(imgurls.get(position), img);
        }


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

        // The trimmed URL "更多" marks an entry that always shows icon8 and is never loaded.
        if (url.trim().equals("更多")) {
            target.setImageResource(R.drawable.icon8);

        } else {
            // A URL equal to Chuli.yuming counts as having no image and keeps the placeholder.
            if (url.trim().equals(Chuli.yuming)) {
                target.setImageDrawable(loading);
            } else {
                // The callback sets target when a drawable is delivered; any exception while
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
                // A non-null return is applied straight away to img, the image of the last built
                // cell.
                if (cacheImage != null) {


                    if (url.trim().equals("更多")) {
                        img.setImageResource(R.drawable.icon8);
                    } else {
                        img.setImageDrawable(cacheImage);
                    }
                }

            }
        }

    }

    ;


}
