/*
 * Connects an adapter's change notifications to the wheel layout: a data change rebuilds its views
 * through refreshViews, and invalidation only schedules a redraw.
 */
package com.example.testgridview.wedgit;

import android.database.DataSetObserver;

final class WheelDataObserver extends DataSetObserver {

    final FileManagerWheelLinearLayout layout;
    
    WheelDataObserver(FileManagerWheelLinearLayout layout) {
        super();
        this.layout = layout;
    }

    /**
     * 此方法在个人NotifyDataSetChanged（）后将执行。
     */
    @Override
    public final void onChanged() {
        super.onChanged();

        layout.refreshViews();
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
