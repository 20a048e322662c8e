/*
 * Fills OptionalMealActivity's category list from CatograyBean items, reusing row views through a
 * CategoryViewHolder kept as the row's tag. Each getView recounts the goods picked in its
 * category, writes that count back into the bean and calls the activity's changelimitcountstate,
 * so binding a row also changes shared data. The row at selectedIndex gets its own background.
 * setSelectedIndex only stores the index, so rows change on their next getView.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsalia.R;
import com.ixsalia.activity.OptionalMealActivity;
import com.ixsalia.bean.CatograyBean;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<CatograyBean> categories;
    int selectedIndex = 0;

    public CategoryAdapter(Context context, List<CatograyBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // The category list must be non-null; there is no null check here.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.meal_category_item, null);
            holder = new CategoryViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
            holder.memoView = (TextView) convertView.findViewById(R.id.category_memo);
            holder.countView = (TextView) convertView.findViewById(R.id.cart_number);
            holder.iconView = (ImageView) convertView.findViewById(R.id.category_ico);

            // The tag lets a recycled convertView skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        holder.nameView.setText(categories.get(position).getGoodTypeName());



        // total number of goods picked in this category
        int  amount = 0;
        // Sums getNum over the category's goods: with nums 2, 0 and 3 the count is 5 and the badge
        // shows "5". An empty goods list leaves 0.
        for(int i = 0; i < categories.get(position).getGoodInfoList().size(); i ++){

            amount = amount + categories.get(position).getGoodInfoList().get(i).getNum();

        }
        // After the sum is stored, the next line casts the context to OptionalMealActivity, which
        // throws ClassCastException for any other context; that call runs on every row bind.
        categories.get(position).setCount(amount);
        ((OptionalMealActivity)context).changelimitcountstate();

        // INVISIBLE hides the badge but keeps its space in the layout, unlike the GONE used for
        // the memo.
        if(amount <=0){
            holder.countView.setVisibility(View.INVISIBLE);
        }else{
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(categories.get(position).getCount() + "");
        }


        if(!TextUtils.isEmpty(categories.get(position).getMemo())) {
            holder.memoView.setVisibility(View.VISIBLE);
            holder.memoView.setText("(" + categories.get(position).getMemo() + ")");
        } else {
            holder.memoView.setVisibility(View.GONE);
        }

        // Both branches set a background, so a recycled row never keeps the previous row's
        // highlight.
        if(position == selectedIndex) {
            convertView.setBackgroundResource(R.color.red_color);
        } else {
            convertView.setBackgroundResource(R.color.gray_50);
        }

        // Without an icon URL the loader clears the icon, so a recycled row drops the previous
        // category's icon.
        ImageLoader.getInstance().displayImage(categories.get(position).getGoodTypeIoc(), holder.iconView);

        return convertView;
    }

}
