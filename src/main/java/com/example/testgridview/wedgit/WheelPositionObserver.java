package com.example.testgridview.wedgit;

import android.database.DataSetObserver;

/**
 * Like WheelDataObserver, but rebuilds the wheel at the page height and focused child that were stored
 * when the observer was created.
 */
final class WheelPositionObserver extends DataSetObserver {

    final FileManagerWheelLinearLayout layout;
    private final int pageHeight;
    private final int focusedChild;

    WheelPositionObserver(FileManagerWheelLinearLayout outer, int pageHeight, int focusedChild) {
        super();
        this.layout = outer;
        this.pageHeight = pageHeight;
        this.focusedChild = focusedChild;
    }

    /**
     * 此方法在个人NotifyDataSetChanged（）后将执行。
     */
    @Override
    public final void onChanged() {
        super.onChanged();

        layout.refreshViewsAt(pageHeight, focusedChild);
    }

    /**
     * 此方法在invalidated()将被执行。
     */
    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        layout.invalidate();
    }
    
}
