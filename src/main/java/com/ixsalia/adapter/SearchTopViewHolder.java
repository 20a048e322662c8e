/*
 * Holder for SearchAdapter's SearchTopBean header row: bind casts the item and writes its name,
 * phone and state into three text views found once in the constructor.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.SearchTopBean;

public class SearchTopViewHolder extends BaseSearchViewHolder {
    final SearchAdapter searchAdapter;
    TextView nameText;
    TextView phoneText;
    TextView stateText;

    public SearchTopViewHolder(SearchAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.searchAdapter = adapter;
        nameText = (TextView)itemView.findViewById(R.id.good_name);
        // The phone text goes into the tv_good_price view and the state into the username view of
        // item_search_top.
        phoneText = (TextView)itemView.findViewById(R.id.tv_good_price);
        stateText = (TextView)itemView.findViewById(R.id.username);
    }

    public void bindTop(SearchTopBean data) {
        nameText.setText(data.getName());
        phoneText.setText(data.getPhone());
        stateText.setText(data.getState());
    }

    @Override
    public void bind(Object data) {
        bindTop((SearchTopBean) data);
    }
}
