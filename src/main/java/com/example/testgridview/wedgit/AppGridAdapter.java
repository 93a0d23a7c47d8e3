/*
 * Fills one page's grid with app cells, each showing an icon and a label sized from
 * AliliveApplication's screen size scaled against a 1920 by 1080 design. AppPageAdapter creates
 * one instance per page and passes two things: itself as owner, which supplies the context and the
 * shared default cell background, and a slice of at most fifteen AppInfo items. getView reuses
 * convertView when it is given one, so each cell must set its icon, label and background again for
 * the current item.
 */
package com.example.testgridview.wedgit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testgridview.model.AppInfo;
import com.example.testgridview.util.AliliveApplication;

import java.util.List;

import kantv.yingyong.R;

public final class AppGridAdapter extends BaseAdapter {

    /**
     * Holds AppInfo objects; getView casts each entry, so any other type throws
     * ClassCastException.
     */
    private List items;
    private int itemHeight;
    private int itemWidth;
    final AppPageAdapter owner;
    
    /**
     * w and h are pixel sizes given to every cell as its AbsListView layout params.
     */
    public AppGridAdapter(AppPageAdapter owner, List items, int w, int h) {
        this.owner = owner;
        this.items = items;
        this.itemHeight = h;
        this.itemWidth = w;
    }
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // The cell is inflated without a parent, so its layout params are set explicitly
            // further down.
            convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.app_grid_item, null);
        }
        
        AppInfo item = (AppInfo) items.get(position);
        
        ImageView iconView = (ImageView) convertView.findViewById(R.id.grid_item_icon);
        
        // 没有自定义图标并且真实图标存在时
        Bitmap coreBitmap;
        // Custom-icon items draw their bitmap as the cell background instead, so the image view is
        // only filled here.
        if(!item.customIcon && item.icon != null) {
            coreBitmap = item.icon;
            // Masks a full-size copy: an opaque rounded rectangle is drawn first, then SRC_IN
            // keeps icon pixels only where that shape has alpha, cutting the corners with a radius
            // of 4 pixels.
            final Bitmap outputBmp=Bitmap.createBitmap(coreBitmap.getWidth(), coreBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas=new Canvas(outputBmp);
            final Paint paint=new Paint();
            final Rect rect=new Rect(0,0,coreBitmap.getWidth(),coreBitmap.getHeight());
            final RectF rectf=new RectF(rect);
            final float rx=4; //圆角大小，值越大角弧度就越大
            //抗锯齿
            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent so the cut corners stay see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            //绘制圆角矩形作为遮罩
            canvas.drawRoundRect(rectf, rx, rx, paint);
            //SRC_IN 模式下只保留图标与圆角矩形相交的部分
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(coreBitmap, rect, rect, paint);
           iconView.setImageBitmap(outputBmp);
        } else {
            // A recycled cell must not keep the icon of the item it showed before.
            iconView.setImageDrawable(null);
        }
        
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // On a 1280 by 720 screen the icon is 1280/1920*106 = 70 wide (70.67 truncated) and
        // 720/1080*106 = 70 high.
        lp.width = (int) (AliliveApplication.screenWidth / 1920.0f * 106);
        lp.height = (int) (AliliveApplication.screenHeight / 1080.0f * 106);
        lp.topMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 30);
        iconView.setLayoutParams(lp);
        
        TextView iconNameView = (TextView) convertView.findViewById(R.id.grid_item_name);
        iconNameView.setText(item.name);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) iconNameView.getLayoutParams();
        lp2.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 20);
        lp2.width = (int) (AliliveApplication.screenWidth / 1920.0f * 300);
        iconNameView.setLayoutParams(lp2);
        iconNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.textScale * 21);
        
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        
        // Custom items show item.icon as the whole cell background and customName as the label;
        // the others get the owner's shared default background and name, replacing the text set
        // above.
        if(item.customIcon) {
            convertView.setBackgroundDrawable(new BitmapDrawable(item.icon));
            iconNameView.setText(item.customName);
        } else {
            convertView.setBackgroundDrawable(owner.defaultBackground);
            iconNameView.setText(item.name);
        }
        
        return convertView;
    }
    
}
