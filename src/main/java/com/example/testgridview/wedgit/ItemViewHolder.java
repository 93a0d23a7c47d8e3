/*
 * Holds one grid cell's icon, name and icon background, stored as the cell's tag.
 */
package com.example.testgridview.wedgit;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
	ImageView iconView;
	TextView nameView;
	LinearLayout iconBackground;
}
