/*
 * Shows download progress on a SeekBar under a title, with two buttons and a hover image that
 * HoverFocusListener slides between them as focus moves. onCreate inflates the views and sizes
 * them from AliliveApplication's screen size against 1920 by 1080. setProgress and the hover
 * fields need onCreate to have run, since the views are assigned there. The positive button
 * forwards to positiveListener only when one was set before onCreate, while the other button
 * always dismisses.
 */
package com.example.testgridview.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.BitmapLoader;

import kantv.yingyong.R;

public final class UpdateProgressDialog extends Dialog {

    private Context context;
    private String title;
    private TextView titleView;
    private SeekBar progressBar;
    /**
     * Package-visible so PositiveClickListener can call it with BUTTON_POSITIVE.
     */
    DialogInterface.OnClickListener positiveListener;
    ImageView hoverView;
    /**
     * Current horizontal translation of hoverView, read and updated by HoverFocusListener; it
     * starts at 0, which is the no-button's tag.
     */
    int hoverX;
    
    public UpdateProgressDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }
    
    public final void setProgress(int progress) {
        // Requires onCreate to have run; progressBar is null before the first show.
        progressBar.setProgress(progress);
    }
    
    public final void setPositiveListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE); 
        View dialogView = inflater.inflate(R.layout.dialog_update_progress, null);
        this.setContentView(dialogView);
        dialogView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), 
                BitmapLoader.decodeResource(context, R.drawable.dialog_bg)));
        //获取用于显示标题文字的TextView
        this.titleView = (TextView)dialogView.findViewById(R.id.dialog_progress_title);
        RelativeLayout.LayoutParams titleViewLP = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleViewLP.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 120);
        titleViewLP.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 35);
        titleViewLP.topMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 50);
        titleView.setLayoutParams(titleViewLP);		
        //加载进度条
        progressBar = (SeekBar) dialogView.findViewById(R.id.dialog_progress_bar);
        RelativeLayout.LayoutParams progressBarLP = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        progressBarLP.width = (int) (AliliveApplication.screenWidth / 1920.0f * 585);
        progressBarLP.height = (int) (AliliveApplication.screenHeight / 1080.0f * 67);
        progressBar.setLayoutParams(progressBarLP);
        //设置标题内容
        if(title != null && !title.equals("")) {
            titleView.setText(title);
        }
        
        //加载光标View
        hoverView = (ImageView) dialogView.findViewById(R.id.dialog_progress_hover);
        RelativeLayout.LayoutParams hoverViewLP = (RelativeLayout.LayoutParams) hoverView.getLayoutParams();
        hoverViewLP.width = (int) (AliliveApplication.screenWidth / 1920.0f * 279);
        hoverViewLP.height = (int) (AliliveApplication.screenHeight / 1080.0f * 125);
        hoverViewLP.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 50);
        // The hover image starts at left margin 85, over the no-button, which shares these params.
        hoverViewLP.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 85);
        hoverView.setLayoutParams(hoverViewLP);
        
        //加载按钮
        TextView yesButton = (TextView) dialogView.findViewById(R.id.update_dialog_positive);
        RelativeLayout.LayoutParams positiveButtonLP = (RelativeLayout.LayoutParams) yesButton.getLayoutParams();
        positiveButtonLP.width = (int) (AliliveApplication.screenWidth / 1920.0f * 279);
        positiveButtonLP.height = (int) (AliliveApplication.screenHeight / 1080.0f * 125);
        positiveButtonLP.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 50);
        // The positive button sits at 466 = 85 + 381 scaled, so its tag of 381 is the hover's
        // distance from its start.
        positiveButtonLP.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 466);
        yesButton.setLayoutParams(positiveButtonLP);
        
        if(this.positiveListener != null) {
            yesButton.setOnClickListener(new PositiveClickListener(this));
        }
        
        TextView noButton = (TextView) dialogView.findViewById(R.id.update_dialog_bg_download);
        // Shares the hover's LayoutParams object, so this button takes the same size and position;
        // changing one set changes both.
        noButton.setLayoutParams(hoverViewLP);
        // Always dismisses, whatever listeners are set.
        noButton.setOnClickListener(new DismissClickListener(this));
        
        noButton.setTag(0);
        // Tags are the hover image's target translations: 0 keeps it over the no-button, and 381
        // moves it onto the positive button.
        yesButton.setTag((int) (AliliveApplication.screenWidth / 1920.0f * 381));
        
        // 设置按钮焦点变化侦听器
        HoverFocusListener hoverFocusListener = new HoverFocusListener(this);
        noButton.setOnFocusChangeListener(hoverFocusListener);
        yesButton.setOnFocusChangeListener(hoverFocusListener);
        
        // 按钮字体大小
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.textScale * 25);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.textScale * 25);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.textScale * 30);
    }
    
}
