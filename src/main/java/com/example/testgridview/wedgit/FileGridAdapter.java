/*
 * Splits a flat list of file items into full-screen pages of up to eight cells, four columns by
 * two rows. getView gives each page a GridView backed by an ItemAdapter over that page's slice of
 * the list. It tags the GridView with its page number and wires in the shared focus, selection and
 * click listeners. ItemClickListener later uses that tag to map a click back to the list. The
 * static helpers decode, scale and round the bitmaps that ItemAdapter and ThumbnailLoader use, and
 * sizes are scaled from a 1920x1080 baseline.
 */
package com.example.testgridview.wedgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.testgridview.util.AliliveApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kantv.yingyong.R;

/**
 * 按页显示文件的适配器，每页包含一个显示8项的GridView
 */
public final class FileGridAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context          context;
	/**
	 * 填充器 .
	 */
	private LayoutInflater           inflater;
	/**
	 * 目录中的所有文件
	 */
	List               items;
	/**
	 * 当处理图标或者其他与界面显示有关的消息时，我们需要用handler告诉UI主线程
	 */
	Handler            handler;
	private View.OnFocusChangeListener focusListener;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	/**
	 * Leaves every field null, so getCount reports zero pages.
	 */
	public FileGridAdapter(){
		
	}

	/**
	 * 
	 * @param context
	 *            context.
	 * @param items
	 *            所有文件列表.
	 * @param focusListener
	 *            每页GridView的焦点监听.
	 * @param itemSelectedListener
	 *            每页GridView的选中监听.
	 * @param handler
	 *            handler.
	 */
    @SuppressWarnings("rawtypes")
	public FileGridAdapter(final Context context, final List items, View.OnFocusChangeListener focusListener,
			AdapterView.OnItemSelectedListener itemSelectedListener,
			final Handler handler) {
		this.context = context;
		
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.focusListener = focusListener;
		this.itemSelectedListener = itemSelectedListener;
		this.handler = handler;

	}

	/**
	 * 从资源中解码位图（RGB_565）
	 * @param context context
	 * @param resId resId.
	 * @return Bitmap.
	 */
	public static Bitmap loadRawBitmap(final Context context,final int resId) {
		// RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		
		InputStream input = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, opt);
		try {
			// A close error is only logged; the decoded bitmap, or null if decoding failed, is
			// still returned.
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 给图标加圆角.
	 * @param bitmap bitImage.
	 * @return Bitmap.
	 */
	public static Bitmap roundCorners(final Bitmap bitmap) {
		// ARGB_8888 keeps an alpha channel so the cut-off corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		
		final int color = 0xff424242;
		final Paint paint = new Paint();

		//图标边界矩形
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// 绘制圆角矩形
		canvas.drawRoundRect(rectF, 12, 12, paint);
		
	
		// SRC_IN keeps the source pixels only where the rounded rectangle was drawn, so the grey
		// paint never shows; the corner radius is a fixed 12 px whatever the bitmap size.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		canvas.setBitmap(null);
		return output;
	}

	/**
	 * 对图片进行放大或者缩小处理
	 * @param bitmap bitnmap.
	 * @param newWidth newWidth.
	 * @param newHeight newHeight.
	 * @return Bitmap.
	 */
	public static Bitmap scaleBitmap(final Bitmap bitmap,
			final int newWidth, final int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// X and Y scale independently, so the aspect ratio is not kept: 774x494 to 387x247 gives
		// 0.5 on both axes, but 800x400 gives about 0.48 and 0.62.
		float scaleW = ((float) newWidth) / width;
		float scaleH = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	@Override
	public final int getCount() {
		if (items == null || items.size() == 0) {
			return 0;
		} else {
			// This is the ceiling of size/8, so 16 items give 2 pages and 17 give 3.
			return items.size() % 8 == 0 ? items.size() / 8 : items.size() / 8 + 1;
		}
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.page_wheel_item, null);
			holder = new PageViewHolder();
			holder.gridView = (GridView) convertView
					.findViewById(R.id.app_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (PageViewHolder) convertView.getTag();
		}
		convertView.setLayoutParams(new LinearLayout.LayoutParams(AliliveApplication.screenWidth, AliliveApplication.screenHeight));     //页面占满整个屏幕
		// The first and last pages point up-focus or down-focus back at their own grid, so the
		// D-pad stops at either end; middle pages leave it to the default focus search.
		if (position == getCount()-1)
		{
			holder.gridView.setNextFocusDownId(holder.gridView.getId());
		}
		else
			holder.gridView.setNextFocusDownId(View.NO_ID);
		if (position == 0)
			holder.gridView.setNextFocusUpId(holder.gridView.getId());
		else
			holder.gridView.setNextFocusUpId(View.NO_ID);
		holder.gridView.setNumColumns(4);
		// The slice is [position*8, min((position+1)*8, size)), so with 17 items page 2 gets
		// subList(16, 17). The cell size scales 349x350, giving 232x233 on a 1280x720 screen.
		holder.gridView.setAdapter(new ItemAdapter(this,
				items.subList(
						position * 4*2, 
						(position + 1) * 4*2 > items.size() ? items.size()
								: (position + 1) * 4*2),
							// 基于基准屏的缩放，适配不同屏设
					(int) (AliliveApplication.screenWidth/1920f * 349),
					(int) (AliliveApplication.screenHeight/1080f * 350)));                               //item宽高
		
		// 基于基准屏的缩放，适配不同屏设
		//设置gridview参数，相对布局
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gridView.getLayoutParams();
		// The cast requires the GridView's parent in page_wheel_item to be a RelativeLayout; the
		// width covers four 451-px columns.
		params.leftMargin = (int) (AliliveApplication.screenWidth/1920f * 70);
		params.topMargin = (int) (AliliveApplication.screenHeight/1080f * 250);
		params.width = (int) (AliliveApplication.screenWidth/1920f * 451*4);
		holder.gridView.setLayoutParams(params);
		
		//设置选中和焦点监听，tag记录页码
		holder.gridView.setOnItemSelectedListener(itemSelectedListener);
		// ItemClickListener reads this page index to turn a cell position into a list index.
		holder.gridView.setTag(position);
		holder.gridView.setOnFocusChangeListener(focusListener);
		holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));  //去掉点击之后的背景颜色
		holder.gridView.setNextFocusRightId(holder.gridView.getId());
		// A new listener is made on every bind, and each one shares this adapter's items, context
		// and handler.
		holder.gridView.setOnItemClickListener(new ItemClickListener(this));
		return convertView;

	}

}
