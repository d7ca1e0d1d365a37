/*
 * Shows the battery charge as one of ten icons: each battery broadcast's level is scaled to tenths
 * and used to pick a drawable for the ImageView passed to the constructor.
 */
package com.android.zkyc.mss.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.minolio.maqi.R;

public class BatteryReceiver extends BroadcastReceiver {

    private int[] batteryIcons = {R.drawable.comic_battery_10,R.drawable.comic_battery_20,
            R.drawable.comic_battery_30,R.drawable.comic_battery_40,R.drawable.comic_battery_50,
            R.drawable.comic_battery_60,R.drawable.comic_battery_70,R.drawable.comic_battery_80,
            R.drawable.comic_battery_90,R.drawable.comic_battery_100};
    private ImageView batteryView;
    public BatteryReceiver(ImageView batteryView){
        this.batteryView=batteryView;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getExtras().getInt("level");
        int scale = intent.getExtras().getInt("scale");

        // Integer division truncates to tenths: level 57 of scale 100 gives 5, so index 4 (the 50
        // icon), and 100 gives 10, so index 9. Anything under 10% gives 0, which is raised to 1 so
        // the index never drops below 0.
        int batLevel = level * 10 / scale;
        if (batLevel < 1) {
            batLevel = 1;
        }
        batteryView.setImageResource(batteryIcons[batLevel - 1]);
    }


}
