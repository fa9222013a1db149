// Stand-in for the StartApp SDK's banner view, which can't be had here: an empty view, taking no
// room, that shows no ad.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {

    public Banner(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero size, unlike StartApp's banner, which shows an ad.
        setMeasuredDimension(0, 0);
    }
}
