/*
 * Shows goods as RecyclerView rows inflated from good_item: name, price, stock state, sales count,
 * date and a picture loaded through the shared ImageLoader. One DisplayImageOptions object built
 * in the constructor serves every row. Row clicks go through GoodInfoClickListener to the listener
 * passed in here.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsalia.R;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class GoodInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<GoodInfoListEntity> goods;
	private Context context;
    private View rootView;
	OnItemClickListener listener;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public GoodInfoAdapter(Context context, ArrayList<GoodInfoListEntity> goods, OnItemClickListener listener) {
		this.context = context;
        this.goods = goods;
		this.listener = listener;
		
		imageLoader = ImageLoader.getInstance();
		// The good_default drawable covers loading, an empty URI and a failed load; images are
		// cached in memory and on disk, decoded as RGB_565 and scaled exactly to the view.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.good_default).showImageForEmptyUri(R.drawable.good_default).showImageOnFail(R.drawable.good_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
	}


	@Override
	public int getItemCount() {
		// A null list yields zero rows.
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

			// Name, price, sales and date are built by string concatenation, so null values show
			// as the text "null" rather than throwing.
			GoodInfoListEntity good = goods.get(position);

			((GoodInfoViewHolder) holder).nameView.setText(good.getGoodName() + "");
			((GoodInfoViewHolder) holder).priceView.setText(good.getGoodPrice() + "");

			// "-1" means no stock limit, "0" means sold out
			String stockNum = good.getStockNum();
			// getStockNum must not be null, since equals is called on it. Any value other than
			// "-1" or "0" is shown as a count, so "5" builds "库存5份"; INVISIBLE keeps the stock
			// view's space when stock is unlimited.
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
			imageLoader.displayImage(good.getImageUrl1(), ((GoodInfoViewHolder) holder).imageView, displayOptions);
		}
	}



}
