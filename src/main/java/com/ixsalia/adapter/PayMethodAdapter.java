/*
 * Backs a list of payment-method tabs, each a map whose "payMethod" value is the label. dataList
 * is what the list shows, and items is a working copy. resetItems fills items from dataList,
 * moveItem reorders it, and saveItems writes it back into dataList in place. getView slides rows
 * by offset relative to selectedPosition, in the direction set by setDirection.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayMethodAdapter extends BaseAdapter {

    private List<Map<String, String>> dataList;


    private Context context;
    private int offset;

    /**
     * -1 means nothing selected; with direction 1, every row then has a greater position and
     * slides.
     */
    private int selectedPosition = -1;

    private boolean animationEnabled = true;
    private boolean showSelected = false;

    private ArrayList<Map<String,String>> items = new ArrayList<Map<String,String>>();

    private boolean swapEnabled = true;

    /**
     * 1 slides rows after the selection up, 0 slides rows before it down, and -1 turns sliding
     * off.
     */
    private int direction = -1;

    public PayMethodAdapter(Context context, List<Map<String,String>> dataList)
    {
        this.context = context;
        this.dataList = dataList;
    }

    public List<Map<String, String>> getDataList() {
        return dataList;
    }

	public void setSelectedPosition(int position ){
		selectedPosition = position;
	}

    /**
     * Needs resetItems first, since items starts empty. Moving 1 to 3 in [A,B,C,D,E] inserts B at
     * 4, giving [A,B,C,D,B,E], then drops index 1 to leave [A,C,D,B,E]. Moving 3 to 1 inserts D at
     * 1 and drops index 4, leaving [A,D,B,C,E].
     */
    public void moveItem(int oldPosition, int newPosition)
    {
        System.out.println(oldPosition + "--" + newPosition);
        Map<String,String> item = (Map<String,String>)getMapAt(oldPosition);
        if (oldPosition < newPosition)
        {
            items.add(newPosition + 1, item);
            items.remove(oldPosition);
        }
        else
        {
            items.add(newPosition, item);
            items.remove(oldPosition + 1);
        }
        animationEnabled = true;
    }


    public void setShowSelected(boolean showSelected)
    {
        this.showSelected = showSelected;
    }

    public Animation createSlideAnimation(int x, int y)
    {
    	
        // Moves the row from its own position to an absolute offset of x, y over 100 ms. fillAfter
        // keeps the row at the end point once the animation finishes.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.ABSOLUTE,
                x, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.ABSOLUTE, y);

        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(100);
        // Replaces the interpolator set above, so the slide accelerates throughout.
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    public Object getMapAt(int position)
    {
        return items.get(position);
    }

    public void resetItems()
    {
        items.clear();
        for (Map<String,String> item : dataList)
        {
            items.add(item);
        }
    }

    public void setSwapEnabled(boolean swapEnabled)
    {
        this.swapEnabled = swapEnabled;
    }

    /**
     * Clears and refills the caller's list object, so anyone else holding it sees the new order.
     * If items is empty, dataList ends up empty too.
     */
    public void saveItems()
    {
        dataList.clear();
        for (Map<String,String> item : items)
        {
            dataList.add(item);
        }
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated on every call, so no visibility or running animation from another
        // position carries over.
        View rowView = LayoutInflater.from(context)
                .inflate(R.layout.item_paymethod_tab_layout, null);
        TextView textView = (TextView)rowView.findViewById(R.id.txt_item);
        ImageView tabbg = (ImageView)rowView.findViewById(R.id.tab_bg);
        
        textView.setText(dataList.get(position).get("payMethod"));
        
        if (animationEnabled) {
            // The selected row's label and background are hidden while showSelected is false.
            if (position == selectedPosition && !showSelected) {
                rowView.findViewById(R.id.txt_item).setVisibility(View.INVISIBLE);
                rowView.findViewById(R.id.tab_bg).setVisibility(View.INVISIBLE);
            }
            if (direction != -1) {
                if (direction == 1)
                {
                    // For example, with selectedPosition 2, direction 1 and offset 40, rows 3, 4
                    // and onward slide to y = -40.
                    if (position > selectedPosition) {
                        rowView.startAnimation(createSlideAnimation(0, -offset));
                    }
                }
                else if (direction == 0)
                {
                    if (position < selectedPosition) {
                        rowView.startAnimation(createSlideAnimation(0, offset));
                    }
                }
            }
        }
        return rowView;
    }

}
