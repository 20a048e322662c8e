/*
 * Binds each entry of MyInviteActivity.dataList to a list_invite_item row, reading the activity's
 * list and nowSelectTab directly instead of holding its own copy. Each row view is inflated once,
 * and its text views are cached in a MyInviteViewHolder kept as the view's tag.
 */
package com.ixsalia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalia.R;

class MyInviteAdapter extends BaseAdapter {

    final MyInviteActivity activity;

    MyInviteAdapter(MyInviteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count follows dataList, so the activity must call notifyDataSetChanged after
        // changing the list.
        return activity.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyInviteViewHolder viewHodler;
        // A recycled view already carries its holder, so only new rows inflate and look up their
        // text views.
        if (convertView == null) {
            viewHodler = new MyInviteViewHolder(this);
            convertView = View.inflate(activity._activity,
                    R.layout.list_invite_item, null);

            // 定义View
            viewHodler.tv_acount = (TextView) convertView
                    .findViewById(R.id.tv_acount);
            viewHodler.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHodler.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewHodler.tv_yuan = (TextView) convertView
                    .findViewById(R.id.tv_yuan);
            viewHodler.tv_yuanyuan = (TextView) convertView
                    .findViewById(R.id.tv_yuanyuan);

            convertView.setTag(viewHodler);
        } else {
            viewHodler = (MyInviteViewHolder) convertView.getTag();
        }

        // 显示字符串包装
        String usermp = activity.dataList.get(position).get("usrMp").toString()
                .substring(0, 3)
                + "*****"
                + activity.dataList.get(position).get("usrMp").toString()
                .substring(8, 11);
        // The masked account above keeps characters 0–2 and 8–10 of usrMp around five asterisks;
        // e.g. "abcdefghijk" gives "abc*****ijk". This means usrMp needs at least 11 characters. A
        // missing usrName or registTime prints as "null".
        String username = "" + activity.dataList.get(position).get("usrName");
        String registTime = "" + activity.dataList.get(position).get("registTime");

        // 设置显示
        viewHodler.tv_acount.setText("\u5e10\u53f7: " + usermp);
        viewHodler.tv_name.setText("\u59d3\u540d: " + username);
        viewHodler.tv_time.setText(registTime + "");

        // 奖励柜台显示金额
        if (activity.nowSelectTab == 1) {
            viewHodler.tv_yuan.setVisibility(View.VISIBLE);
            viewHodler.tv_yuanyuan.setVisibility(View.VISIBLE);
            viewHodler.tv_yuan.setText("" + activity.dataList.get(position).get("rewardAmt"));
        } else {
            // INVISIBLE rather than GONE keeps the amount's space in the row layout.
            viewHodler.tv_yuan.setVisibility(View.INVISIBLE);
            viewHodler.tv_yuanyuan.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
