package com.example.testgridview.wedgit;

import android.database.DataSetObserver;

/**
 * Like WheelDataObserver, but rebuilds the wheel at the given position and offset that were stored
 * when the observer was created.
 */
final class WheelPositionObserver extends DataSetObserver {

    final FileManagerWheelLinearLayout layout;
    private final int position;
    private final int offset;

    WheelPositionObserver(FileManagerWheelLinearLayout outer, int destLocation, int oriLocation) {
        super();
        this.layout = outer;
        this.position = destLocation;
        this.offset = oriLocation;
    }

    /**
     * 此方法在个人NotifyDataSetChanged（）后将执行。
     */
    @Override
    public final void onChanged() {
        super.onChanged();

        layout.refreshViewsAt(position, offset);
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
