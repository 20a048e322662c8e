/*
 * Caches the child views of one selection row so TicketSelectAdapter looks them up only when the
 * row is inflated; the adapter fills every field, and the constructor only stores the activity.
 */
package com.ixsalia.tickets;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TicketViewHolder {
	public LinearLayout cardLayout;// 卡片背景
	public TextView nameText;// 名字
	public TextView symbolText;// 符号
	public TextView faceValueText;// 面值
	public TextView validDateText;// 有效日期
	public TextView useCondText;// 使用限制
	public ImageView leftIcon;// 左面值
	public ImageView rightIcon;// 有限制状态
	public TextView merchantText;// 商户名字
	LinearLayout normalLayout;// 普通优惠
	LinearLayout discountLayout;// 折扣优惠
	TextView integerText;// 折扣效果文字的整数部分
	TextView decimalText;// 小数部分
	final TicketSelectAactivity activity;

	public TicketViewHolder(TicketSelectAactivity activity) {
		this.activity = activity;
	}
}
