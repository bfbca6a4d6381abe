/*
 * Plain holder that keeps a row's title text and image views together.
 */
package com.kj;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_bz {
    public TextView title;
    public ImageView image;
}
