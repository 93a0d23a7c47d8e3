/*
 * Splits a flat list of AppInfo items into pages of fifteen. Each page is a full-screen view
 * holding a five-column GridView backed by a new AppGridAdapter. Page views are sized from
 * AliliveApplication's screen width and height. The focus, selection, click and key listeners
 * passed to the constructor are attached to every page's grid. Each grid's tag holds its page
 * number.
 */
package com.example.testgridview.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.testgridview.model.AppInfo;
import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.BitmapLoader;

import java.util.List;

import kantv.yingyong.R;

public final class AppPageAdapter extends BaseAdapter  {
    
    private List items;
    private List extraItems;
    private View.OnFocusChangeListener focusListener;
    Context context;
    BitmapDrawable defaultBackground;
    protected boolean loaded = false;
    protected int focusedPage = 0;
    protected int currentPage = 0;
    private AppInfo selectedItem = null;
    private LayoutInflater inflater;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnKeyListener keyListener;
    
    public AppPageAdapter() {
        
    }
    
	public AppPageAdapter(Context context, List items, List extraItems,
			View.OnFocusChangeListener focusListener,
			AdapterView.OnItemSelectedListener onItemSelectedListener,
			AdapterView.OnItemClickListener itemClickListener, View.OnKeyListener keyListener) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.extraItems = extraItems;
		this.focusListener = focusListener;
		this.itemSelectedListener = onItemSelectedListener;
		// Decoded once and shared by every cell of every page through AppGridAdapter.
		this.defaultBackground = new BitmapDrawable(BitmapLoader.decodeResource(context,
				R.drawable.grid_item_bg));
		this.itemClickListener = itemClickListener;
		this.keyListener = keyListener;
	}

	// 每页 15 个应用（5 列 x 3 行）
	@Override
	public final int getCount() {
		// Rounds up: 31 items give 31/15 + 1 = 3 pages, 30 give 2, and an empty list gives 0.
		return (items.size() % 15 == 0) ? (items.size() / 15)
				: (items.size() / 15 + 1);
	}

	@Override
	public final Object getItem(int position) {
		// Returns the page number itself rather than a data object.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.app_page_wheel_item, null);			
		}
		
		// Each page takes the full screen width and height, set as LinearLayout params for the
		// container it is added to.
		convertView.setLayoutParams(new LinearLayout.LayoutParams(AliliveApplication.screenWidth,
				AliliveApplication.screenHeight));
		
		GridView appGridView = (GridView) convertView.findViewById(R.id.app_item_gridview);
		// Negative horizontal spacing pulls the columns 55 scaled pixels closer together so cell
		// edges overlap; the vertical gap is 30 scaled pixels.
		appGridView.setHorizontalSpacing((int)-((AliliveApplication.screenWidth / 1920.0f) * 55));		
		appGridView.setVerticalSpacing((int)((AliliveApplication.screenHeight / 1080.0f) * 30));		
		appGridView.setNumColumns(5);
		// Page position covers items from position*15 up to min((position+1)*15, size): with 31
		// items, page 2 gets subList(30, 31), a single cell.
		AppGridAdapter gridAdapter = new AppGridAdapter(
				this,
				this.items.subList(
						position * 5 * 3,
						((position + 1) * 5 * 3) > this.items
								.size() ? this.items.size()
								: ((position + 1) * 5 * 3)),
				(int) (AliliveApplication.screenWidth / 1920.0f * 349),
				(int) (AliliveApplication.screenHeight / 1080.0f * 223));
		appGridView.setAdapter(gridAdapter);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) appGridView.getLayoutParams();
		lp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 80);
		lp.topMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 206);				
		appGridView.setLayoutParams(lp);
		appGridView.setOnItemSelectedListener(this.itemSelectedListener);
		LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation(
				this.context, R.anim.grid__layout_ani);
		appGridView.setLayoutAnimation(lac);
		// Stores the page number so shared listeners receiving this grid can read it back.
		appGridView.setTag(position);
		appGridView.setOnFocusChangeListener(this.focusListener);
		appGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Naming itself as the right-focus target keeps the D-pad right key from moving focus out
		// of the grid.
		appGridView.setNextFocusRightId(appGridView.getId());
		appGridView.setOnItemClickListener(this.itemClickListener);
		
		// Only the last page also blocks downward focus by naming itself; other pages clear the
		// override with NO_ID.
		if(position == this.getCount() - 1) {
			appGridView.setNextFocusDownId(appGridView.getId());
		} else {
			appGridView.setNextFocusDownId(View.NO_ID);
		}
		appGridView.setOnKeyListener(this.keyListener);
		
		return convertView;
	}	
    
}
