/*
 * Shows one news page in a WebView, using the url and title passed in the launching Intent. The
 * IActivity hooks split the work: initialise reads the extras and findViewsById binds the views.
 * setViewsValue needs both of those done before it configures and loads the page. A progress bar
 * tracks loading, and the back image steps back through page history before closing the screen.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xxx.biglingbi.R;

/**
 * 显示详细新闻
 *
 */
public class NewsDetailWebActivity extends IActivity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar load_dialog;
	//请求链接
	private String url;
	//标题
	private String tittle;
	//返回键
	private ImageView back_img;
	//显示标题
	private TextView news_tittle;

	@Override
	public int setContentViewId() {
		return R.layout.activity_newsweb_detail;
	}

	@Override
	public void initialise() {
		//获取参数
		url = getIntent().getStringExtra("url");
		tittle = getIntent().getStringExtra("tittle");
	}

	@Override
	public void findViewsById() {
		webView = (WebView)findViewById(R.id.new_web);
		back_img = (ImageView) findViewById(R.id.back_img);
		load_dialog = (ProgressBar) findViewById(R.id.load_dialog);
		news_tittle = (TextView) findViewById(R.id.news_tittle);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setViewsValue() {
		
		// 显示标题
		news_tittle.setText(tittle);
		
		//增加对js的支持
		WebSettings settings = webView.getSettings();
		// JavaScript is enabled for loaded pages, which is why this method carries the lint
		// suppression.
		settings.setJavaScriptEnabled(true); 
		//让webSettings和viewport配合使用，使网页根据分辨率自适应
		settings.setUseWideViewPort(true);
		//将图片调整到适合屏幕大小
		settings.setLoadWithOverviewMode(true);
		//使用自带缩放控件
		settings.setBuiltInZoomControls(true);
		//设置支持缩放
		settings.setSupportZoom(true);
		//调整网页到自适应屏幕
		settings.setUseWideViewPort(true);
		//调整初始缩放大小
		settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		
		//请求网页
		webView.loadUrl(url);
		//防止跳转到新浏览器
		webView.setWebViewClient(new WebViewClient() {
			// Loading the link into the same view and returning true keeps navigation inside this
			// WebView, which builds the history that onClick walks back through.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//在webView内部加载链接，而不在新的浏览器中打开。
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() { 
			//显示加载进度
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar shows the current percentage while loading and is hidden once progress
				// reaches 100.
				if (newProgress == 100) { 
					load_dialog.setVisibility(View.GONE);
				} else { 
					load_dialog.setProgress(newProgress);
					load_dialog.setVisibility(View.VISIBLE); 
				} 
	        }
		});
	}

	@Override
	public void setViewsOnListener() {
		//返回键
		back_img.setOnClickListener(this);
	}

	@Override
	public void onStartActivity() {
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			//网页能后退则后退，否则关闭
			if(webView.canGoBack()){  
				webView.goBack(); 
			}else{
				finish();
			}
			break;

		default:
			break;
		}
	}
}
