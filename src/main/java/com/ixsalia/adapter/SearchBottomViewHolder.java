/*
 * Holder for SearchAdapter's SearchBottomBean tip row: it finds tip_text once, and bind casts the
 * item to SearchBottomBean and shows its tip. An item of any other type makes the cast throw.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.SearchBottomBean;

public class SearchBottomViewHolder extends BaseSearchViewHolder {
    final SearchAdapter searchAdapter;
    TextView tipText;

    public SearchBottomViewHolder(SearchAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.searchAdapter = adapter;
        tipText = (TextView)itemView.findViewById(R.id.tip_text);
    }

    public void bindBottom(SearchBottomBean data) {
        tipText.setText(data.getTip());
    }

    @Override
    public void bind(Object data) {
        bindBottom((SearchBottomBean) data);
    }
}
