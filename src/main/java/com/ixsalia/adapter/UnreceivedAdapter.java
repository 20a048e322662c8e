/*
 * Lists UnRecieveBean entries as item_my_tomorrow rows showing the good's name, its sale count and
 * a picture loaded by Universal Image Loader. Each bind attaches an UnreceivedClickListener that
 * reports clicks to the listener field. The display options used for every picture are built once
 * in the constructor.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixsalia.R;
import com.ixsalia.bean.UnRecieveBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class UnreceivedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
	private Context context;
	private ArrayList<UnRecieveBean> unreceivedList;
	private View itemView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
	OnItemClickListener listener;
	private String extraText;

	public UnreceivedAdapter(Context context,
			ArrayList<UnRecieveBean> unreceivedList, OnItemClickListener _listener, String extraText) {
		this.context = context;
		this.unreceivedList = unreceivedList;
		listener = _listener;
		this.extraText = extraText;
        // Uses the library's process-wide instance, which has to be initialized with a
        // configuration before displayImage is called.
        imageLoader = ImageLoader.getInstance();
        // One placeholder drawable covers loading, an empty URI and failure. Images are cached in
        // memory and on disk. RGB_565 uses two bytes per pixel instead of four, and EXACTLY
        // decodes the image scaled down to the target view's size.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_create_order_background)
		.showImageForEmptyUri(R.drawable.shape_create_order_background).showImageOnFail(R.drawable.shape_create_order_background).cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY).build();

	}

	@Override
	public int getItemCount() {
		// A null list yields no rows.
		return unreceivedList == null ? 0 : unreceivedList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_tomorrow, viewGroup, false);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new UnreceivedHolder(this, itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof UnreceivedHolder) {
			// A new listener is made per bind, and it passes null as the item. The "" prefix turns
			// null name or count values into the text "null".
			viewHolder.itemView.setOnClickListener(new UnreceivedClickListener(this));
			// set data to text view
			UnRecieveBean info = unreceivedList.get(position);
			((UnreceivedHolder) viewHolder).nameText.setText("" + info.getGoodName());
			((UnreceivedHolder) viewHolder).countText.setText("" + info.getSaleNum());
            // A null URL shows the placeholder, so a reused row drops the previous picture.
            imageLoader.displayImage(unreceivedList.get(position).getImageUrl1(), ((UnreceivedHolder) viewHolder).photo, displayOptions);
		}
	}
}
