/*
 * Supplies the four guide pages for the cycling pager in GuideActivity. The constructor builds a
 * fixed array of GuideItem entries, each holding an image resource and up to six localised
 * strings. instantiateItem inflates one guide_item layout per request, fills its six text views
 * and loads the image with Picasso. The returned view itself serves as the page key, which
 * isViewFromObject compares against and destroyItem removes.
 */
package com.melvetec.care;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class HorizontalPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * setUpItem fixes this at four entries. GuideActivity's page count and last-page check assume
     * that length.
     */
    private GuideItem[] items;
    /**
     * Overwritten on every instantiateItem call, so it only refers to the most recently inflated
     * page's image.
     */
    private ImageView imgItem;

    public HorizontalPagerAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        setUpItem();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page whenever notifyDataSetChanged
        // is called, instead of keeping existing views.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        // Adding a view that already has a parent would throw.
        View view = layoutInflater.inflate(R.layout.guide_item, container, false);

        TextView txtItem = view.findViewById(R.id.txt_item);
        TextView txtItem1 = view.findViewById(R.id.txt_item_1);
        TextView txtItem2 = view.findViewById(R.id.txt_item_2);
        TextView txtItem3 = view.findViewById(R.id.txt_item_3);
        TextView txtItem4 = view.findViewById(R.id.txt_item_4);
        TextView txtItem5 = view.findViewById(R.id.txt_item_5);
        imgItem = view.findViewById(R.id.img_item);

        // Slots that a page leaves null, such as the last two on the second page, reach setText as
        // null, which a TextView shows as empty text.
        txtItem.setText(items[position].getTitle());
        txtItem1.setText(items[position].getTitle1());
        txtItem2.setText(items[position].getTitle2());
        txtItem3.setText(items[position].getTitle3());
        txtItem4.setText(items[position].getTitle4());
        txtItem5.setText(items[position].getTitle5());
        // The image loads asynchronously. A failed load shows img_load_error instead.
        Picasso.with(context).load(items[position].getImgRes())
                .error(R.drawable.img_load_error)
                .into(imgItem);

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setUpItem() {
        // Strings are read from the context once, here. Later locale changes therefore do not
        // reach an existing adapter.
        items = new GuideItem[] {
                new GuideItem(R.drawable.img_guide_1,
                        context.getString(R.string.msg_guide_care_1),
                        context.getString(R.string.msg_guide_care_2),
                        context.getString(R.string.msg_guide_care_3),
                        context.getString(R.string.msg_guide_care_4),
                        context.getString(R.string.msg_guide_care_5),
                        context.getString(R.string.msg_guide_care_6)),
                new GuideItem(R.drawable.img_guide_2,
                        context.getString(R.string.msg_guide_registration_1),
                        context.getString(R.string.msg_guide_registration_2),
                        context.getString(R.string.msg_guide_registration_3),
                        context.getString(R.string.msg_guide_registration_4),
                        null,
                        null),
                new GuideItem(R.drawable.img_guide_3,
                        context.getString(R.string.msg_guide_moisture_measure_1),
                        context.getString(R.string.msg_guide_moisture_measure_2),
                        context.getString(R.string.msg_guide_moisture_measure_3),
                        context.getString(R.string.msg_guide_moisture_measure_4),
                        context.getString(R.string.msg_guide_moisture_measure_5),
                        null),
                new GuideItem(R.drawable.img_guide_4,
                        context.getString(R.string.msg_guide_uv_measure_1),
                        context.getString(R.string.msg_guide_uv_measure_2),
                        context.getString(R.string.msg_guide_uv_measure_3),
                        context.getString(R.string.msg_guide_uv_measure_4),
                        context.getString(R.string.msg_guide_uv_measure_5),
                        null)
        };
    }
}
