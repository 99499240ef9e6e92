/*
 * Screen for updating a product whose only working behavior is closing itself when the back image
 * is tapped; the other IActivity hooks are left empty.
 */
package service.manager;

import activity.IActivity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.xxx.biglingbi.R;

/**
 * 更新产品
 */
public class UpdataProductActivity extends IActivity implements OnClickListener{
	private ImageView back_img;
	
	@Override
	public int setContentViewId() {
		return R.layout.activity_updata;
	}

	@Override
	public void initialise() {
		
	}

	@Override
	public void findViewsById() {
		back_img = (ImageView) findViewById(R.id.back_img);
	}

	@Override
	public void setViewsValue() {
		
	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
	}

	@Override
	public void onStartActivity() {
		
	}

	@Override
	public void onClick(View v) {
		// Only back_img registers this listener, so any other id falls to the default branch and
		// is ignored.
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;

		default:
			break;
		}
	}
	
}
