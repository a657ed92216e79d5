/*
 * Replacement of ViewLeft from the unserved "com.example" filter widgets, written from the app's
 * calls: a multi-choice list of labels with check marks. The choice lives in
 * LTextAdapter.isSelected; each toggle posts an EventbusInter, on which the filter screens
 * rebuild their flag (value i set -> bit values[i]) and reload.
 */
package com.example.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.adapter.LTextAdapter;
import com.meltaria.health.member.R;
import com.meltaria.health.member.inter.EventbusInter;

import de.greenrobot.event.EventBus;

public class ViewLeft extends LinearLayout {

    /** The message of the EventbusInter posted on each toggle (not "1"/"2", which mean login/logout). */
    public static final String EVENT_MSG = "filter";

    public ViewLeft(Context context, String[] labels, String[] values) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
        ListView list = (ListView) findViewById(R.id.listView);
        final LTextAdapter adapter = new LTextAdapter(context, labels);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggle(position);
                EventBus.getDefault().post(new EventbusInter(EVENT_MSG));
            }
        });
    }
}
