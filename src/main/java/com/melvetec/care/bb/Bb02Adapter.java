package com.melvetec.care.bb;

import android.content.Context;
import android.widget.ExpandableListView;

import java.util.List;
import java.util.Map;

/**
 * FAQ rows: the question's "title" as the group and its "contents" as the child, shown like notices.
 */
public class Bb02Adapter extends Bb01Adapter {

    public Bb02Adapter(Context context, List<Map<String, Object>> list, ExpandableListView listView) {
        super(context, list, listView);
    }
}
