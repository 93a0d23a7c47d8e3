/*
 * Refills the wheel from its adapter starting at layout.firstPosition, then sets the scroller's
 * final Y and currentIndex from the stored arguments and focuses that child. It reads adapter,
 * firstPosition and scroller from the shared layout and writes back lastIndex and currentIndex.
 */
package com.example.testgridview.wedgit;

import android.view.View;

/**
 * Rebuilds child views starting at firstPosition, scrolls to pageHeight * focusedChild and focuses
 * that child.
 */
final class WheelScrollTask implements Runnable {

    private final int pageHeight;
    private final int focusedChild;
    final FileManagerWheelLinearLayout layout;
    
    WheelScrollTask(FileManagerWheelLinearLayout fileManagerWheelLinearLayout, 
            int pageHeight, int focusedChild) {
        this.layout = fileManagerWheelLinearLayout;
        this.pageHeight = pageHeight;
        this.focusedChild = focusedChild;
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
        
        // The scroll target is pageHeight times focusedChild, the index of the child that gets focus.
        layout.scroller.setFinalY(pageHeight * focusedChild);
        layout.currentIndex = focusedChild;
        layout.getChildAt(layout.currentIndex).requestFocus();
        
    }
    
}
