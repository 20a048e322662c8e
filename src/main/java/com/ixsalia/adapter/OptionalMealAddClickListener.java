/*
 * Handles a tap on an OptionalGoodViewHolder's add button. It checks the overall limit flag, then
 * the category limit, then the per-item limit, and stops with a toast at the first that applies.
 * No stock count is checked here. On success it calls the activity's handlerCarNum with 1 and
 * true, notifies owner.mealAdapter.adapter and then calls refreshTotals.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.activity.OptionalMealActivity;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.utils.ToastHelper;

class OptionalMealAddClickListener implements View.OnClickListener{
    final OptionalGoodViewHolder owner;
    final int position;


    OptionalMealAddClickListener(OptionalGoodViewHolder item, int pos) {
        owner = item;
        position = pos;
    }

    @Override
    public void onClick(View v) {

        // The item's category code is the key into the activity's static category limit map. A
        // code with no entry there makes the get below throw.
        String catogaryCode = ((GoodInfoListEntity) owner.mealAdapter.items.get(position))
                .getGoodTypeCode();
        //总品类限定数
        int catalogCount = OptionalMealActivity.catograylimitMap
                .get(catogaryCode).getCount();
        //大品类菜品限定数
        String totalCategoryLimitCount = OptionalMealActivity.catograylimitMap
                .get(catogaryCode).getTypeGoodLimit();

        String mealType = "";
        Boolean isMeal = false;
        // Any code other than "01" gets the "02" label; getMealType must be non-null.
        if(((GoodInfoListEntity) owner.mealAdapter.items.get(position)).getMealType().equals("01")){
            mealType="早餐";
        }else if(((GoodInfoListEntity) owner.mealAdapter.items.get(position)).getMealType().equals("02")){
            mealType="工作餐(中餐或晚餐)";
        }else{
            mealType="工作餐(中餐或晚餐)";
        }

        // Checked before the category and item limits, so its toast takes precedence.
        if(owner.mealAdapter.activity.isTotalgoodLimit){
            ToastHelper.showToast(owner.mealAdapter.activity,
                    "本日"+mealType+"限购" + owner.mealAdapter.activity.mTotalGoodLimit
                     + "份", Toast.LENGTH_LONG);
            return;
        }


        // 用于控制总品类限购
        if (totalCategoryLimitCount.equals("0")) {
            isMeal = false;
        } else {
            // Example: limit "4" with count 4 makes 4 > 4 false, so isMeal becomes true and the
            // add is refused; count 3 passes. Limit "0" never blocks.
            if (Integer.valueOf(totalCategoryLimitCount) > catalogCount) {
                isMeal = false;
            } else {
                isMeal = true;
            }
        }
        if (isMeal) {
            ToastHelper.showToast(owner.mealAdapter.activity,
                    "本日" + owner.mealAdapter.activity.catograyLimitType + "限购"
                            + owner.mealAdapter.activity.catograyLimitCount + "份",
                    Toast.LENGTH_LONG);
            return;
        }
        //单品限购数
        String goodLimitCount = ((GoodInfoListEntity) owner.mealAdapter.items.get(position))
                .getCmpsGoodLimit();

        //如果限购数为零，不限购
        if (goodLimitCount.equals("0")) {

            // With no per-item limit the unit is added directly. The order is cart update, then
            // list notify, then refreshTotals.
            owner.mealAdapter.activity.handlerCarNum(1, ((GoodInfoListEntity) owner.mealAdapter.items.get(position)), true);
            owner.mealAdapter.adapter.notifyDataSetChanged();
            owner.mealAdapter.refreshTotals();

        } else {

            // Example: num 1 with limit "1" shows the item's limit toast; num 0 adds a unit.
            if( ((GoodInfoListEntity) owner.mealAdapter.items.get(position)).getNum() >= Integer.valueOf(goodLimitCount)){
                ToastHelper.showToast(owner.mealAdapter.activity,
                        "本日" + ((GoodInfoListEntity) owner.mealAdapter.items.get(position)).getGoodName() + "限购"
                                + goodLimitCount + "份",
                        Toast.LENGTH_LONG);
            }else{
                owner.mealAdapter.activity.handlerCarNum(1, ((GoodInfoListEntity) owner.mealAdapter.items.get(position)), true);
                owner.mealAdapter.adapter.notifyDataSetChanged();
                owner.mealAdapter.refreshTotals();
            }
        }
    }
}
