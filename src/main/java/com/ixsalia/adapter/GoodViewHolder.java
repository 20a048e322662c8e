/*
 * Caches the child views of one goods row, so that OptionalMealGoodsAdapter.getView can take a
 * recycled row back through its tag instead of looking up each view again. The add and remove
 * listeners also use it to show or hide removeButton and countText.
 */
package com.ixsalia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GoodViewHolder {


    GoodViewHolder(OptionalMealGoodsAdapter adapter) {
        this.adapter = adapter;
    }

    RelativeLayout rootLayout;
    ImageView goodImage;                //商品图片
    TextView goodNameText;              //商品名
    TextView stockText;
    TextView salesText;                 //已售数量
    TextView priceText;                 //商品价格


    LinearLayout controlsLayout;        //商品数控制区域

    /**
     * Shown in place of controlsLayout when the good's stock is "0".
     */
    TextView soldOutText;
    ImageView addButton;                //加
    TextView countText;                 //商品数量
    ImageView removeButton;             //减


    final OptionalMealGoodsAdapter adapter;


}
