/*
 * Shows a popup along the bottom of the screen. The constructor inflates dialog_select into a
 * full-width, focusable PopupWindow with a white background and the mypopwindow_anim_style
 * animation. setViews swaps the content, and show and dismiss open and close the same window.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xxx.biglingbi.R;

/**
 * 显示  popupWindow 推拉效果
 */
public class ShowPopupWindow {
	private PopupWindow window;
	private LinearLayout content_linear;
	private LayoutInflater inflater;
	private View view;
	private ColorDrawable background;
	
	public ShowPopupWindow(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog_select, null);
		content_linear = (LinearLayout) view.findViewById(R.id.content_linear);
		
		window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		background = new ColorDrawable(Color.WHITE);
		window.setBackgroundDrawable(background);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
	}
	
	/**
	 * 设置view
	 * @param view
	 */
	public void setViews(View view){
		if (content_linear!=null) {
			// Clearing the layout first leaves at most one caller view in the popup, so repeated
			// calls replace the content instead of stacking it.
			content_linear.removeAllViews();
		}
		content_linear.addView(view);
	}
	
	public void setBackgroundDrawable(Drawable drawable){
		window.setBackgroundDrawable(drawable);
	}
	
	/**
	 * 显示在某个控件上
	 * @param view
	 */
	public void show(View view){
		// With Gravity.BOTTOM and zero offsets, the anchor only supplies its window, so the popup
		// sits at the bottom edge rather than next to the anchor.
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 隐藏
	 */
	public void dismiss(){
		window.dismiss();
	}
}
