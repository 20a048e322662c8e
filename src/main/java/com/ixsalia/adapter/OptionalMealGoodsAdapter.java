/*
 * ListView adapter for OptionalMealActivity's goods list. getView reuses a recycled row through
 * the GoodViewHolder kept in its tag. It fills name, price, sales and stock text, and sets the
 * controls by stock. It takes the count from the activity's selection, or else from the good's own
 * num. It then loads the image and attaches new add and remove listeners for the row's position.
 * Those listeners work on the same goods list, activity and refresher.
 */
package com.ixsalia.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixsalia.R;
import com.ixsalia.activity.OptionalMealActivity;
import com.ixsalia.bean.GoodInfoListEntity;

import java.util.List;

public class OptionalMealGoodsAdapter extends BaseAdapter {
    /**
     * activity, goods and refresher are package-private so that GoodsAddClickListener and
     * GoodsRemoveClickListener can read them.
     */
    OptionalMealActivity activity;
    List<GoodInfoListEntity> goods;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    CategoryAdapter refresher;
    public OptionalMealGoodsAdapter(OptionalMealActivity activity, List<GoodInfoListEntity> goods, CategoryAdapter refresher){
        this.activity = activity;
        this.goods = goods;
        this.refresher = refresher;

        this.imageLoader = ImageLoader.getInstance();
        // default_pic shows while loading, for an empty URL and on failure; images are cached in
        // memory and on disk, and RGB_565 uses two bytes per pixel instead of the four of
        // ARGB_8888.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public int getCount() {
        return this.goods.size();
    }

    public Object getItem(int position) {
        return this.goods.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        GoodViewHolder holder;
        // A new row is inflated and its holder stored as the tag only when there is no recycled
        // view to reuse.
        if (convertView == null) {
            holder = new GoodViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.good_item, null);

            holder.goodImage = (ImageView) convertView.findViewById(R.id.good_image);
            holder.goodNameText = (TextView) convertView.findViewById(R.id.name);
            holder.salesText = (TextView) convertView.findViewById(R.id.sales);
            holder.priceText = (TextView) convertView.findViewById(R.id.good_price);

            holder.addButton = (ImageView) convertView.findViewById(R.id.good_add_button);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.good_remove_button);
            holder.countText = (TextView) convertView.findViewById(R.id.good_number);
            holder.soldOutText = (TextView) convertView.findViewById(R.id.good_sold_out);
            holder.stockText = (TextView) convertView.findViewById(R.id.stock);

            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.good_image_layout);
            holder.controlsLayout = (LinearLayout) convertView.findViewById(R.id.good_controls);
            convertView.setTag(holder);

        } else {
            holder = (GoodViewHolder) convertView.getTag();
        }

        holder.goodNameText.setText(goods.get(position).getGoodName());
        holder.priceText.setText("\uffe5" + goods.get(position).getGoodPrice());
        holder.salesText.setText("\u5df2\u552e" + goods.get(position).getSaleNum() + "\u4efd");
        holder.stockText.setText("\u5e93\u5b58" + goods.get(position).getStockNum() + "\u4efd");

        // Stock "0" hides the stock text and the controls and shows the sold-out text. Stock "-1"
        // hides only the stock text, keeping the controls. Any other stock shows both. INVISIBLE
        // still keeps the view's space.
        String stock = goods.get(position).getStockNum();
        if(stock.equals("0")||stock.equals("-1")){
            holder.stockText.setVisibility(View.INVISIBLE);
        }else{
            holder.stockText.setVisibility(View.VISIBLE);
        }
        if (stock.equals("0")) {
            holder.controlsLayout.setVisibility(View.INVISIBLE);
            holder.soldOutText.setVisibility(View.VISIBLE);

        } else {
            holder.controlsLayout.setVisibility(View.VISIBLE);
            holder.soldOutText.setVisibility(View.INVISIBLE);
        }


        // This is the same cart count by org good id that the add and remove listeners check, read
        // here through a static call.
        int selectedNum = OptionalMealActivity.getSelectedItemCountById(Integer.valueOf(goods.get(position).getOrgGoodId()));
        if (selectedNum > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.countText.setText(selectedNum + "");
        } else{
            // With nothing selected, the good's own num decides whether the count and minus button
            // show; both branches also ask refresher to redraw.
            if(goods.get(position)!=null){

                if(goods.get(position).getNum()<1){
                    holder.countText.setVisibility(View.GONE);
                    holder.removeButton.setVisibility(View.GONE);
                    refresher.notifyDataSetChanged();
                }else {

                    holder.countText.setVisibility(View.VISIBLE);
                    holder.removeButton.setVisibility(View.VISIBLE);
                    holder.countText.setText(String.valueOf(goods.get(position).getNum()));
                    refresher.notifyDataSetChanged();
                }
            } else{
                holder.countText.setVisibility(View.INVISIBLE);
                holder.removeButton.setVisibility(View.INVISIBLE);
            }
        }

        // A null URL shows the placeholder, so a recycled row drops the image of the item it
        // showed before.
        imageLoader.displayImage(goods.get(position).getImageUrl1(), holder.goodImage, this.displayOptions);


        // New listeners are attached on every bind so that the position and holder they hold match
        // this row after recycling.
        holder.addButton.setOnClickListener(new GoodsAddClickListener(this, position, holder));
        holder.removeButton.setOnClickListener(new GoodsRemoveClickListener(this, position, holder));

        return convertView;
    }


}
