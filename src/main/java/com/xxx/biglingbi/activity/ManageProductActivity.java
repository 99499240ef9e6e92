/*
 * Shows products in two tabs, selling and sold out, as two fragments in one FrameLayout. Tabs
 * switch through a RadioGroup by showing one fragment and hiding the other, and a long horizontal
 * swipe anywhere on the screen checks the matching tab. onCreate must call initView before
 * setFragment, since setFragment uses the fragments initView creates, and initClick last, so no
 * tab change reaches a missing fm.
 */
package com.xxx.biglingbi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.fragment.ProductSellingFragment;
import com.xxx.biglingbi.fragment.ProductSoldOutFragment;

public class ManageProductActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView back_img,search_product_img;
    private RadioGroup rg;
    private RadioButton selling,sold_out;
    private FrameLayout frag_group;
    private ProductSellingFragment psf;
    private ProductSoldOutFragment psof;
    private FragmentManager fm;
    /**
     * Reassigned on every tab change, because a committed transaction cannot be reused.
     */
    private FragmentTransaction fs;
    private RelativeLayout add_product_rela;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_product_activity);
        initView();
        setFragment();
        initClick();
    }

    /**
     * initView has already created both fragments, so the null checks here do not create new ones
     * in this call order. Both are added once with psof hidden, so tab changes only show and hide.
     * When the activity is recreated the fragment manager has restored both: those are taken in
     * place of the new ones and not added again.
     */
    private void setFragment() {
        fm = getSupportFragmentManager();
        fs = fm.beginTransaction();
        if (psf == null)
            psf = new ProductSellingFragment();
        if (psof == null)
            psof = new ProductSoldOutFragment();
        if (fm.findFragmentByTag("psf") != null) {
            psf = (ProductSellingFragment) fm.findFragmentByTag("psf");
            psof = (ProductSoldOutFragment) fm.findFragmentByTag("psof");
        } else {
            fs.add(R.id.frag_group,psf,"psf");
            fs.add(R.id.frag_group,psof,"psof");
        }
        fs.hide(psof);
        fs.commit();
    }

    private void initView() {
        back_img = (ImageView) findViewById(R.id.back_img);
        rg = (RadioGroup) findViewById(R.id.rg);
        selling = (RadioButton) findViewById(R.id.selling);
        sold_out = (RadioButton) findViewById(R.id.sold_out);
        frag_group = (FrameLayout) findViewById(R.id.frag_group);
        add_product_rela = (RelativeLayout) findViewById(R.id.add_product_rela);
        search_product_img = (ImageView) findViewById(R.id.search_product_img);

        psf = new ProductSellingFragment();
        psof = new ProductSoldOutFragment();
    }

    private void initClick() {
        back_img.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        add_product_rela.setOnClickListener(this);
        search_product_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The slide direction matches the tab: selling enters from the left, sold out from the
        // right. The checked tab's text turns white and the other orange. Both fragments were
        // added in setFragment, so show and hide only toggle visibility.
        switch (i) {
            case R.id.selling:
                selling.setTextColor(Color.WHITE);
                sold_out.setTextColor(Color.parseColor("#EA7500"));
                if (psf == null) {
                    psf = new ProductSellingFragment();
                }
                fs = fm.beginTransaction();
                fs.setCustomAnimations(R.anim.img_left_in,R.anim.img_right_out);
                fs.show(psf);
                fs.hide(psof);
                fs.commit();
                break;
            case R.id.sold_out:
                sold_out.setTextColor(Color.WHITE);
                selling.setTextColor(Color.parseColor("#EA7500"));
                if (psof == null) {
                    psof = new ProductSoldOutFragment();
                }
                fs = fm.beginTransaction();
                fs.setCustomAnimations(R.anim.img_right_in,R.anim.img_left_out);
                fs.show(psof);
                fs.hide(psf);
                fs.commit();
                break;
        }
    }

    /**
     * 手势的滑动事件
     */
    private float startX;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The x position is recorded on touch-down and compared on touch-up, in pixels. For
        // example, down at 500 and up at 200 gives -300, which checks sold_out; down at 100 and up
        // at 400 gives +300, which checks selling. Moves of 220 or less change nothing. Checking a
        // button that is already checked does not fire onCheckedChanged again. The event is always
        // passed on, so the views below still receive their touches.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float endX = ev.getX();
                float distanceX = endX - startX;
                if (distanceX < -220) {
                    sold_out.setChecked(true);
                }
                if (distanceX > 220) {
                    selling.setChecked(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
