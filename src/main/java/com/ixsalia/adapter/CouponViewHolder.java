/*
 * Binds one coupon row: the adapter-wide selectedType picks the icon and background, then the bean
 * fills the discount, threshold, name and validity texts.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.MyCouponBean;

public class CouponViewHolder extends CouponBaseViewHolder{
    final CouponAdapter couponAdapter;
    TextView discountText;
    ImageView icon;
    TextView startPriceText;
    TextView nameText;
    TextView validityText;
    LinearLayout background;
    public CouponViewHolder(CouponAdapter adapter, View viewitem) {
        super(adapter, viewitem);
        couponAdapter = adapter;
        discountText = (TextView)viewitem.findViewById(R.id.item_coupon_discount_price_text);
        icon = (ImageView)viewitem.findViewById(R.id.item_file_type_icon_image);
        startPriceText = (TextView)viewitem.findViewById(R.id.item_coupon_start_price_text);
        nameText = (TextView)viewitem.findViewById(R.id.item_coupon_name_text);
        validityText = (TextView)viewitem.findViewById(R.id.item_coupon_time_text);
        background = (LinearLayout)viewitem.findViewById(R.id.item_coupon_background);
    }
    public void bindCoupon(MyCouponBean couponBean) {
        // Because selectedType lives on the adapter, every coupon row shows the same state: "0"
        // hides the icon on gray, "1" shows the checked icon on green, and any other value shows
        // the unchecked icon on green.
        if(couponAdapter.selectedType.equals("0")){
            icon.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.shape_gray);
        }else if(couponAdapter.selectedType.equals("1")){
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.app_preferential_coupon_checked);
            background.setBackgroundResource(R.drawable.shape_green);
        }else{
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.app_preferential_coupon_checked_no);
            background.setBackgroundResource(R.drawable.shape_green);
        }
        // Appending an empty string turns a null object from the getter into the text "null"
        // instead of failing.
        discountText .setText(couponBean.getDiscountPrice()+"");
        // A start price of 50 reads 满50元可用.
        startPriceText .setText("满"+couponBean.getStartPrice()+"元可用");
        nameText .setText(couponBean.getActivName()+"");
        validityText .setText("有效期:"+couponBean.getValidityPeriod());
    }
    @Override
    public void bindData(Object o) {
        // The adapter passes a MyCouponBean for every coupon position, so this cast holds for rows
        // of type 1.
        bindCoupon((MyCouponBean)o);
    }
}
