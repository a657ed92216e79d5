/*
 * Replacement of ViewRight from the unserved "com.example" filter widgets, written from the app's
 * calls: a single-choice list of labels; a tap reports (values[i], labels[i]).
 */
package com.example.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltaria.health.member.R;

import java.util.Arrays;
import java.util.List;

public class ViewRight extends LinearLayout {

    public interface OnSelectListener {
        void getValue(String value, String showText);
    }

    /** Set by ExpandTabView so the tab shows the chosen label. */
    ExpandTabView owner;
    private OnSelectListener listener;

    public ViewRight(Context context, final String[] labels, final String[] values) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
        ListView list = (ListView) findViewById(R.id.listView);
        final Rows rows = new Rows(context, Arrays.asList(labels), false);
        list.setAdapter(rows);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rows.setChosen(position);
                if (owner != null) {
                    owner.showChoice(ViewRight.this, labels[position]);
                }
                if (listener != null) {
                    listener.getValue(position < values.length ? values[position] : null,
                            labels[position]);
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Single-choice rows of choose_item; the chosen row is drawn activated. */
    static class Rows extends BaseAdapter {
        private final LayoutInflater inflater;
        private List<String> items;
        private final boolean stripIds;
        private int chosen = -1;

        Rows(Context context, List<String> items, boolean stripIds) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.stripIds = stripIds;
        }

        void setItems(List<String> items, int chosen) {
            this.items = items;
            this.chosen = chosen;
            notifyDataSetChanged();
        }

        void setChosen(int chosen) {
            this.chosen = chosen;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : inflater.inflate(R.layout.choose_item, parent, false);
            String text = getItem(position);
            ((TextView) row.findViewById(R.id.textView1)).setText(stripIds ? ViewMiddle.plain(text) : text);
            row.setActivated(position == chosen);
            return row;
        }
    }
}
