/*
 * Full-screen photo viewer: it decodes each image path passed in the intent into an ImageView
 * inside a ViewFlipper. It opens on the chosen photo and flips with horizontal swipes, updating a
 * position counter. onCreate builds all views up front; onTouch only changes the shown child and
 * its animations.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

public class LookPhotoActivity extends Activity implements View.OnTouchListener{

	private int totleNum = 0;
	private int selectNum = 0;
	private List<String> mLists =new ArrayList<>();
	private TextView select_num;
	private ViewFlipper ph_vf;
	private ImageView back_img;
	private Animation left_in_anima;
	private Animation left_out_anima;
	private Animation right_in_anima;
	private Animation right_out_anima;
	/**
	 * X position of the last ACTION_DOWN, read on ACTION_UP to measure the swipe.
	 */
	float  startX;
	private int mWidth = 1;
	private int mHeight = 1;
	private Bitmap bitmap;
	private ImageView iv;
	private Matrix matrix;

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  this.setContentView(R.layout.lookphoto_activity);
	  mWidth = ScreenUtils.getScreenWidth(this);
	  mHeight =ScreenUtils.getScreenHeight(this);
	  totleNum = this.getIntent().getExtras().getInt("totleNum");
	  selectNum = this.getIntent().getExtras().getInt("selectNum");
	  // The "pic" extra must be a list whose first element is itself the list of image paths.
	  mLists = (List) this.getIntent().getExtras().getParcelableArrayList("pic").get(0);
	  initAnima();
	   select_num = (TextView) findViewById(R.id.select_num);
	   ph_vf = (ViewFlipper) findViewById(R.id.ph_vf);
	   back_img = (ImageView) findViewById(R.id.back_img);
	   select_num.setText(selectNum+"/"+totleNum);
	   for(int i = 0;i<mLists.size();i++){
		 // Paths for which decodeBitmap returns null add no view.
		 bitmap =Utils.decodeBitmap(mLists.get(i));
		 if(bitmap != null){
			 iv = new ImageView(this);
			iv.setImageBitmap(bitmap);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			   ph_vf.addView(iv);
		 }
		 
	   }
	   // selectNum is 1-based, so selection 3 shows child index 2.
	   ph_vf.setDisplayedChild(selectNum-1);
	   ph_vf.setOnTouchListener(this);
	   back_img.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 LookPhotoActivity.this.finish();
		}
	});
	 }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		  {
		  case MotionEvent.ACTION_DOWN:
			  // Only down and up matter, and a swipe counts only from its total distance.
			  startX = event.getX();
		  break;
		  case MotionEvent.ACTION_UP:
		   float offset = event.getX() - startX;
		   // Example: down at x 300 and up at x 150 gives offset -150, a left swipe, so the next
		   // photo slides in.
		   if (offset < -120) {
			   ph_vf.setInAnimation(right_in_anima);
			   ph_vf.setOutAnimation(left_out_anima);
			   ph_vf.showNext();
			   // ViewFlipper wraps past the last child, so the counter can go from n/n back to
			   // 1/n.
			   select_num.setText((ph_vf.getDisplayedChild()+1)+"/"+totleNum);
		   }

		   if (offset > 120) {
			   ph_vf.clearAnimation();
			   ph_vf.setInAnimation(left_in_anima);
			   ph_vf.setOutAnimation(right_out_anima);
			   ph_vf.showPrevious();
			   // After going back, the forward pair is put back as the default animations.
			   ph_vf.setInAnimation(right_in_anima);
			   ph_vf.setOutAnimation(left_out_anima);
			   select_num.setText((ph_vf.getDisplayedChild()+1)+"/"+totleNum);
		  
		   }
		  }
		  // Returning true for every event is what lets this listener get the ACTION_UP that
		  // follows ACTION_DOWN.
		  return true;
	}
	/**
	 * 初始化动画
	 */
	private void initAnima(){
		// All four animations are loaded once and swapped in per swipe direction.
		left_in_anima = AnimationUtils.loadAnimation(this, R.anim.img_left_in);  
		left_out_anima= AnimationUtils.loadAnimation(this, R.anim.img_left_out);
		 
		right_in_anima= AnimationUtils.loadAnimation(this, R.anim.img_right_in);
		right_out_anima = AnimationUtils.loadAnimation(this, R.anim.img_right_out);
	}

}
