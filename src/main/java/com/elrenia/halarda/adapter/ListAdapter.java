/*
 * Fills the home grid from two parallel sources: the title list sets the tile count, and the icon
 * array is read at the same index. Views come back recycled through convertView, so each call sets
 * both the icon and the text again rather than relying on what the recycled tile last showed.
 */
package com.elrenia.halarda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenia.halarda.R;

import java.util.List;

/**
 * Home screen grid: tile i shows icon i and title i.
 */
public class ListAdapter extends BaseAdapter {
    private Context context;
    private List<String> titles;
    private int[] images;

    public ListAdapter(Context context, List<String> titles, int[] images) {
        this.context = context;
        this.titles = titles;
        // images needs at least titles.size() entries, because getView indexes it with every
        // position up to getCount.
        this.images = images;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The tile is inflated against the parent for its layout params but not attached to
            // it, because the GridView adds the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_icon)).setImageResource(images[position]);
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(titles.get(position));
        return convertView;
    }
}
