/*
 * Updates MainActivity's UI from messages, switching on msg.what. It shows short toasts for the
 * end of the book, the next chapter, a timeout and failed downloads, toggles or hides the top
 * menu, and hides the progress bar once data arrives. On data arrival it stores the screen count
 * in pendingValue. msg.obj must be a FileStructure for code 200 and an Integer for codes 501 and
 * -404.
 */
package com.android.maqi.lib.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.maqi.lib.bean.FileStructure;

class MainActivityHandler extends Handler {

    final MainActivity activity;
    private FileStructure data;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 500:
                Toast.makeText(activity,"已看到最后一页了",Toast.LENGTH_SHORT).show();

                break;
            case 502:
                Toast.makeText(activity,"下一话",Toast.LENGTH_SHORT).show();

                break;
            // Shows the top menu when it is hidden and hides it when it is shown.
            case 300://切换工具栏的显示
                if (activity.topMenuLayout.getVisibility() == View.VISIBLE){
                    activity.topMenuLayout.setVisibility(View.GONE);
                }else{
                    activity.topMenuLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 200://获取数据成功
                activity. progressBar.setVisibility(View.GONE);
                data = (FileStructure) msg.obj;
                // pendingValue receives the number of screens in the loaded file.
                activity.pendingValue = data.getB().size();
                break;
            case 501:
                activity.topMenuLayout.setVisibility(View.GONE);
                // The Integer in msg.obj is kept in unusedInt, which the -404 case compares
                // against.
                activity.unusedInt = (Integer) msg.obj;
                Toast.makeText(activity,""+ activity.unusedInt,Toast.LENGTH_SHORT).show();
                break;
            case 403://网络加载超时
                Toast.makeText(activity,"网络链接超时~",Toast.LENGTH_SHORT).show();
                break;
            case -404://获取单页文件失败
                // The failure toast appears only when the failed index equals the value last
                // stored by code 501, so failures for other indices stay silent.
                if (((Integer) msg.obj) == activity. unusedInt){
                    Toast.makeText(activity,"未连接网络，下载失败~",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


}
