/*
 * Holds one invite row's text views so MyInviteAdapter looks them up only once per inflated row.
 */
package com.ixsalia.activity;

import android.widget.TextView;

final class MyInviteViewHolder {

    final MyInviteAdapter adapter;

    MyInviteViewHolder(MyInviteAdapter adapter) {
        this.adapter = adapter;
    }

	TextView tv_time;
	TextView tv_acount;
	TextView tv_name;
	TextView tv_yuan;
	TextView tv_yuanyuan;
}
