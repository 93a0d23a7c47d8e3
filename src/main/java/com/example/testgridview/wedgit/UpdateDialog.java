/*
 * Builds a modal update prompt with a title bar and either three buttons (yes, cancel, no-prompt)
 * or two (yes, cancel), as chosen by the withNoPrompt constructor flag. onCreate inflates the
 * layout, decodes the background and sizes every part from AliliveApplication's screen size scaled
 * against 1920 by 1080. It also attaches listeners, so click listeners must be set before the
 * first show because they are only read there. All buttons share one FocusSlideListener, and each
 * button's tag holds an int offset that matches its place in the button bar.
 */
package com.example.testgridview.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.BitmapLoader;

import kantv.yingyong.R;

public final class UpdateDialog extends Dialog {

    private Context context;
    //确定按钮监听器
    private android.view.View.OnClickListener yesListener;
    //取消按钮监听器
    private android.view.View.OnClickListener cancelListener;
    //不再提示按钮监听器
    private android.view.View.OnClickListener noPromptListener;
    private LinearLayout titleBar;
    private LinearLayout buttonBar;
    private ImageView titleIcon;
    private TextView yesButton;
    private TextView cancelButton;
    private TextView noPromptButton;
    private TextView titleText;
    /**
     * hoverView and hoverPosition are package-visible, so other classes in this package can read
     * and change them.
     */
    ImageView hoverView;
    int hoverPosition;
    
    private boolean withNoPrompt = true;
    
    /**
     * 构造器，加载样式
     * @param context
     */
    private UpdateDialog(Context context) {
        // Private, so every instance goes through the public constructor and gets an explicit
        // withNoPrompt.
        super(context, R.style.dialog);
        this.context = context;
    }
    
    public UpdateDialog(Context context, boolean withNoPrompt) {
        this(context);
        this.withNoPrompt = withNoPrompt;
    }
    
    /**
     * Takes effect only if called before onCreate; a later call stores the listener, but no button
     * receives it.
     */
    public final void setYesListener(View.OnClickListener listener) {
        this.yesListener = listener;
    }
    
    public final void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }
    
    public final void setNoPromptListener(View.OnClickListener listener) {
        this.noPromptListener = listener;
    }

    /**
     * 重写dismiss方法，关闭对话框
     */
    @Override
    public final void dismiss() {
        // Resets the stored hover index and moves focus back to the yes button before closing.
        // This requires onCreate to have run, since yesButton is null until then.
        hoverPosition = 0;
        yesButton.requestFocus();
        super.dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      //设置Dialog显示的xml布局
        this.setContentView(R.layout.dialog_update);
        //加载背景
        RelativeLayout background = (RelativeLayout) findViewById(R.id.dialog_update_bg);
        // Decodes the background bitmap on each onCreate and wraps it with the context's resources
        // so their density is applied.
        background.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), 
                BitmapLoader.decodeResource(context, R.drawable.update_dialog_bg)));
        //加载各个控件，准备设置参数，确认位置
        titleBar = (LinearLayout) findViewById(R.id.dialog_update_titlebar_linear);
        buttonBar = (LinearLayout) findViewById(R.id.dialog_update_button_linear);
        titleIcon = (ImageView) findViewById(R.id.dialog_update_titlebar_image);
        yesButton = (TextView) findViewById(R.id.dialog_update_text_yes);
        cancelButton = (TextView) findViewById(R.id.dialog_update_text_cancel);
        noPromptButton = (TextView) findViewById(R.id.dialog_update_text_noprompt);
        hoverView = (ImageView) findViewById(R.id.dialog_update_button_hover);
        titleText = (TextView) findViewById(R.id.dialog_update_titlebar_text);
        // The title uses a fixed 30 dip size, not scaled by textScale as in UpdateProgressDialog.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
        
        //设置titleBar的位置,宽度自适应无需设置
        RelativeLayout.LayoutParams titleBarLP = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // On a 1280 by 720 screen: 720/1080*69 = 46 high, top margin 66, left margin 1280/1920*50
        // = 33.
        titleBarLP.height = (int) (AliliveApplication.screenHeight / 1080.0f * 69);
        titleBarLP.topMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 100);
        titleBarLP.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 20);
        titleBarLP.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 50);
        titleBar.setLayoutParams(titleBarLP);
        
        //设置titleIcon的大小
        LinearLayout.LayoutParams titleIconLp = (LinearLayout.LayoutParams) titleIcon.getLayoutParams(); //取控件当前的布局参数 
        titleIconLp.width = (int) (AliliveApplication.screenWidth / 1920.0f * 69);
        titleIconLp.height = (int) (AliliveApplication.screenHeight / 1080.0f * 69);
        titleIconLp.rightMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 20);
        titleIcon.setLayoutParams(titleIconLp);
        
        //设置按钮组
        //调整按钮组位置，宽高
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f);
        noPromptButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f);
        // Three-button layout: the bar is 708 wide, three times the 236-wide hover image, which
        // starts at the bar's left margin of 61.
        if(withNoPrompt) {
            // 设置buttonBar布局
            RelativeLayout.LayoutParams buttonBarLp = (RelativeLayout.LayoutParams) buttonBar.getLayoutParams(); //取控件当前的布局参数 
            buttonBarLp.width = (int) (AliliveApplication.screenWidth / 1920.0f * 708);
            buttonBarLp.height = (int) (AliliveApplication.screenHeight / 1080.0f * 125);
            buttonBarLp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 61);
            buttonBarLp.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 50);
            buttonBar.setLayoutParams(buttonBarLp);
            
            // 设置hoverView的大小
            RelativeLayout.LayoutParams hoverLp = (RelativeLayout.LayoutParams) hoverView.getLayoutParams(); //取控件当前的布局参数 
            hoverLp.width = (int) (AliliveApplication.screenWidth / 1920.0f * 236);
            hoverLp.height = (int) (AliliveApplication.screenHeight / 1080.0f * 125);
            hoverLp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 61);
            hoverLp.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 50);
            hoverView.setLayoutParams(hoverLp);
            
            // 设置按钮间距和TAG标记值
            yesButton.setTag(0);
            cancelButton.setTag((int) (AliliveApplication.screenWidth / 1920.0f * 236));
            noPromptButton.setTag((int) (AliliveApplication.screenWidth / 1920.0f * 472));
        } else {
            // 设置buttonBar布局
            RelativeLayout.LayoutParams buttonBarLp = (RelativeLayout.LayoutParams) buttonBar.getLayoutParams(); //取控件当前的布局参数 
            // Two-button layout: yes and cancel are each 279 wide with 100 between them, so the
            // bar is 279 + 100 + 279 = 658 wide, starting at 86.
            buttonBarLp.width = (int) (AliliveApplication.screenWidth / 1920.0f * 658);
            buttonBarLp.height = (int) (AliliveApplication.screenHeight / 1080.0f * 125);
            buttonBarLp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 86);
            buttonBarLp.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 50);
            buttonBar.setLayoutParams(buttonBarLp);
            
            LinearLayout.LayoutParams yesButtonLp = (LinearLayout.LayoutParams) yesButton.getLayoutParams(); //取控件当前的布局参数 
            yesButtonLp.width = (int) (AliliveApplication.screenWidth / 1920.0f * 279);
            yesButtonLp.rightMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 100);
            yesButton.setLayoutParams(yesButtonLp);
            
            LinearLayout.LayoutParams cancelButtonLp = (LinearLayout.LayoutParams) cancelButton.getLayoutParams(); //取控件当前的布局参数 
            cancelButtonLp.width = (int) (AliliveApplication.screenWidth / 1920.0f * 279);
            cancelButton.setLayoutParams(cancelButtonLp);
            
            // 设置hoverView的大小
            RelativeLayout.LayoutParams hoverLp = (RelativeLayout.LayoutParams) hoverView.getLayoutParams(); //取控件当前的布局参数 
            hoverLp.width = (int) (AliliveApplication.screenWidth / 1920.0f * 279);
            hoverLp.height = (int) (AliliveApplication.screenHeight / 1080.0f * 125);
            hoverLp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 86);
            hoverLp.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 50);
            hoverView.setLayoutParams(hoverLp);
            // Only this branch replaces the hover image, sized to the 279-wide buttons.
            hoverView.setImageResource(R.drawable.progress_dialog_hover);
            
            // 设置按钮间距和TAG标记值
            yesButton.setTag(0);
            // Cancel starts 279 + 100 = 379 scaled pixels after yes, and that is its tag.
            cancelButton.setTag((int) (AliliveApplication.screenWidth / 1920.0f * 379));
            
            // GONE removes the no-prompt button from layout, so the bar holds only two buttons.
            noPromptButton.setVisibility(View.GONE);
        }
        
        // 设置各个按钮焦点变化侦听器
        FocusSlideListener focusSlideListener = new FocusSlideListener(this);
        yesButton.setOnFocusChangeListener(focusSlideListener);
        cancelButton.setOnFocusChangeListener(focusSlideListener);
        noPromptButton.setOnFocusChangeListener(focusSlideListener);
        
        // 设置按钮点击侦听器
        if(yesListener != null) {
            yesButton.setOnClickListener(yesListener);
        }
        if(cancelListener != null) {
            cancelButton.setOnClickListener(cancelListener);
        }
        if(noPromptListener != null) {
            noPromptButton.setOnClickListener(noPromptListener);
        }
    }
}
