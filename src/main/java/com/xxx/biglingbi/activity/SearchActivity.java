/*
 * Lets the user search shop items by a typed or spoken keyword and lists the names of the matching
 * items. A click on the search button and a finished voice recognition both lead to SearchProduct.
 * SearchProduct URL-encodes the keyword into the query string and sends it through HttpHelper. On
 * success it parses the reply's data array and puts the iName values in the ListView. The back
 * image closes the screen.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import callback.RequestResultCallBack;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.request.HttpHelper;
import com.xxx.biglingbi.request.RequestTag;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;
import com.xxx.biglingbi.voice.SetStartVoice;
import com.xxx.biglingbi.voice.VoiceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views are looked up once in initView, and onClick uses the id of the clicked view to pick
 * the back, voice or search handling.
 */
public class SearchActivity extends Activity implements View.OnClickListener {
    private ImageView market_back_img, search_voice;
    private EditText edit_search;
    private TextView search_btn;
    private ListView search_list;
    private VoiceUtils voiceUtils;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        initView();
    }

    private void initView() {
        // voiceUtils is built once here and given to each new SetStartVoice that a voice click
        // creates.
        voiceUtils = new VoiceUtils(this);
        market_back_img = (ImageView) findViewById(R.id.market_back_img);
        edit_search = (EditText) findViewById(R.id.edit_search);
        search_btn = (TextView) findViewById(R.id.search_btn);
        search_list = (ListView) findViewById(R.id.search_list);
        search_voice = (ImageView) findViewById(R.id.search_voice);

        // All three clickable views share this activity as their listener, which is why onClick
        // has to tell them apart by id.
        market_back_img.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        search_voice.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.market_back_img:
                finish();
                break;
            case R.id.search_voice://将语音转换成文字传过来
                // A new SetStartVoice is made on each click and its callback is registered after
                // startSpeek. The recognised text fills the box and goes straight to SearchProduct
                // without the trim and content check that the button path applies.
                SetStartVoice startVoice = new SetStartVoice(this, voiceUtils);
                startVoice.startSpeek();
                startVoice.getCallBackVoice(new SetStartVoice.VoiceCallBack() {
                    @Override
                    public void MessageVoice(String voiceText) {
                        edit_search.setText(voiceText);
                        SearchProduct(voiceText);
                    }
                });
                break;
            case R.id.search_btn:
                String search_content = edit_search.getText().toString().trim();
                // The search runs only when Utils.hasContent returns true for the trimmed text;
                // otherwise a 1500 ms toast asks for input.
                if (!Utils.hasContent(search_content)) {
                    ToastUtil.showToast(SearchActivity.this, "请输入要搜索的内容", 1500);
                } else {
                    SearchProduct(search_content);
                }
                break;
            default:
                break;
        }
    }

    /*
    *
    * 搜索商品
    * */
    private void SearchProduct(String txtKeyString) {
        // Uri.encode escapes the keyword so that spaces or Chinese characters can sit in the query
        // string; for example "red tea" is sent as "red%20tea".
        new HttpHelper(this, RequestTag.LOAD_SEARCH_PRODUCT, "http://203.0.113.10:817/API/shop.asmx/getitems?itemCategoryId=&ver=27.0&q=" + Uri.encode(txtKeyString), true, new RequestResultCallBack() {
            @Override
            public void success(String result) {
                // the reply's data holds the matching items; their names fill the list
                try {
                    // Each reply builds a new name list and a new adapter, so an earlier search's
                    // results are replaced, not added to. An empty data array leaves the list
                    // empty.
                    JSONArray items = new JSONObject(result).getJSONArray("data");
                    List<String> names = new ArrayList<String>();
                    for (int i = 0; i < items.length(); i++) {
                        names.add(items.getJSONObject(i).getString("iName"));
                    }
                    search_list.setAdapter(new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, names));
                } catch (JSONException e) {
                    // A reply with no data key, or an item with no iName, ends here before
                    // setAdapter runs, so the list keeps what it showed before.
                    e.printStackTrace();
                }
            }

            // A failed request leaves both the list and the search box as they were.
            @Override
            public void fail(String errMsg) {

            }
        });
    }
}
