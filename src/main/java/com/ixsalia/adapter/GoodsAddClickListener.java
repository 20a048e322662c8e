/*
 * Handles a tap on a goods row's plus button by running a chain of purchase checks. Each refusal
 * shows a toast; if every check passes, one unit of the good is added to the cart. The checks run
 * in a fixed order: user type, then three limit flags on OptionalMealActivity, then the good's own
 * limit, then stock. The first check that fails stops the chain. A successful add calls the
 * activity's handlerCarNum and then redraws the category list through the adapter's refresher.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.session.UserSession;
import com.ixsalia.utils.ToastHelper;

class GoodsAddClickListener
        implements View.OnClickListener {
    GoodsAddClickListener(OptionalMealGoodsAdapter adapter, int position, GoodViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View view) {

        // User type "2" may not buy anything, so the toast is the only effect; getUserType must
        // not return null here.
        if(UserSession.getInstance().getUserType().equals("2"))
        {
            ToastHelper.showToast(adapter.activity,"\u62b1\u6b49\uff0c\u60a8\u65e0\u6cd5\u8d2d\u4e70\u9910\u54c1\uff01",Toast.LENGTH_LONG);
        } else
        {
            // The meal label only feeds the toast texts: meal type "01" gets one label, and every
            // other type, "02" included, gets the second.
            String mealTypeStr = "";
            if(adapter.goods.get(position).getMealType().equals("01")){
                mealTypeStr = "\u65e9\u9910";
            }else if(adapter.goods.get(position).getMealType().equals("02")){
                mealTypeStr = "\u5de5\u4f5c\u9910(\u4e2d\u9910\u6216\u665a\u9910)";
            }else{
                mealTypeStr = "\u5de5\u4f5c\u9910(\u4e2d\u9910\u6216\u665a\u9910)";
            }

            // The three activity flags are tested in this order and the first true one refuses the
            // add, so a later flag is never reported while an earlier one is set.
            if(adapter.activity.isTotalgoodLimit){              //当天有限购数量（早餐或工作餐）

                ToastHelper.showToast(adapter.activity,"\u672c\u65e5"+mealTypeStr+"\u9650\u8d2d"+adapter.activity.mTotalGoodLimit+"\u4efd",Toast.LENGTH_LONG);
            }else if(adapter.activity.dayLimitCount){           //判断是否管控单天购买上限数量
                ToastHelper.showToast(adapter.activity,"\u60a8\u5df2\u8d2d\u4e70"+adapter.activity.hasBuyNum+"\u6b21"+mealTypeStr+"\uff0c\u5df2\u8fbe\u5f53\u65e5\u8d2d\u4e70\u4e0a\u9650",Toast.LENGTH_LONG);
            }else if(adapter.activity.isLimitCount){            //判断是否限制餐支类型
                ToastHelper.showToast(adapter.activity,"\u672c\u65e5"+adapter.activity.catograyLimitType+"\u9650\u8d2d"+adapter.activity.catograyLimitCount+"\u4efd",Toast.LENGTH_LONG);
            }else{


                // A limit of "0" means the good has no limit of its own and only stock is checked.
                // Any other value must parse as an int, or Integer.valueOf throws
                // NumberFormatException.
                String goodLimit = adapter.goods.get(position).getCmpsGoodLimit();
                if(goodLimit.equals("0")){
                    //判断商品库存是否足够
                    if(adapter.goods.get(position).getNum()>=Integer.valueOf(adapter.goods.get(position).getStockNum())
                            &&!adapter.goods.get(position).getStockNum().equals("-1")){
                        // Reached when the count already equals or passes the stock, unless stock
                        // is "-1". Example: with num 3, stock "3" refuses since 3 >= 3, while
                        // stock "-1" passes because its equals test cancels the true result of 3
                        // >= -1.
                        ToastHelper.showToast(adapter.activity,"\u60a8\u8d2d\u4e70\u7684"+mealTypeStr+"\uff0c\u5df2\u8d85\u8fc7\u4e0a\u9650",Toast.LENGTH_LONG);

                    } else {
                        // A cart count below 1 means this is the first unit, so the minus button
                        // and count are made visible at once rather than waiting for the next
                        // getView.
                        if(adapter.activity.getSelectedItemCountById(Integer.valueOf(adapter.goods.get(position).getOrgGoodId()))<1){
                            holder.removeButton.setVisibility(View.VISIBLE);
                            holder.countText.setVisibility(View.VISIBLE);
                        }
                        // The cart changes before the redraw so that the refreshed rows read the
                        // new count.
                        adapter.activity.handlerCarNum(1,adapter.goods.get(position), true);
                        adapter.refresher.notifyDataSetChanged();
                    }
                }else{

                    // Example: a limit of "2" refuses when num is 2, while num 1 goes on to the
                    // stock check.
                    if(adapter.goods.get(position).getNum()>=Integer.valueOf(goodLimit)){           //判断是否超过商品限购数量
                        ToastHelper.showToast(adapter.activity,"\u672c\u65e5"+adapter.goods.get(position).getGoodName()+"\u9650\u8d2d"+goodLimit+"\u4efd",Toast.LENGTH_LONG);
                    }else{
                        //判断商品库存是否足够
                        if(adapter.goods.get(position).getNum()>=Integer.valueOf(adapter.goods.get(position).getStockNum())
                                &&!adapter.goods.get(position).getStockNum().equals("-1")){
                            ToastHelper.showToast(adapter.activity,"\u60a8\u8d2d\u4e70\u7684"+mealTypeStr+"\uff0c\u5df2\u8d85\u8fc7\u4e0a\u9650",Toast.LENGTH_LONG);

                        }else {
                            if(adapter.activity.getSelectedItemCountById(Integer.valueOf(adapter.goods.get(position).getOrgGoodId()))<1){
                                holder.removeButton.setVisibility(View.VISIBLE);
                                holder.countText.setVisibility(View.VISIBLE);
                            }
                            adapter.activity.handlerCarNum(1,adapter.goods.get(position), true);
                            adapter.refresher.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Row index captured at bind time; getView attaches a new listener on every bind, so it
     * follows the recycled row.
     */
    final int position;
    final GoodViewHolder holder;
    final OptionalMealGoodsAdapter adapter;
}
