/*
 * Shows a welcome image during a countdown, then opens MainFragmentActivity and finishes. onCreate
 * asks BmobRequestQuery for the welcome record, which gives an image file and a show time. The
 * image is cached in a lingbi folder on the SD card and shown from there when the folder's first
 * entry matches the name taken from the url; otherwise it is downloaded on a background thread. A
 * failed or empty query shows the first cached file or the launcher icon. The branches end in
 * startTime, whose timer decrements loadImgTime and posts 1001, and the handler leaves once the
 * count drops below 1.
 */
package com.xxx.biglingbi.application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import zenrevik.been.WelcomImg;
import zenrevik.query.BmobRequestQuery;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import util.SDCardUtil;

public class WelcomActivity extends Activity {
	private ViewFlipper welcom_vf;
	private RadioGroup welcom_rg;
	private Timer timer;
	private TimerTask timerTask;
	private int loadImgTime = 3;// 默认显示3秒
	private ImageView welcom_img;
	private BmobQuery<WelcomImg> bmobQuery;
    private String fileName;
	private File dir,file;
	private Bitmap bitmap;
	/**
	 * Created on the main thread, so messages posted from the timer and download threads are
	 * handled there: 1001 checks the countdown, and 1002 shows the downloaded file.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// The timer decrements before posting, so with a count of 3 the activity leaves on
				// the third tick.
				if (loadImgTime < 1) {
					timer.cancel();
					startActivity(new Intent(WelcomActivity.this,
							MainFragmentActivity.class));
					finish();
				} 
				break;
			case 1002:
				// Uses dir and fileName as the success callback set them before the download
				// began.
				loadSDImage(dir.getPath()+"/"+fileName);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_activity);
		welcom_vf = (ViewFlipper) findViewById(R.id.welcom_vf);
		welcom_rg = (RadioGroup) findViewById(R.id.welcom_rg);
		welcom_vf.setVisibility(View.GONE);
		welcom_rg.setVisibility(View.GONE);
		welcom_img = (ImageView) findViewById(R.id.welcom_img);
		isNewData();
	}

	private void isNewData() {
		BmobRequestQuery.getInstance().getWelcomImg(this,
				new BmobRequestQuery.RequestWelcomImg() {

					@Override
					public void success(List<WelcomImg> list) {
						// No welcome row: shown as a failed query (cached image or launcher icon).
						if(list.isEmpty()){
							fail(null);
							return;
						}
                           BmobFile bf=list.get(0).getImgFile();
                           String url=bf.getUrl();
                           // Set before any timer starts, so the countdown uses the server's
                           // value.
                           loadImgTime=list.get(0).getShowTime();
                          if(Utils.hasContent(url)){
                        	// The last 15 characters of the url serve as the cached file's name,
                        	// so two urls with the same tail count as the same image.
                        	fileName=url.substring(url.length()-15, url.length());
                        	if(SDCardUtil.isSDCardEnable()){
                         		dir= new File(SDCardUtil.getSDCardPath()+"lingbi");
                        		if(!dir.exists()){
                        			dir.mkdirs();
                        		}
                        		if(dir.list().length<=0){
                        			loadImgSaveSD(url, dir, fileName);
                        		}else{
                        			// Only the first name returned by list is compared, and
                        			// File.list guarantees no order when the folder holds more
                        			// than one file.
                        			if(dir.list()[0].equals(fileName)){
                        				loadSDImage(dir.getPath()+"/"+fileName);
                        			}else{
                        				// The download runs on its own thread while deleteOldImg
                        				// removes every file not named fileName, so the new file
                        				// is kept whether or not it exists yet.
                        				loadImgSaveSD(url, dir, fileName);
                            			deleteOldImg(dir, fileName);
                        			}
                        		}
                        	}else{
                        		ToastUtil.showToast(WelcomActivity.this, "检测到SD卡不可用", 1500);
                        		welcom_img.setImageResource(R.drawable.ic_launcher);
                        		startTime();
                        	}
                          }else{
                       	      welcom_img.setImageResource(R.drawable.ic_launcher);
                    		  startTime();
                          }
					}

					@Override
					public void fail(BmobException e) {
						// If the query fails, the first cached image is shown, or the launcher
						// icon if the folder is empty or can't be read.
						dir= new File(SDCardUtil.getSDCardPath()+"lingbi");
						if(!dir.exists()){
                			dir.mkdirs();
                		}
						if(dir.listFiles()==null||dir.listFiles().length==0){
							welcom_img.setImageResource(R.drawable.ic_launcher);
              		        startTime();
						}else{
							File fileImg=dir.listFiles()[0];
							loadSDImage(dir.getPath()+"/"+fileImg.getName());
						}
					}
				});
	}

	/**
	 * Each call makes a new Timer and stores it in timer, which the handler cancels when the
	 * countdown ends.
	 */
	private void startTime() {
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				loadImgTime--;
				handler.sendEmptyMessage(1001);
			}
		};
		// First tick after 100 ms, then every second: a show time of 3 becomes 2, 1 and 0 at about
		// 0.1, 1.1 and 2.1 seconds, so the image stays about 2.1 seconds.
		timer.schedule(timerTask, 100, 1000);
	}

	
    /**
     * Downloads on a background thread into the file field. On HTTP 200 it posts 1002 so the main
     * thread shows the saved image, and on any other status, a bad URL or an I/O error it starts
     * the countdown without an image.
     */
    private void loadImgSaveSD(final String imgUrl,File dir,String picName){
     file=new File(dir,picName);
      new Thread(){

		@Override
		public void run() {
			try {
				URL url=new URL(imgUrl);
				HttpURLConnection conn=(HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5*1000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				int code=conn.getResponseCode();
				// Only a 200 response is written to the file, which is then shown on the main
				// thread through message 1002.
				if(code==200){
					InputStream is=conn.getInputStream();
					FileOutputStream fos=new FileOutputStream(file);
                    byte[] buffer=new byte[1024];
                    int len=0;
                    while((len=is.read(buffer))!=-1){
                    	fos.write(buffer, 0, len);
                    }
                    is.close();
                    fos.close();
                    handler.sendEmptyMessage(1002);
				}else{
					startTime();
				}
			} catch (MalformedURLException e) {
				startTime();
				e.printStackTrace();
			} catch (IOException e) {
				startTime();
				e.printStackTrace();
			}
			
		}
    	
    }.start();
    }
	
    /**
     * Decodes the file at uri into the bitmap field, shows it and starts the countdown; if the
     * file can't be opened, the countdown still starts with the image unchanged, and if the data
     * can't be decoded, decodeStream returns null and the view is cleared.
     */
    private void loadSDImage(String uri){
    	try {
			FileInputStream fis=new FileInputStream(uri);
			bitmap=BitmapFactory.decodeStream(fis);
			fis.close();
			welcom_img.setImageBitmap(bitmap);
			startTime();
		} catch (IOException e) {
			startTime();
			e.printStackTrace();
		}
    	 
    }
    
    /**
     * Deletes each file in the folder whose name differs from picName.
     */
    private void deleteOldImg(File files,String picName){
    	File[] olds=files.listFiles();
    	for(int i=0;i<olds.length;i++){
    		if(!olds[i].getName().equals(picName)){
    		olds[i].delete();
    		}
    	}
    }
}
