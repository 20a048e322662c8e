/*
 * Shows the user's coupons in a RecyclerView inflated from coupon_item. It marks one coupon as
 * chosen and draws usable and unusable coupons on different card backgrounds. The selection lives
 * in selectedPosition, which is set from outside and read on each bind; clicks reach the listener
 * through SelectCouponClickListener without a position.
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
import com.ixsalia.bean.MyCouponBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class SelectCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<MyCouponBean> coupons;
	private Context context;
	OnItemClickListener listener;
	private View rootView;
	/**
	 * The starting -1 selects nothing, since -1 - 1 never equals a row index; 0 selects nothing
	 * either.
	 */
	private int selectedPosition = -1;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public SelectCouponAdapter(Context context, ArrayList<MyCouponBean> coupons, OnItemClickListener listener) {
		this.context = context;
		this.coupons = coupons;
		this.listener = listener;
		
		imageLoader = ImageLoader.getInstance();
		// The default_image drawable stands in while loading, for an empty URI and after a failed
		// load.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
	}


	@Override
	public int getItemCount() {
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item, parent, false);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return new SelectCouponViewHolder(this, rootView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// With selectedPosition 3, only the row at index 2 shows male_active. Every other row is
		// reset to male_normal, so a recycled row loses any stale mark.
		if (holder instanceof SelectCouponViewHolder) {

			// The click passes no position.
			holder.itemView.setOnClickListener(new SelectCouponClickListener(this));

			// the selected position is kept one-based
			if(selectedPosition - 1 == position){
				((SelectCouponViewHolder) holder).statusIcon.setImageResource(R.drawable.male_active);
			} else{
				((SelectCouponViewHolder) holder).statusIcon.setImageResource(R.drawable.male_normal);
			}

			// Text is built by concatenation, so a start price of 20 reads "满20元可用" and a null
			// name shows as "null".
			MyCouponBean coupon = coupons.get(position);
			((SelectCouponViewHolder) holder).priceView.setText(""+coupon.getDiscountPrice());
			((SelectCouponViewHolder) holder).startPriceView.setText("满"+coupon.getStartPrice()+"元可用");
			((SelectCouponViewHolder) holder).nameView.setText(""+coupon.getActivName());
			((SelectCouponViewHolder) holder).validityView.setText("有效期: "+coupon.getValidityPeriod());
			// getCanUse must not be null here; "1" picks card_bg_1 and any other value picks
			// card_bg.
			if (coupon.getCanUse().equals("1")) {
				((SelectCouponViewHolder) holder).cardLayout.setBackgroundResource(R.drawable.card_bg_1);
			} else {
				((SelectCouponViewHolder) holder).cardLayout.setBackgroundResource(R.drawable.card_bg);
			}
		}
	}

	/**
	 * Only stores the value; rows already on screen change when they are next rebound.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
