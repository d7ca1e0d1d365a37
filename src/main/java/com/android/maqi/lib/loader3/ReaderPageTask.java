/*
 * Posted by DownloadCallback.showPage to show the book in readerView from startPage. It rebuilds
 * pageItems when the callback marks them pending. It creates the shared CartoonAdapter on first
 * use or gives the new items to the existing one. It then normalizes the start page, sets up
 * event-page handling, selects the page, shows the view and starts the background sound.
 */
package com.android.maqi.lib.loader3;

import android.view.View;

import com.android.maqi.lib.loader3.ReaderController.DownloadCallback;
import com.android.maqi.lib.view.CartoonAdapter;
import com.android.maqi.lib.view.CartoonDataBuilder;

class ReaderPageTask implements Runnable {

	final DownloadCallback owner;
	final int startPage;

	ReaderPageTask(DownloadCallback owner, int startPage) {//owner:DownloadCallback全加载文件后的回调 startPage:开始读取页数
		this.owner = owner;
		this.startPage = startPage;
	}
//run()方法中其实就是修改了一些参数 并未在方法内部写异步操作
	@Override
	public void run() {
		// The adapter lives on the controller, so it survives across tasks until release clears
		// it.
		if (owner.controller.adapter == null) {//ReaderController中的CartoonAdapter
			if (owner.pending) {
				owner.pending = false;
				owner.pageItems = CartoonDataBuilder.buildDrawDataList(owner.structure);//把构件数据转换为画图数据
			}
			owner.controller.adapter = new CartoonAdapter(owner.controller.context, owner.pageItems, startPage);//对CartoonAdapter初始化
			owner.controller.readerView.setAdapter(owner.controller.adapter);//在readview设置CartoonAdapter属性（自定义适配器）
		} else {
			if (owner.pending) {
				owner.pending = false;
				owner.pageItems = CartoonDataBuilder.buildDrawDataList(owner.structure);
			}
			owner.controller.readerView.setCurrentPage(startPage);
			owner.controller.adapter.setItems(owner.pageItems,startPage);
		}
		// pageItems must already exist and startPage must be a valid index, or get throws.
		owner.normalizeState(owner.pageItems.get(startPage));
		if(owner.controller.adapter.hasEventPages()){
			owner.controller.readerView.removeFooter();
		}
		// The first screen, like each later one, ends at an event page that starts once fully shown.
		owner.controller.readerView.setNextScreenData(owner.controller.adapter.hasEventPages());
		owner.controller.readerView.setSelection(startPage);//在ReaderView中执行
		owner.controller.readerView.setVisibility(View.VISIBLE);
		Logger.log("mReaderview startpage:"+startPage);
		ReaderController.getInstance().startBackgroundSound(owner.structure.getF());//ReaderController中的soundPlayer.play(head.Sound.FileName)
	}
}
