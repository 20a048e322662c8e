/*
 * Lists purchase options, each a map read by the keys "value", "amt" and "canBuy", and reuses row
 * views through a MealOptionViewHolder kept as the tag. canBuy chooses the row's background
 * drawable and text colors.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalia.R;

import java.util.HashMap;
import java.util.List;

public class MealOptionAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, String>> options;

    public MealOptionAdapter(Context context, List<HashMap<String, String>> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the option map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MealOptionViewHolder holder;

        if (convertView == null) {
            holder = new MealOptionViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.meal_option_item, null);
            holder.valueView = (TextView) convertView.findViewById(R.id.meal_option_value);
            holder.priceView = (TextView) convertView.findViewById(R.id.meal_option_price);

            convertView.setTag(holder);
        } else {
            holder = (MealOptionViewHolder) convertView.getTag();
        }

        // With value "50" and amt "48" the row reads "50元" and "售价:48元"; a missing key prints
        // "null".
        holder.valueView.setText(options.get(position).get("value") + "元");
        holder.priceView.setText("售价:" + options.get(position).get("amt") + "元");

        // Calling equals on the literal keeps a missing canBuy from throwing. "2" gets
        // option_enable with red text, "0" gets option_disable with gray_500, and any other value,
        // a missing one included, gets option_sold with gray_300. Every branch sets the background
        // and both colors, so a recycled row keeps nothing from its previous option.
        if("2".equals(options.get(position).get("canBuy"))) {
            convertView.setBackgroundResource(R.drawable.option_enable);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.red_color));
            holder.valueView.setTextColor(context.getResources().getColor(R.color.red_color));
        } else if("0".equals(options.get(position).get("canBuy"))) {
            convertView.setBackgroundResource(R.drawable.option_disable);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.gray_500));
            holder.valueView.setTextColor(context.getResources().getColor(R.color.gray_500));
        }  else {
            convertView.setBackgroundResource(R.drawable.option_sold);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.gray_300));
            holder.valueView.setTextColor(context.getResources().getColor(R.color.gray_300));
        }


        return convertView;
    }

}
