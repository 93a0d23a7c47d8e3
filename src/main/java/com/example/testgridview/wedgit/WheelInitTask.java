/*
 * Fills a FileManagerWheelLinearLayout from its adapter, adding fresh views, with no recycled
 * convertView, from position 0 at child slots 0 upward.
 */
package com.example.testgridview.wedgit;

import android.view.View;

final class WheelInitTask implements Runnable {

    final FileManagerWheelLinearLayout layout;
    
    WheelInitTask(FileManagerWheelLinearLayout outer) {
        this.layout = outer;
    }

    /**
     * 此方法轮中得到转，并显示他们。
     */
    @Override
    public final void run() {
        int dataCount = layout.adapter.getCount();
        View view = null;
        int i;
        
        // 当数据计数器比（ITEM_NUM + 1）则充满的ITEM_NUM 
        if(dataCount > FileManagerWheelLinearLayout.ITEM_NUM + 1) {            
            for(i = 0; i < FileManagerWheelLinearLayout.ITEM_NUM + 1; i++) {
                view = layout.adapter.getView(i, null, null);
                layout.addView(view, i);             
                layout.lastIndex = FileManagerWheelLinearLayout.ITEM_NUM - 1;                
            }
        } else {
            for(i = 0; i < dataCount; i++) {
                view = layout.adapter.getView(i, null, null);
                layout.addView(view, i);             
                layout.lastIndex = dataCount - 1;    
            }
        }
        
    }
    
}
