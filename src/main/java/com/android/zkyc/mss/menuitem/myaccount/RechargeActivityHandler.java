/*
 * Handles the two replies RechargeActivity acts on, switching on message.what. Code 29 carries
 * fresh user data: it is stored in LoginState, the coin balance is shown, and a recharge statistic
 * is sent whose channel label depends on the activity's payType. Code 49 carries the price list: a
 * PickerView of the money values is built, centred in wheelViewLayout, and its first entry
 * preselected, which sets productId and the amount and count texts. Other codes are ignored.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.jsonbean.MobileAccountPointBean;
import com.android.zkyc.mss.jsonbean.UserInfo;
import com.daltedor.picker.PickerView;
import com.minolio.mss.statistics.BaseStaticstics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RechargeActivityHandler extends Handler {
	
	final RechargeActivity activity;
	
    RechargeActivityHandler(RechargeActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    public void handleMessage(Message message)
    {
        UserInfo.UserData userdata;
        switch(message.what)
        {
        default:
            return;

        case 29:
            userdata = (UserInfo.UserData)message.obj;
            LoginState.userData = userdata;
            TextView textview = activity.userCoinText;
            UserInfo.UserData userdata1 = LoginState.userData;
            int s = userdata1.mx_coin;
            CharSequence charsequence = (new StringBuilder()).append(s).append("\u739B\u5947\u5E01").toString();
            textview.setText(charsequence);
            // payType 1, 2 and 3 map to the labels "mobile", "alipay" and "wxpay", and any other
            // value sends nothing. The last argument is productId, whatever amount the watcher or
            // the price list last left there.
            if(activity.payType == 1)
            {
                BaseStaticstics basestaticstics3 = BaseStaticstics.getInstance();
                String s3 = LoginState.userid;
                basestaticstics3.recharge(s3, "mobile", "", "", "", activity.productId);
                return;
            }
            if(activity.payType == 2)
            {
                BaseStaticstics basestaticstics2 = BaseStaticstics.getInstance();
                String s2 = LoginState.userid;
                basestaticstics2.recharge(s2, "alipay", "", "", "", activity.productId);
                return;
            }
            if(activity.payType == 3)
            {
                BaseStaticstics basestaticstics1 = BaseStaticstics.getInstance();
                String s1 = LoginState.userid;
                basestaticstics1.recharge(s1, "wxpay", "", "", "", activity.productId);
                return;
            }
            break;

        case 49:
            activity.pointList = (ArrayList)message.obj;
            // A null or empty list leaves the screen as it was.
            if(activity.pointList != null && activity.pointList.size() != 0)
            {
                List<String> arraylist = new ArrayList<>();
                MobileAccountPointBean.PointList pointlist;
                // The update clause runs after the body, so each entry's money is added only after
                // pointlist is assigned; arraylist keeps list order, which the picker index
                // follows.
                for(Iterator iterator = activity.pointList.iterator(); iterator.hasNext(); arraylist.add(pointlist.money))
                    pointlist = (MobileAccountPointBean.PointList)iterator.next();

                // -2 and 13 are WRAP_CONTENT and CENTER_IN_PARENT, so the picker is sized to its
                // content and centred in the layout.
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
                layoutparams.addRule(13);
                RechargeActivity rechargeactivity = activity;
                RechargeActivity rechargeactivity1 = activity;
                PickerView b1 = new PickerView(rechargeactivity1);
                rechargeactivity.wheelAdapter = b1;
                // The activity itself receives the picker's selection callbacks.
                activity.wheelAdapter.setListener(activity);
                PickerView b2 = activity.wheelAdapter;
                // Left and right padding are each 30% of the screen width, truncated: a width of
                // 1080 px gives 324 px per side.
                int i = AppInitializer.screenWidth;
                double d = (double)i * 0.3D;
                int j = (int)d;
                int k = (int)((double)i * 0.3D);
                b2.setContentPadding(j, 0, k, 0);
                activity.wheelAdapter.setItems(arraylist);
                activity.wheelAdapter.setInitPosition(0);
                activity.wheelAdapter.setTextSize(20F);
                activity.wheelViewLayout.addView(activity.wheelAdapter, layoutparams);
                // This preselection mirrors setInitPosition(0). productId takes the first entry's
                // mobile_product_id rather than its money, while the texts show its money: "10"
                // shows 10 with the currency suffix and a count of "1000.0".
                MobileAccountPointBean.PointList pointlist1 = (MobileAccountPointBean.PointList)activity.pointList.get(0);
                RechargeActivity rechargeactivity2 = activity;
                String s4 = pointlist1.mobile_product_id;
                rechargeactivity2.productId = s4;
                TextView textview1 = activity.rechargeMoneyText;
                StringBuilder stringbuilder = (new StringBuilder()).append("");
                String s5 = pointlist1.money;
                CharSequence charsequence1 = stringbuilder.append(s5).append("\u5143").toString();
                textview1.setText(charsequence1);
                // A non-numeric money value makes parseFloat throw here.
                float f = Float.parseFloat(pointlist1.money) * 100F;
                TextView textview2 = activity.rechargeCountText;
                StringBuilder stringbuilder1 = (new StringBuilder()).append("");
                String s6 = String.valueOf(f);
                CharSequence charsequence2 = stringbuilder1.append(s6).append("\u4E2A").toString();
                textview2.setText(charsequence2);
                return;
            }
            break;
        }
    }
    
}
