package com.ixsalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c.a.b.d_2;
import com.ixsalia.R;
import com.ixsalia.bean.UnRecieveBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * RecyclerView adapter for unreceived goods, showing the name, sale count and picture. extraText
 * is stored but not read here.
 */
public class UnreceivedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
	private Context context;
	private ArrayList<UnRecieveBean> unreceivedList;
	private View itemView;
    private com.c.a.b.g imageLoader;
    private d_2 displayOptions;
	OnItemClickListener listener;
	private String extraText;

	public UnreceivedAdapter(Context context,
			ArrayList<UnRecieveBean> unreceivedList, OnItemClickListener _listener, String extraText) {
		this.context = context;
		this.unreceivedList = unreceivedList;
		listener = _listener;
		this.extraText = extraText;
        // One image loader instance is shared, and its display options are built once per adapter.
        imageLoader = com.c.a.b.g.a();
        displayOptions = new com.c.a.b.f().a(R.drawable.shape_create_order_background)
		.b(R.drawable.shape_create_order_background).c(R.drawable.shape_create_order_background).a(true).b(true)
		.a(Bitmap.Config.RGB_565)
		.a(com.c.a.b.a.e.EXACTLY).a();

	}

	@Override
	public int getItemCount() {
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
			viewHolder.itemView.setOnClickListener(new UnreceivedClickListener(this));
			// set data to text view
			UnRecieveBean info = unreceivedList.get(position);
			((UnreceivedHolder) viewHolder).nameText.setText("" + info.getGoodName());
			((UnreceivedHolder) viewHolder).countText.setText("" + info.getSaleNum());
            // A null URL shows the placeholder, so a reused row drops the previous picture.
            imageLoader.a(unreceivedList.get(position).getImageUrl1(), ((UnreceivedHolder) viewHolder).photo, displayOptions);
		}
	}
}
