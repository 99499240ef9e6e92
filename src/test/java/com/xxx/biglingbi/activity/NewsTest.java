package com.xxx.biglingbi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xxx.biglingbi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenrevik.been.ImgAdvDetail;

/** News and messages: the news list, an article, hot messages and an advert's detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void hotMessagesShowTheHeadlineAsTitleAndTheMessagesTaggedOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstMsgActivity.class).putExtra("tittle", "灵璧新闻早知道");
		FirstMsgActivity activity = Robolectric.buildActivity(FirstMsgActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("灵璧新闻早知道", ((TextView) activity.findViewById(R.id.tittle)).getText().toString());
		ListView list_msg = (ListView) activity.findViewById(R.id.list_msg);
		assertEquals(2, list_msg.getCount());
		assertEquals("2016-07-01 10:00:00", ((TextView) list_msg.getChildAt(1).findViewById(R.id.msg_time)).getText().toString());
	}

	@Test
	public void advertDetailListsTheRowsOfTheTappedAdvertUnderItsTitle() {
		// as MainFragmentActivity does before the home carousel can be tapped
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgAdvActivity.class).putExtra("advTag", "adv2");
		ImgAdvActivity activity = Robolectric.buildActivity(ImgAdvActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("灵璧石文化节", ((TextView) activity.findViewById(R.id.adv_tittle)).getText().toString());
		ListView img_list = (ListView) activity.findViewById(R.id.img_list);
		assertEquals(2, img_list.getCount());
		assertEquals("现场有奇石展和地方小吃。", ((ImgAdvDetail) img_list.getItemAtPosition(0)).getAdvTxt());
		assertEquals("七月在钟馗广场举行，欢迎参观。",
				((TextView) img_list.getChildAt(1).findViewById(R.id.adv_txt)).getText().toString());
	}
}
