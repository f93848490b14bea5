/*
 * Feeds CityData records to a list or spinner, rendering each entry as a one-line row that shows
 * its province name. getCount and getItem read the caller's list directly through the stored
 * reference. getView creates a fresh row view for every position it is asked for and leaves
 * convertView unused.
 */
package com.almeza.jxjy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almeza.jxjy.bean.CityData;
import com.almeza.jxjy.util.CustomDialog;

import java.util.List;

public class ProvinceIDAdapter extends BaseAdapter {

    private List<CityData> cityIDList;
    private Context context;

    public ProvinceIDAdapter(Context context, List<CityData> cityIDList) {
        this.context = context;

        this.cityIDList = cityIDList;
    }

    @Override
    public int getCount() {
        return cityIDList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityIDList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they move with any change to the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        CityData info = cityIDList.get(position);
        MyAdapterView view = new MyAdapterView(context, info);

        return view;
    }

    class MyAdapterView extends LinearLayout {

        public MyAdapterView(Context context, CityData cityIDInfo) {
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            // The height is fixed at 40 dp via dip2px, but setMargins takes pixels, giving 15 px
            // top, bottom and left and 1 px right regardless of screen density.
            LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, CustomDialog.dip2px(context, 40));
            lParams.setMargins(15, 15, 1, 15);


            TextView cityIDView = new TextView(context);
            cityIDView.setTextSize(18);
            cityIDView.setText(cityIDInfo.getProvince_name());

            this.addView(cityIDView, lParams);
        }
    }

}
