/*
 * Order-detail row for one good. bind casts the item to GoodInfoListEntity, and bindGoodInfo
 * writes its name, a "￥ "-prefixed price and an "x"-prefixed quantity. The views are found once in
 * the constructor, using the same IDs as FoodDetailHolder.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.GoodInfoListEntity;

public class GoodInfoHolder extends OrderDetailHolder {
	
	final OrderDetailAdapter orderDetailAdapter;
	TextView nameText, priceText, countText;
	
	public GoodInfoHolder(OrderDetailAdapter _adapter,View itemView) {
		super(_adapter, itemView);
		orderDetailAdapter = _adapter;
		nameText = (TextView) itemView.findViewById(R.id.item_name);
		countText = (TextView) itemView.findViewById(R.id.txt_pay_type);
		priceText = (TextView) itemView.findViewById(R.id.tv_original);
	}

	@Override
	public void bind(Object data) {	
		bindGoodInfo((GoodInfoListEntity)data);
	}
	
	public void bindGoodInfo(GoodInfoListEntity goodInfo) {
		// A null name shows as "null" because of the string concatenation.
		nameText.setText(""+goodInfo.getGoodName());
		priceText.setText("￥ "+goodInfo.getGoodPrice());
		countText.setText("x"+goodInfo.getNum());
	}

}
