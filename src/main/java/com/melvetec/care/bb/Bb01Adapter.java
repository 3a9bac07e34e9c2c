/*
 * Expandable list adapter over a list of maps. Each map backs one group row, which shows its
 * "title" string, and one child row, which shows its "contents" string. The caller's list is kept
 * by reference, not copied. Expanding a group makes the adapter collapse every other group through
 * the list view passed in.
 */
package com.melvetec.care.bb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melvetec.care.R;

import java.util.List;
import java.util.Map;

/**
 * Rows from the server as groups: "title" is the group, "contents" its only child. Opening one
 * group closes the others.
 */
public class Bb01Adapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Package-visible so that subclasses in this package can reach the rows directly.
     */
    List<Map<String, Object>> list;
    private ExpandableListView listView;

    public Bb01Adapter(Context context, List<Map<String, Object>> list, ExpandableListView listView) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports exactly one child, even when its map has no "contents"; getChild
        // then returns whatever the map yields for that key.
        return 1;
    }

    @Override
    public Map<String, Object> getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because position 0 is the only child.
        return list.get(groupPosition).get("contents");
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when rows are added or removed, so they are
        // declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps its inflated layout; only its text is replaced below.
            convertView = inflater.inflate(R.layout.bb01_item_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_title)).setText((String) getGroup(groupPosition).get("title"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bb01_item_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_contents)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps on the contents text do nothing.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Collapses every other group by position. For example, with 4 groups and group 2
        // expanded, collapseGroup is called for 0, 1 and 3. On a group that is already closed,
        // collapseGroup just returns false.
        for (int i = 0; i < getGroupCount(); i++) {
            if (i != groupPosition) listView.collapseGroup(i);
        }
    }
}
