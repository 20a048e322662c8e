/*
 * Holds the three row views that BankCardAdapter looks up once and stores in each row's tag.
 */
package com.ixsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BankCardHolder{
	final BankCardAdapter adapter;
	public TextView nameText;
	public ImageView icon;
	public ImageView checkIcon;
	
	
	BankCardHolder(BankCardAdapter _adapter){
		adapter = _adapter;
	}
}
