/*
 * Draws TicketSelectAactivity.tickets as card rows in the same row layout the coupon list uses,
 * keeping child views in a TicketViewHolder stored as each row's tag. Unlike CouponListAdapter it
 * ignores stat: "01" cards are coloured only by face-value tier, "02" cards get the purple style,
 * and no suffix view is looked up or restyled. Merchant, name, date and usage condition are set on
 * every row.
 */
package com.ixsalia.tickets;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;

class TicketSelectAdapter extends BaseAdapter {
	/**
	 * Owner of the tickets list; count and items are read from it on every call.
	 */
	final TicketSelectAactivity activity;

	TicketSelectAdapter(TicketSelectAactivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions in tickets, which match the index onItemClick reads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketViewHolder holder = null;
		// Child views are looked up once per inflated row; a recycled row returns its holder from
		// getTag.
		if (convertView == null) {
			holder = new TicketViewHolder(activity);
			convertView = View.inflate(activity, R.layout.allticket_list_row,
					null);
			holder.cardLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item_bg);// 卡片背景
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);// 名字
			holder.symbolText = (TextView) convertView
					.findViewById(R.id.currency_symbol);// 符号
			holder.faceValueText = (TextView) convertView
					.findViewById(R.id.tv_amount);// 面值
			holder.validDateText = (TextView) convertView
					.findViewById(R.id.tv_valid_date);// 有效日期
			holder.useCondText = (TextView) convertView
					.findViewById(R.id.tv_ticket_status);// 使用限制
			holder.leftIcon = (ImageView) convertView
					.findViewById(R.id.iv_left_icon);// 左面值
			holder.rightIcon = (ImageView) convertView
					.findViewById(R.id.iv_right_icon);// 有限制状态
			holder.merchantText = (TextView) convertView
					.findViewById(R.id.tv_merchant);// 商户名字
			holder.normalLayout = (LinearLayout) convertView
					.findViewById(R.id.data_layout);// 普通优惠
			holder.discountLayout = (LinearLayout) convertView
					.findViewById(R.id.discount_ticket_layout);// 折扣优惠

			holder.integerText = (TextView) convertView
					.findViewById(R.id.tv_coupon_amount);// 折扣效果文字的整数部分
			holder.decimalText = (TextView) convertView
					.findViewById(R.id.tv_coupon_amount_float);// 小数部分
			convertView.setTag(holder);
		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}
		// An entry whose couponsModus is neither "01" nor "02" keeps the colours, layouts and
		// amount text of the row's earlier use.
		if ("01".equals(activity.tickets.get(position).get("couponsModus"))) {// 优惠券模板（01券码2券XX金额
			String value = activity.tickets.get(position).get("faceValue");
			// Same tiers as the coupon list: "150" gives red, "25.5" gives green and "3" gives
			// blue, while a negative value keeps the earlier styling.
			if (Double.valueOf(value) >= 100) {
				holder.cardLayout
						.setBackgroundResource(R.drawable.red_item_normal);
				holder.nameText.setTextColor(Color.parseColor("#494b53"));
				holder.symbolText.setTextColor(Color.parseColor("#ff7274"));
				holder.faceValueText.setTextColor(Color.parseColor("#ff7274"));
				holder.validDateText.setTextColor(Color.parseColor("#949494"));
				holder.useCondText.setTextColor(Color.parseColor("#949494"));
				holder.leftIcon
						.setImageResource(R.drawable.icon_usedsubject_red_subject_h);
				holder.rightIcon
						.setImageResource(R.drawable.icon_usedsubject_red_subject_h);
			} else if (Double.valueOf(value) >= 10) {
				holder.cardLayout
						.setBackgroundResource(R.drawable.green_item_normal);
				holder.nameText.setTextColor(Color.parseColor("#494b53"));
				holder.symbolText.setTextColor(Color.parseColor("#24ce88"));
				holder.faceValueText.setTextColor(Color.parseColor("#24ce88"));
				holder.validDateText.setTextColor(Color.parseColor("#949494"));
				holder.useCondText.setTextColor(Color.parseColor("#949494"));
				holder.leftIcon
						.setImageResource(R.drawable.icon_usedsubject_green_subject_h);
				holder.rightIcon
						.setImageResource(R.drawable.icon_usedsubject_green_subject_h);
			} else if (Double.valueOf(value) >= 0) {
				holder.cardLayout
						.setBackgroundResource(R.drawable.blue_item_normal);
				holder.nameText.setTextColor(Color.parseColor("#494b53"));
				holder.symbolText.setTextColor(Color.parseColor("#1fb3ff"));
				holder.faceValueText.setTextColor(Color.parseColor("#1fb3ff"));
				holder.validDateText.setTextColor(Color.parseColor("#949494"));
				holder.useCondText.setTextColor(Color.parseColor("#949494"));
				holder.leftIcon
						.setImageResource(R.drawable.icon_usedsubject_blue_subject_h);
				holder.rightIcon
						.setImageResource(R.drawable.icon_usedsubject_blue_subject_h);
			}
			holder.faceValueText.setText(activity.tickets.get(position)
					.get("faceValue"));
			// 显示普通优惠券
			holder.normalLayout.setVisibility(View.VISIBLE);
			holder.discountLayout.setVisibility(View.GONE);
		} else if ("02".equals(activity.tickets.get(position).get(
				"couponsModus"))) {// 优惠券模板（01券码2券XX金额
			// 显示折扣优惠券
			holder.discountLayout.setVisibility(View.VISIBLE);
			// "02" cards get the purple scheme whatever their face value, and the symbol and
			// amount views keep their old colours.
			holder.normalLayout.setVisibility(View.GONE);
			holder.cardLayout
					.setBackgroundResource(R.drawable.purple_item_normal);
			holder.nameText.setTextColor(Color.parseColor("#494b53"));
			holder.validDateText.setTextColor(Color.parseColor("#949494"));
			holder.useCondText.setTextColor(Color.parseColor("#949494"));
			holder.leftIcon
					.setImageResource(R.drawable.icon_usedsubject_purple_subject_h);
			holder.rightIcon
					.setImageResource(R.drawable.icon_usedsubject_purple_subject_h);
			// "7.5" fills integerText with "7" and decimalText with ".5"; a value without a dot,
			// or null, goes into integerText as it is, and decimalText is cleared.
			if (activity.tickets.get(position).get("faceValue") != null
					&& activity.tickets
							.get(position).get("faceValue").contains(".")) {
				String[] values = activity.tickets.get(position).get("faceValue")
						.toString().split("\\.");
				holder.integerText.setText(values[0]);
				holder.decimalText.setText("." + values[1]);
			} else {
				holder.integerText.setText(activity.tickets.get(position).get("faceValue"));
				holder.decimalText.setText("");
			}
		}
		holder.merchantText
				.setText(activity.tickets.get(position).get("merCustName"));
		holder.nameText.setText(activity.tickets.get(position).get("couponsName"));
		holder.validDateText.setText(activity.tickets.get(position)
				.get("validDate"));
		// A non-empty condition shows both its text and the right icon; null or empty hides both.
		if (activity.tickets.get(position).get("useCond") != null
				&& activity.tickets.get(position)
						.get("useCond").length() > 0) {
			holder.useCondText.setText(activity.tickets.get(position).get("useCond"));
			holder.useCondText.setVisibility(View.VISIBLE);
			holder.rightIcon.setVisibility(View.VISIBLE);
		} else {
			holder.useCondText.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
