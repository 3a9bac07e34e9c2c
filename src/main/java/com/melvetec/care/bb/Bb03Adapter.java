/*
 * List adapter that makes one row per map in the caller's list. Each row is filled from the map's
 * "contents" and "created_datetime" values, and the list is kept by reference.
 */
package com.melvetec.care.bb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetec.care.R;

import java.util.List;
import java.util.Map;

/**
 * Inquiry rows: "contents" and "created_datetime".
 */
public class Bb03Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> list;

    public Bb03Adapter(Context context, List<Map<String, Object>> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is none to recycle; a reused row keeps its layout
            // and just gets new text.
            convertView = inflater.inflate(R.layout.bb03_item, parent, false);
        }
        // Both values are cast to String, so each must be a string or absent. A missing key yields
        // null text.
        Map<String, Object> map = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_contents)).setText((String) map.get("contents"));
        ((TextView) convertView.findViewById(R.id.txt_created_datetime)).setText((String) map.get("created_datetime"));
        return convertView;
    }
}
