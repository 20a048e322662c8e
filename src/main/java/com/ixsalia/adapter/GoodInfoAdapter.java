package com.ixsalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c.a.b.a.e;
import com.c.a.b.d_2;
import com.c.a.b.g;
import com.ixsalia.R;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * Lists goods with name, price, stock, sold count, date and an image loaded by imageLoader.
 */
public class GoodInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<GoodInfoListEntity> goods;
	private Context context;
    private View rootView;
	OnItemClickListener listener;

	private g imageLoader;
	private d_2 displayOptions;

	public GoodInfoAdapter(Context context, ArrayList<GoodInfoListEntity> goods, OnItemClickListener listener) {
		this.context = context;
        this.goods = goods;
		this.listener = listener;
		
		imageLoader = g.a();
		displayOptions = new com.c.a.b.f().a(R.drawable.good_default).b(R.drawable.good_default).c(R.drawable.good_default).a(true).b(true)
				.a(Bitmap.Config.RGB_565).a(e.EXACTLY).a();
	}


	@Override
	public int getItemCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_item, parent, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return new GoodInfoViewHolder(this, rootView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof GoodInfoViewHolder) {

            // The click passes no position.
            holder.itemView.setOnClickListener(new GoodInfoClickListener(this));

			GoodInfoListEntity good = goods.get(position);

			((GoodInfoViewHolder) holder).nameView.setText(good.getGoodName() + "");
			((GoodInfoViewHolder) holder).priceView.setText(good.getGoodPrice() + "");

			// "-1" means no stock limit, "0" means sold out
			String stockNum = good.getStockNum();
			// getStockNum must not be null. INVISIBLE keeps the stock view's space, so the row
			// layout does not shift.
			if (stockNum.equals("-1")) {
				((GoodInfoViewHolder) holder).stockView.setVisibility(View.INVISIBLE);
			} else if (stockNum.equals("0")) {
				((GoodInfoViewHolder) holder).stockView.setText("已售罄");
				((GoodInfoViewHolder) holder).stockView.setVisibility(View.VISIBLE);
			} else {
				((GoodInfoViewHolder) holder).stockView.setText("库存" + stockNum + "份");
				((GoodInfoViewHolder) holder).stockView.setVisibility(View.VISIBLE);
			}
			((GoodInfoViewHolder) holder).soldView.setText("已售" + good.getSaleNum() + "份");
			((GoodInfoViewHolder) holder).dateView.setText("" + good.getStrReceiveDate());

			// A null image URL shows the placeholder.
			imageLoader.a(good.getImageUrl1(), ((GoodInfoViewHolder) holder).imageView, displayOptions);
		}
	}



}
