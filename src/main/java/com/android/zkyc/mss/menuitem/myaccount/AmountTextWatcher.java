/*
 * Mirrors each edit of RechargeActivity's amount input into the activity. The trimmed text, cut to
 * at most one decimal digit, becomes productId. Two text views show that amount and the amount
 * times 100, each with a fixed suffix. Two or more decimal digits also show the tip and make the
 * pay button unclickable.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.android.maqi.lib.loader3.Logger;

class AmountTextWatcher implements TextWatcher {

	final RechargeActivity activity;
	
	AmountTextWatcher(RechargeActivity rechargeactivity)
	{
		activity = rechargeactivity;
	}
	
	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public void afterTextChanged(Editable editable)
	{
		try
		{
			String s = activity.rechargeMoneyInput.getText().toString().trim();
			int i = s.indexOf(".");
			if(i >= 0)
			{
				String s1 = s.substring(i);
				Logger.log((new StringBuilder("SubString=")).append(s1).append("  money=").append(activity.productId).toString());
				// s1 keeps the dot, so a length over 2 means two or more decimals: "5.55" gives s1
				// ".55" and productId "5.5", and pay is blocked. Input without a dot leaves the
				// tip and button as they were.
				if(s1.length() > 2)
				{
					activity.productId = s.substring(0, i + 2);
					activity.rechargeTipText.setVisibility(View.VISIBLE);
					activity.payButton.setClickable(false);
				} else
				{
					activity.productId = s;
					activity.payButton.setClickable(true);
					activity.rechargeTipText.setVisibility(View.INVISIBLE);
				}
			} else
			{
				activity.productId = s;
			}
			// Parsing normalises productId, so "5.5" shows 5.5 and a count of "550.0". Empty or
			// "." input throws here and is ignored, which leaves the views unchanged while
			// productId holds the raw text.
			float f = Float.parseFloat(activity.productId);
			RechargeActivity rechargeactivity = activity;
			String s2 = (new StringBuilder()).append("").append(f).toString();
			rechargeactivity.productId = s2;
			TextView textview = activity.rechargeMoneyText;
			StringBuilder stringbuilder = (new StringBuilder()).append("");
			float f1 = f;
			String s3 = String.valueOf(f1);
			CharSequence charsequence = stringbuilder.append(s3).append("\u5143").toString();
			textview.setText(charsequence);
			TextView textview1 = activity.rechargeCountText;
			StringBuilder stringbuilder1 = (new StringBuilder()).append("");
			float f2 = f * 100f;
			String s4 = String.valueOf(f2);
			CharSequence charsequence1 = stringbuilder1.append(s4).append("\u4E2A").toString();
			textview1.setText(charsequence1);
		}
		catch(NumberFormatException numberformatexception) { }
	}

}
