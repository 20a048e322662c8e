/*
 * Shows the coupons passed in by the caller and returns the user's choice as a result. The list,
 * the discount text, the usable count and the current selection all come from intent extras. A tap
 * on a usable coupon or on the no-coupon button ends the screen through selectResult. Back
 * finishes without a result, which Android reports as RESULT_CANCELED.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.adapter.SelectCouponAdapter;
import com.ixsalia.bean.MyCouponBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * 提交订单时选优惠券。返回 selectpotion：0 不使用，n 为列表第 n 张（从 1 数起）。
 */
public class UseTicketActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ArrayList<MyCouponBean> coupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_ticket);
        coupons = getIntent().getParcelableArrayListExtra("arraylist");
        ((TextView) findViewById(R.id.useticket_discount)).setText("满减优惠：￥" + getIntent().getStringExtra("discount"));
        ((TextView) findViewById(R.id.useticket_canuse)).setText("可用优惠券：" + getIntent().getIntExtra("canuseTicket", 0) + "张");
        findViewById(R.id.top_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.useticket_nouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectResult(0);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.useticket_list);
        SelectCouponAdapter adapter = new SelectCouponAdapter(this, coupons, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The clicked row's adapter position indexes coupons; only canUse "1" is accepted,
                // and any other value just shows a toast.
                int position = mRecyclerView.getChildAdapterPosition(view);
                if ("1".equals(coupons.get(position).getCanUse())) {
                    // Shifted by one so 0 stays free for no coupon: the third row, position 2,
                    // returns 3.
                    selectResult(position + 1);
                } else {
                    showToast(UseTicketActivity.this, "未达到使用金额", 1);
                }
            }
        });
        // The input key is spelled selectPostion and the result key selectpotion, so callers must
        // use each exactly; a missing extra gives -1.
        adapter.setSelectedPosition(getIntent().getIntExtra("selectPostion", -1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    private void selectResult(int selectpotion) {
        Intent intent = new Intent();
        intent.putExtra("selectpotion", selectpotion);
        setResult(RESULT_OK, intent);
        finish();
    }
}
