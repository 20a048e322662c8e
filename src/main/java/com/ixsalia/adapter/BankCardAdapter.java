/*
 * Renders a ListView of payment options, each a map read by the keys "bankId", "payMethod" and
 * "payFlag". A row without bankId becomes the new-card entry. The "wallet" id compares a balance
 * parsed from the payMethod text against the optional amount. Other ids show their name and an
 * icon looked up by name. Rows are recycled through a BankCardHolder kept in the view's tag.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.utils.DrawableResolver;

import java.util.HashMap;
import java.util.List;

public class BankCardAdapter extends BaseAdapter{
	
    private List<HashMap<String,String>> bankList;
    private Context context;
    /**
     * Amount to pay as text; it stays null with the two-argument constructor, and getView then
     * skips the balance check.
     */
    private String amount;
    
    
	public BankCardAdapter(Context context, List<HashMap<String,String>> bankList) {
		super();
		this.context = context;
		this.bankList = bankList;
	}
	
	public BankCardAdapter(Context context, List<HashMap<String,String>> bankList,String amount) {
		super();
		this.context = context;
		this.bankList = bankList;
		this.amount = amount; 
	}
	
	private void setBankIcon(ImageView icon, String bankId){
		
		// The wallet id maps to a fixed drawable. Any other id is resolved by name, and a result
		// of 0 means no such drawable, so the icon is hidden. The found-icon branch relies on
		// getView having already made the icon visible.
		if(bankId.equals("wallet")){
			icon.setImageResource(R.drawable.bank_wallet);
			icon.setVisibility(View.VISIBLE);
		}else if(getBankIconRes(bankId) != 0){
			icon.setImageResource(getBankIconRes(bankId));
		}else{
			icon.setVisibility(View.INVISIBLE);
		}
    }

    //获得银行图标的资源ID
    public int getBankIconRes(String bankId){
        // For example, bankId "abc" looks up a drawable named "iconabcbank".
        return DrawableResolver.getDrawableId(context, "icon" + bankId + "bank");
    }
	
	@Override
	public int getCount() {
		return bankList.size();
	}

	@Override
	public Object getItem(int position) {
		return bankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		BankCardHolder holder = null;
			
		// On first use the row is inflated and its three views are cached in a holder on the tag.
		// Recycled rows reuse that holder, so each lookup runs once per view.
		if(contentView == null){
			holder = new BankCardHolder(this);
			contentView = LayoutInflater.from(context).inflate(R.layout.item_bank_record, null);   
			holder.nameText = (TextView) contentView.findViewById(R.id.bank_name);
			holder.icon = (ImageView) contentView.findViewById(R.id.bank_icon);
			holder.checkIcon = (ImageView) contentView.findViewById(R.id.bank_icon_check);
			contentView.setTag(holder);
		}else{
			holder = (BankCardHolder) contentView.getTag();
		}
		String bankId = bankList.get(position).get("bankId"); 
		String bankName =  bankList.get(position).get("payMethod");
		// A missing bankId marks the add-new-card row, drawn with a fixed label and color and with
		// the check icon shown.
		if(bankId == null){
			holder.nameText.setText("使用新卡支付");
			holder.nameText.setTextColor(Color.parseColor("#1d84ee"));
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.bank_icon_add);
			holder.icon.setVisibility(View.INVISIBLE);
		}else{
			// These resets run for every card row, because a recycled view keeps whatever color
			// and visibility the previous row set.
			holder.nameText.setTextColor(Color.parseColor("#7f8186"));
			holder.checkIcon.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			if("wallet".equals(bankId)){
				if(amount != null && amount.length() > 0){
					try{
						float amountF = Float.parseFloat(amount);
						float balance = 0.00f;
						// Commas are stripped, then the characters from index 6 up to but not
						// including the last one are parsed: "abcdef1,234.5x" becomes
						// "abcdef1234.5x" and yields 1234.5. With six or fewer characters the
						// balance stays 0, so any positive amount counts as not covered.
						if(bankName != null && bankName.length() > 6){
							String plainName = bankName.replaceAll(",", "");
    						String balanceS = plainName.substring(6, plainName.length()-1);
    						balance = Float.parseFloat(balanceS);
						} 
						// A balance below the amount greys the row and shows the add icon.
						// Otherwise the text from index 3 up to the last character is tinted with
						// balance_txt, and the wallet icon is shown.
						if(balance < amountF){
							holder.nameText.setText(bankName);
							holder.nameText.setTextColor(Color.parseColor("#e0e0e0"));
							holder.icon.setImageResource(R.drawable.bank_icon_add);
						}else{
							SpannableString redBankName = new SpannableString(bankName);
		    				ForegroundColorSpan back = new ForegroundColorSpan(context.getResources().getColor(R.color.balance_txt));
		    				redBankName.setSpan(back,3, redBankName.length()-1 , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.nameText.setText(redBankName);
							holder.icon.setImageResource(R.drawable.bank_wallet);	
						}
					}catch(NumberFormatException e){
						// If the amount or the balance text does not parse, the name is still
						// tinted the same way.
						SpannableString redBankName = new SpannableString(bankName);
	    				ForegroundColorSpan back = new ForegroundColorSpan(context.getResources().getColor(R.color.balance_txt));
	    				redBankName.setSpan(back,3, redBankName.length()-1 , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						holder.nameText.setText(redBankName);						
						e.printStackTrace();
					}
				}else{
					holder.icon.setImageResource(R.drawable.bank_wallet);
					holder.nameText.setText(bankName);
				}			
			}else{
				holder.nameText.setText(bankName);
				setBankIcon(holder.icon, bankId == null? "add":bankList.get(position).get("bankId"));
			}
			String payFlag = bankList.get(position).get("payFlag");
			// A payFlag of "N" overrides whichever text color the branches above chose with the
			// grey shade.
			if("N".equals(payFlag)){//置灰
				holder.nameText.setTextColor(Color.parseColor("#e0e0e0"));				
			}
		}
		return contentView;
	}
}
