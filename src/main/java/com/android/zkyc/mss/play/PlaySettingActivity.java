/*
 * Settings screen whose five checkboxes and three-way radio group edit static Settings2 fields
 * directly. onCreate wires the listeners, loads the current values into the controls and checks
 * the radio button matching Settings2.timeout. Each change is written to Settings2 at once, and
 * onStop saves the five flags through AppPreferences, though it does not save the timeout.
 */
package com.android.zkyc.mss.play;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.maqi.lib.config.Settings2;
import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.comic.FatherActivity;
import com.minolio.maqi.R;

public class PlaySettingActivity extends FatherActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private CheckBox firstCheckBox;
    private CheckBox secondCheckBox;

    private CheckBox thirdCheckBox;

    private CheckBox fourthCheckBox;

    private CheckBox fifthCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_setting);

        // The "screen" extra defaults to 1; only 0 forces landscape.
        int mIsRotate = getIntent().getIntExtra("screen", 1);

        if (mIsRotate == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        firstCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        secondCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        thirdCheckBox = (CheckBox) findViewById(R.id.checkBox3);
        fourthCheckBox = (CheckBox) findViewById(R.id.checkBox4);
        fifthCheckBox = (CheckBox) findViewById(R.id.checkBox5);

        TextView textView = (TextView) findViewById(R.id.tv_activity_title);
        textView.setText("设置");

        firstCheckBox.setOnCheckedChangeListener(this);
        secondCheckBox.setOnCheckedChangeListener(this);
        thirdCheckBox.setOnCheckedChangeListener(this);
        fourthCheckBox.setOnCheckedChangeListener(this);
        fifthCheckBox.setOnCheckedChangeListener(this);

        // Runs after the listeners are set, so each setChecked calls onCheckedChanged, which
        // writes back the same value it read.
        restoreChecks();

        RelativeLayout vel_layout = (RelativeLayout) findViewById(R.id.layout_play_vel);

        // The row with layout_play_vel is hidden while Settings2.enableNet is false.
        if (!Settings2.enableNet) {
            vel_layout.setVisibility(View.GONE);
        }

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(this);

        // Child index is 2 - timeout/3000: 6000 gives 0, 3000 gives 1 and 1000 gives 2 (1000/3000
        // truncates to 0), matching the radio handler's values.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(2 - ((int) Settings2.timeout) / 3000);
        radioButton.setChecked(true);
        // The result code is set up front, so every way of finishing returns 1001.
        setResult(1001);//状态码
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case com.minolio.mss.R.id.btn_finish:
                finish();
                break;
        }
    }

    /**
     * Each checkbox mirrors one Settings2 flag, numbered in the same order as onCheckedChanged.
     */
    private void restoreChecks() {
        firstCheckBox.setChecked(Settings2.isDebug);
        secondCheckBox.setChecked(Settings2.enableCrop);
        thirdCheckBox.setChecked(Settings2.enableLog);
        fourthCheckBox.setChecked(Settings2.enableCache);
        fifthCheckBox.setChecked(Settings2.enableSound);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The pairing must match onCheckedChanged: checkbox 1's flag goes through setVolume, 2
        // through setStatus, 3 through setNight, 4 through setAudio and 5 through setDanmaku.
        AppPreferences.setVolume(this, Settings2.isDebug);
        AppPreferences.setStatus(this, Settings2.enableCrop);
        AppPreferences.setNight(this, Settings2.enableLog);
        AppPreferences.setAudio(this, Settings2.enableCache);
        AppPreferences.setDanmaku(this, Settings2.enableSound);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkBox1:
                Settings2.isDebug = isChecked;
                break;
            case R.id.checkBox2:
                Settings2.enableCrop = isChecked;
                break;
            case R.id.checkBox3:
                Settings2.enableLog = isChecked;
                break;
            case R.id.checkBox4:
                Settings2.enableCache = isChecked;
                break;
            case R.id.checkBox5:
                Settings2.enableSound = isChecked;
                break;

            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The timeout changes in memory only; the radio IDs map to 6000, 3000 and 1000.
        switch (checkedId) {
            case R.id.radio0:
                Settings2.timeout = 6000;
                break;
            case R.id.radio1:
                Settings2.timeout = 3000;
                break;
            case R.id.radio2:
                Settings2.timeout = 1000;
                break;
        }
    }
}
