package com.example.testgridview.wedgit;

import android.view.View;

/**
 * Rebuilds child views starting at firstPosition, scrolls to position * offset and focuses the
 * child at offset.
 */
final class WheelScrollTask implements Runnable {

    private final int position;
    private final int offset;
    final FileManagerWheelLinearLayout layout;
    
    WheelScrollTask(FileManagerWheelLinearLayout fileManagerWheelLinearLayout, 
            int position, int offset) {
        this.layout = fileManagerWheelLinearLayout;
        this.position = position;
        this.offset = offset;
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
        if(dataCount > layout.firstPosition + FileManagerWheelLinearLayout.ITEM_NUM + 1) {            
            for(i = 0; i < FileManagerWheelLinearLayout.ITEM_NUM + 1; i++) {
                view = layout.adapter.getView(layout.firstPosition + i, null, null);
                layout.addView(view, i);             
                layout.lastIndex = layout.firstPosition + FileManagerWheelLinearLayout.ITEM_NUM - 1;                
            }
        } else {
            for(i = 0; i < dataCount - layout.firstPosition; i++) {
                view = layout.adapter.getView(layout.firstPosition + i, null, null);
                layout.addView(view, i);             
                layout.lastIndex = dataCount - 1;    
            }
        }
        
        // The scroll target is position times offset, and offset is also the index of the child
        // that gets focus.
        layout.scroller.setFinalY(position * offset);
        layout.currentIndex = offset;
        layout.getChildAt(layout.currentIndex).requestFocus();
        
    }
    
}
