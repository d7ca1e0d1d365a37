/*
 * Pauses or resumes every chapter download on the detail screen from one button. Each tap swaps
 * the button's label and icon to show what the next tap will do.
 */
package com.android.zkyc.mss.download;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.minolio.maqi.R;

class ToggleAllClickListener
  implements View.OnClickListener
{
  final DownloadInfoActivity activity;
  boolean running;

  ToggleAllClickListener(DownloadInfoActivity downloadInfoActivity)
  {
    this.activity = downloadInfoActivity;
    this.running = true;
  }

  public void onClick(View view)
  {
    // Taps the activity treats as double clicks are dropped before the flag flips, so a quick
    // second tap cannot undo the first.
    if (this.activity.isDoubleClick())
      return;
    // running starts true, so the first accepted tap sets it false and pauses everything; the next
    // accepted tap resumes everything.
    this.running = (!this.running);
    if (!this.running)
    {
      this.activity.pauseStartButton.setText("  全部开始");
      Drawable waitDrawable = this.activity.getResources().getDrawable(R.drawable.download_wait);
      // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum size
      // first. Without bounds the icon would not show.
      waitDrawable.setBounds(0, 0, waitDrawable.getMinimumWidth(), waitDrawable.getMinimumHeight());
      this.activity.pauseStartButton.setCompoundDrawables(waitDrawable, null, null, null);
      this.activity.fileAdapter.pauseAll();
      return;
    }
    this.activity.pauseStartButton.setText("  全部暂停");
    Drawable pauseDrawable = this.activity.getResources().getDrawable(R.drawable.download_pause);
    pauseDrawable.setBounds(0, 0, pauseDrawable.getMinimumWidth(), pauseDrawable.getMinimumHeight());
    this.activity.pauseStartButton.setCompoundDrawables(pauseDrawable, null, null, null);
    this.activity.fileAdapter.startAll();
  }
}
