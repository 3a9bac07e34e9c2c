/*
 * Turns a list of measurement maps into list rows that show the date, the region and the formatted
 * moisture and oil values. getView reuses a recycled row when one is given, reads the map at that
 * position and picks the value keys by region. A region code of exactly "F" shows the four T zone
 * and U zone readings on two lines, and any other code, null included, shows the two body
 * readings. value() joins a label string with the raw value passed through a format string from
 * resources, so units and number style come from those resources.
 */
package com.melvetec.care.mh;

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
 * History rows: "meas_date", the region ("F" face, else body) and that region's measured values.
 */
public class Mh02Adapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and read directly by getCount and getItem, so changes to it show once the
     * adapter is told its data changed.
     */
    private List<Map<String, Object>> list;

    public Mh02Adapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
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
        // The position doubles as the id, so an id only names the same row while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; attachToRoot false leaves adding the
            // row to the list view itself.
            convertView = inflater.inflate(R.layout.mh02_item, parent, false);
        }
        Map<String, Object> map = getItem(position);
        // Calling equals on the literal keeps a missing or null code from throwing and sends that
        // row to the body branch.
        boolean face = "F".equals(map.get("meas_region_code"));

        String values;
        if (face) {
            // Each pair on a line is joined by two spaces and the zones are split by a newline: T
            // zone moisture and oil first, then U zone moisture and oil.
            values = value(R.string.msg_tzone_moisture, R.string.msg_measure_value_percent, map.get("tzone_mois_meas_val"))
                    + "  " + value(R.string.msg_tzone_oil, R.string.msg_measure_value_au, map.get("tzone_oil_meas_val"))
                    + "\n" + value(R.string.msg_uzone_moisture, R.string.msg_measure_value_percent, map.get("uzone_mois_meas_val"))
                    + "  " + value(R.string.msg_uzone_oil, R.string.msg_measure_value_au, map.get("uzone_oil_meas_val"));
        } else {
            values = value(R.string.msg_moisture, R.string.msg_measure_value_percent, map.get("body_mois_meas_val"))
                    + "  " + value(R.string.msg_oil, R.string.msg_measure_value_au, map.get("body_oil_meas_val"));
        }

        ((TextView) convertView.findViewById(R.id.txt_meas_date)).setText((String) map.get("meas_date"));
        ((TextView) convertView.findViewById(R.id.txt_meas_region)).setText(face ? R.string.msg_face : R.string.msg_body);
        ((TextView) convertView.findViewById(R.id.txt_meas_values)).setText(values);
        return convertView;
    }

    private String value(int label, int format, Object value) {
        // The map value goes to String.format as it is, so its type must fit the conversion in the
        // format resource, or the format call throws.
        return context.getString(label) + " " + String.format(context.getString(format), value);
    }
}
