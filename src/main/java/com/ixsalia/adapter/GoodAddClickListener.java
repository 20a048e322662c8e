/*
 * Handles a tap on a goods row's add button in FoodsProductAdapter, checking purchase limits
 * before adding one unit to the cart. It looks up the item's category in OptionalMealActivity's
 * static limit map. It then stops with a toast if the overall limit flag is set, the category
 * limit is reached, the per-item limit is reached, or stock is used up, in that order. On success
 * it calls OptionalMealActivity.handlerCarNum with 1, refreshes the activity's bottom data and
 * rebinds the list.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.activity.OptionalMealActivity;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.utils.ToastHelper;

class GoodAddClickListener implements View.OnClickListener{
    final FoodsProductGoodViewHolder holder;
    final int position;

    GoodAddClickListener(FoodsProductGoodViewHolder item, int pos) {
        holder = item;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // This code must have an entry in catograylimitMap; a missing key makes the two get calls
        // below throw.
        String catogaryCode = ((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position))
                .getGoodTypeCode();
        //总品类限定数
        int catalogCount = OptionalMealActivity.catograylimitMap
                .get(catogaryCode).getCount();
        //大品类菜品限定数
        String totalCategoryLimitCount = OptionalMealActivity.catograylimitMap
                .get(catogaryCode).getTypeGoodLimit();
        String mealType = "";
        Boolean isMeal = false;
        // Any code other than "01" gets the same label as "02"; the label only feeds toast text.
        // getMealType must be non-null.
        if(((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getMealType().equals("01")){
            mealType="早餐";
        }else if(((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getMealType().equals("02")){
            mealType="工作餐(中餐或晚餐)";
        }else{
            mealType="工作餐(中餐或晚餐)";
        }
        // The overall limit is checked first, so its toast takes precedence over every other
        // check.
        if(OptionalMealActivity.isTotalgoodLimit){
            ToastHelper.showToast(holder.foodsProductAdapter.activity,
                    "本日"+mealType+"限购" + OptionalMealActivity.mTotalGoodLimit
                    + "份", Toast.LENGTH_LONG);
            return;
        }
        // 用于控制总品类限购
        if (totalCategoryLimitCount.equals("0")) {
            isMeal = false;
        } else {
            // A limit of "0" skips this check. Example: limit "3" with catalogCount 2 passes (3 >
            // 2), while catalogCount 3 blocks the add. Non-numeric text makes Integer.valueOf
            // throw.
            if (Integer.valueOf(totalCategoryLimitCount) > catalogCount) {
                isMeal = false;
            } else {
                isMeal = true;
            }
        }
        if (isMeal) {
            ToastHelper.showToast(holder.foodsProductAdapter.activity,
                    "本日" + OptionalMealActivity.catograyLimitType + "限购"
                            + OptionalMealActivity.catograyLimitCount + "份",
                    Toast.LENGTH_LONG);
            return;
        }

        //单品限购数
        String goodLimitCount = ((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position))
                .getCmpsGoodLimit();
        //如果限购数为零，不限购
        if (goodLimitCount.equals("0")) {

            // With no per-item limit only stock can block: num at or above stockNum shows the
            // toast unless stockNum is "-1". Example: num 5 with stock "5" blocks, and stock "-1"
            // adds. stockNum is parsed before the "-1" test, so it must be numeric.
            if((((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getNum())
                    >= Integer.valueOf(((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getStockNum())
                    && !((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getStockNum().equals("-1")){
                        ToastHelper.showToast(holder.foodsProductAdapter.activity,
                    "您购买的"+mealType+"，已超过上限",Toast.LENGTH_LONG);
            }else{
                // Cart update comes first, then the bottom data, then a full rebind so every row's
                // count text matches the cart.
                OptionalMealActivity.handlerCarNum(1, (GoodInfoListEntity) holder.foodsProductAdapter.items.get(position));
                holder.foodsProductAdapter.activity.setBottomData();
                holder.foodsProductAdapter.notifyDataSetChanged();
            }
        }else {

            // The per-item limit is checked before stock. Example: num 2 with limit "2" shows the
            // item's limit toast and adds nothing.
            if(((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getNum() >= Integer.valueOf(goodLimitCount)){
                ToastHelper.showToast(holder.foodsProductAdapter.activity,
                        "本日" + ((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getGoodName() + "限购"
                                + goodLimitCount + "份",
                        Toast.LENGTH_LONG);
            }else{
                // Same stock test as in the branch without a per-item limit.
                if((((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getNum())
                        >= Integer.valueOf(((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getStockNum())
                        && !((GoodInfoListEntity) holder.foodsProductAdapter.items.get(position)).getStockNum().equals("-1")){
                    ToastHelper.showToast(holder.foodsProductAdapter.activity,
                            "您购买的"+mealType+"，已超过上限",Toast.LENGTH_LONG);
                }else{
                    OptionalMealActivity.handlerCarNum(1, (GoodInfoListEntity) holder.foodsProductAdapter.items.get(position));
                    holder.foodsProductAdapter.activity.setBottomData();
                    holder.foodsProductAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
