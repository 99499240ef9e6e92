/*
 * Base class for activities: onCreate removes the title bar, sets the layout id a subclass
 * returns, then runs the subclass hooks in a fixed order from initialise to onStartActivity. When
 * a subclass turns on isExit, onKeyDown makes the back key a press-twice exit, timed with
 * mExitTime.
 */
package activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import util.ToastUtil;

/* *  当前的核心思想：统一管理，重复抽取
 *  Activity需继承这个类实现初始化方法
 */
public abstract class IActivity extends Activity {
	/* 按返回键时是否走退出应用的流程 */
	private boolean isExit = false;

	/* 上次按返回键的时间 */
	private long mExitTime;

	/* **************************生命周期************************************* */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Views exist only from here on, so the hooks called after this may look them up.
		setContentView(setContentViewId());
		initialise();
		findViewsById();
		setViewsValue();
		setViewsOnListener();
		onStartActivity();
	}

	/* 只执行父类的onCreate，不走本类的初始化流程 */
	protected void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* 设置是否监听系统返回键退出应用 */
	public void isExit(boolean isExit) {
		this.isExit = isExit;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isExit) {
			// 判断是否为系统返回键
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// mExitTime starts at 0, so the first press only warns; a warning at 10000 ms then
				// a press at 11500 exits (gap 1500), while a press at 12500 warns again (gap
				// 2500).
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					System.exit(0);
				}
				// Consuming the key stops the default back handling while isExit is on.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/* **************************子类必须实现的方法************************************* */
	/* 给当前的Activity的setContentView绑定布局文件(实质是每个子类都要实现) */
	public abstract int setContentViewId();

	/* 初始化对象 */
	public abstract void initialise();

	/* 根据加载的布局文件查找控件 */
	public abstract void findViewsById();

	/* 给布局文件及其子视图的值赋静态值(在每个子类中实现的时候最好不要出现代码的嵌套) */
	public abstract void setViewsValue();

	/* 设置控件监听事件(在每个子类中实现的时候最好不要出现代码的嵌套) */
	public abstract void setViewsOnListener();

	/* 初始化流程的最后一步 */
	public abstract void onStartActivity();

	/* **************************对外的有缺省的共用方法************************************* */

	/* 显示 toast */
	public void showToast(String msg) {
		ToastUtil.showToast(this, msg);
	}
}
