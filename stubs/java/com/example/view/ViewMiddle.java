/*
 * Replacement of ViewMiddle from the unserved "com.example" filter widgets, written from the app's
 * calls: a two-level list, groups on the left and their children on the right. The six-argument
 * form holds two trees (business areas, metro stations) and a switch between them. A child tap
 * reports (child label, chosen from the first tree).
 */
package com.example.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.meltaria.health.member.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewMiddle extends LinearLayout {

    public interface OnSelectListener {
        void getValue(String showText, boolean isbunisse);
    }

    /** Set by ExpandTabView so the tab shows the choice. */
    ExpandTabView owner;
    private OnSelectListener listener;

    private final List<SparseArray<LinkedList<String>>> childTrees = new ArrayList<SparseArray<LinkedList<String>>>();
    private final List<ArrayList<String>> groupTrees = new ArrayList<ArrayList<String>>();
    private final ViewRight.Rows groupRows;
    private final ViewRight.Rows childRows;
    /** Tree and group on screen, and the last choice (tree, group, child). */
    private int tree, group;
    private int chosenTree = -1, chosenGroup = -1, chosenChild = -1;

    public ViewMiddle(Context context, SparseArray<LinkedList<String>> children,
            ArrayList<String> groups, boolean flag) {
        this(context, children, groups, flag, null, null);
    }

    public ViewMiddle(Context context, SparseArray<LinkedList<String>> children,
            ArrayList<String> groups, boolean flag,
            SparseArray<LinkedList<String>> children2, ArrayList<String> groups2) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
        childTrees.add(children);
        groupTrees.add(groups);
        if (groups2 != null) {
            childTrees.add(children2);
            groupTrees.add(groups2);
        }
        ListView groupList = (ListView) findViewById(R.id.listView);
        ListView childList = (ListView) findViewById(R.id.listView2);
        groupRows = new ViewRight.Rows(context, null, false);
        childRows = new ViewRight.Rows(context, null, true);
        groupList.setAdapter(groupRows);
        childList.setAdapter(childRows);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        if (groupTrees.size() > 1) {
            final RadioGroup trees = (RadioGroup) findViewById(R.id.shangquanditie);
            trees.setVisibility(VISIBLE);
            trees.check(trees.getChildAt(0).getId());
            trees.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
                    showTree(checkedId == trees.getChildAt(0).getId() ? 0 : 1);
                }
            });
        }
        showTree(0);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void showTree(int t) {
        tree = t;
        groupRows.setItems(groupTrees.get(t), -1);
        showGroup(t == chosenTree ? chosenGroup : 0);
    }

    private void showGroup(int g) {
        group = g;
        ArrayList<String> groups = groupTrees.get(tree);
        boolean has = groups != null && g >= 0 && g < groups.size();
        groupRows.setChosen(has ? g : -1);
        SparseArray<LinkedList<String>> children = childTrees.get(tree);
        childRows.setItems(has && children != null ? children.get(g) : null,
                tree == chosenTree && g == chosenGroup ? chosenChild : -1);
    }

    private void choose(int position) {
        String label = childRows.getItem(position);
        chosenTree = tree;
        chosenGroup = group;
        chosenChild = position;
        childRows.setChosen(position);
        if (owner != null) {
            String shown = plain(label);
            if (shown.startsWith("全部") || shown.length() == 0) {
                shown = groupTrees.get(tree).get(group);
            }
            owner.showChoice(this, shown);
        }
        if (listener != null) {
            listener.getValue(label, tree == 0);
        }
    }

    /** A child label without the id the app appends to it ("name12", "name 12"). */
    static String plain(String label) {
        return label == null ? "" : label.replaceAll("\\s*\\d+$", "");
    }
}
