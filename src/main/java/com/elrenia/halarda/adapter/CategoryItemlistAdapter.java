/*
 * Feeds chapter titles into a ListView through ArrayAdapter's stock binding, one string for each
 * row.
 */
package com.elrenia.halarda.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elrenia.halarda.R;

import java.util.List;

/**
 * Chapter list: one row a chapter title.
 */
public class CategoryItemlistAdapter extends ArrayAdapter<String> {

    public CategoryItemlistAdapter(Context context, List<String> titles) {
        // Because no text view id is passed, ArrayAdapter needs the root of list_item to be a
        // TextView.
        super(context, R.layout.list_item, titles);
    }
}
