/*
 * Shows promotion entries in a RecyclerView; each row is a PromotionViewHolder over item_promotion
 * with a title and an icon. Icons load through the shared Universal Image Loader instance using
 * options built once in the constructor. Every row click goes to a PromotionItemClickListener that
 * forwards to the OnItemClickListener given here.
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
import com.ixsalia.bean.PromotionListBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PromotionListBean> items;
    private View itemView;
    private Context context;

    /**
     * Package-visible because PromotionItemClickListener calls it through the adapter.
     */
    OnItemClickListener listener;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public PromotionAdapter(Context context, ArrayList<PromotionListBean> items,
                            OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        // displayImage needs this singleton to be initialised with a configuration first.
        imageLoader = ImageLoader.getInstance();

        // One drawable is shown while loading, for a null or empty URI, and on failure. Images are
        // cached in memory and on disk, decoded as RGB_565 with no alpha channel, and scaled down
        // to the target view's size.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.journey).showImageForEmptyUri(R.drawable.journey)
                .showImageOnFail(R.drawable.journey).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    }


    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_promotion, viewGroup, false);
        // Rows span the parent's width and wrap their content height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PromotionViewHolder(this,itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof PromotionViewHolder) {
            // Clicks always pass null as the item.
            holder.itemView.setOnClickListener(new PromotionItemClickListener(this));
            PromotionListBean item = items.get(position);
            ((PromotionViewHolder) holder).titleText.setText("" + item.getName());
            // The image only loads when getUrl is non-null, but it is loaded from getIcon; without
            // a URL the placeholder replaces a recycled row's icon.
            if (items.get(position).getUrl() != null) {
                imageLoader.displayImage(items.get(position).getIcon(),((PromotionViewHolder)holder).icon, displayOptions);
            } else {
                imageLoader.displayImage(null, ((PromotionViewHolder)holder).icon, displayOptions);
            }
        }

    }
}
