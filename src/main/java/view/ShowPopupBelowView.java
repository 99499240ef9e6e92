/*
 * Wraps a caller-supplied view in a focusable PopupWindow that drops down beneath an anchor view.
 * The constructor inflates pop_below_view, places the view in its FrameLayout and sets main_bg as
 * the background. showPop and dismissPop then reuse that one window, each guarded by isShowing.
 */
package view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.xxx.biglingbi.R;

/**
 * 显示  在某个控件下面的view pop
 */
public class ShowPopupBelowView {
	private PopupWindow popupWindow;
	private View contentView;
	private FrameLayout fm;
	
	public ShowPopupBelowView(Context context,View view) {
		contentView = LayoutInflater.from(context).inflate(R.layout.pop_below_view, null);
		fm = (FrameLayout) contentView.findViewById(R.id.fm);
		
		popupWindow = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		Drawable drawable = context.getResources().getDrawable(R.drawable.main_bg);
		// A non-null background lets the focusable window be dismissed by touching outside it or
		// pressing back.
		popupWindow.setBackgroundDrawable(drawable);
		
		if (fm!=null) {
			fm.removeAllViews();
		}
		fm.addView(view);
	}
	
	/**
	 * 显示在哪个控件下面
	 * @param view
	 */
	public void showPop(View view){
		// The view given to the constructor stays in fm. Calling while already showing does nothing.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(view);
		}
	}
	
	/**
	 * 隐藏
	 */
	public void dismissPop(){
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
