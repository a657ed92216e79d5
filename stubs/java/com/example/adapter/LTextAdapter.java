/*
 * Replacement of LTextAdapter from the unserved "com.example" filter widgets, written from the
 * app's calls: the rows of ViewLeft. isSelected holds one entry per row (false at start); keys 0
 * and 1 are always present, since the filter screens unbox get(0) and get(1) on any EventbusInter.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltaria.health.member.R;

import java.util.HashMap;
import java.util.Map;

public class LTextAdapter extends BaseAdapter {

    public static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    static {
        reset(2);
    }

    private final LayoutInflater inflater;
    private final String[] labels;

    /** A new list starts with nothing checked. */
    public LTextAdapter(Context context, String[] labels) {
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
        reset(labels.length);
    }

    private static void reset(int n) {
        isSelected.clear();
        for (int i = 0; i < Math.max(n, 2); i++) {
            isSelected.put(i, false);
        }
    }

    /** Flips row position. */
    public void toggle(int position) {
        isSelected.put(position, !Boolean.TRUE.equals(isSelected.get(position)));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public String getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : inflater.inflate(R.layout.choose_item, parent, false);
        boolean on = Boolean.TRUE.equals(isSelected.get(position));
        ((TextView) row.findViewById(R.id.textView1)).setText(labels[position]);
        row.findViewById(R.id.check).setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        row.setActivated(on);
        return row;
    }
}
