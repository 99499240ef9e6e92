package com.xxx.biglingbi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import zenrevik.been.CarPool;
import zenrevik.been.PartTimeJob;
import zenrevik.been.Recruit;

/** Browsing the seven categories: lists, filters, search, paging and detail screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Test
	public void carPoolsListNewestFirstSearchByPlacePageByTwentyAndCallFromTheDetail() {
		List<CarPool> more = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			CarPool carPool = new CarPool();
			carPool.setCarPoolType("2");
			carPool.setStartPlace("渔沟镇" + i);
			carPool.setEndPlace("灵璧县城");
			carPool.setStartYear(2016);
			carPool.setStartMonth(1);
			carPool.setStartDay(1);
			carPool.setStartHour(9);
			carPool.setStartMinute(5);
			more.add(carPool);
		}
		CarPoolGetActivity activity = Robolectric.buildActivity(CarPoolGetActivity.class).setup().get();
		AbsListView list = (AbsListView) activity.findViewById(R.id.car_pool_list);
		TestSupport.pumpUntil(() -> list.getAdapter() != null, 5000);
		assertEquals(2, list.getCount());
		assertEquals("灵璧县城-宿州", text(list.getChildAt(0), R.id.carpool_tittle));
		assertEquals("车找人", text(list.getChildAt(0), R.id.carpool_type));
		assertEquals("灵璧汽车站-蚌埠(已发车)", text(list.getChildAt(1), R.id.carpool_tittle));
		assertEquals("出发时间:2016-7-1 14:0", text(list.getChildAt(1), R.id.start_time));

		((EditText) activity.findViewById(R.id.end_place)).setText("蚌埠");
		TestSupport.pumpUntil(() -> list.getCount() == 1, 5000);
		assertEquals("人找车", text(list.getChildAt(0), R.id.carpool_type));
		((EditText) activity.findViewById(R.id.start_place)).setText("县城");
		TestSupport.pumpUntil(() -> list.getCount() == 1 && text(list.getChildAt(0), R.id.carpool_tittle).startsWith("灵璧县城"), 5000);
		assertEquals("灵璧县城-宿州", text(list.getChildAt(0), R.id.carpool_tittle));

		saveAll(more);
		((EditText) activity.findViewById(R.id.start_place)).setText("");
		TestSupport.pumpUntil(() -> list.getCount() == 20, 5000);
		assertEquals("渔沟镇24-灵璧县城(已发车)", text(list.getChildAt(0), R.id.carpool_tittle));
		scrollToEnd(list);
		TestSupport.pumpUntil(() -> list.getCount() == 27, 5000);
		assertEquals("灵璧汽车站", ((CarPool) list.getItemAtPosition(26)).getStartPlace());
		scrollToEnd(list);
		TestSupport.pumpUntil(() -> false, 300);
		assertEquals(27, list.getCount());

		shadowOf(list).performItemClick(25);
		CarPoolDetailActivity detail = follow(activity, CarPoolDetailActivity.class);
		assertEquals("车找人", text(detail, R.id.p_style));
		assertEquals("出发时间: 2030-7-1 8:30", text(detail, R.id.p_start_time));
		assertEquals("起始地点: 灵璧县城-宿州", text(detail, R.id.p_place));
		assertEquals("车上还有3个空位", text(detail, R.id.detail_msg));
		assertEquals("发布人: 张师傅", text(detail, R.id.release_name));
		assertEquals("联系电话: 13800000000", text(detail, R.id.phone));
		detail.findViewById(R.id.call_phone).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
	}

	@Test
	public void partTimeJobsListSearchByJobNamePageAndShowTheDetail() {
		List<PartTimeJob> more = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			PartTimeJob job = new PartTimeJob();
			job.setRequestTag("partJob");
			job.setPartJobName("传单员");
			job.setPartJobTittle("发传单" + i);
			more.add(job);
		}
		PartTimeJobGetActivity activity = Robolectric.buildActivity(PartTimeJobGetActivity.class).setup().get();
		AbsListView list = (AbsListView) activity.findViewById(R.id.partjob_list);
		TestSupport.pumpUntil(() -> list.getAdapter() != null, 5000);
		assertEquals(2, list.getCount());
		assertEquals("暑期家教", text(list.getChildAt(0), R.id.recruit_name));

		((EditText) activity.findViewById(R.id.search_job)).setText("促销");
		TestSupport.pumpUntil(() -> list.getCount() == 1, 5000);
		assertEquals("超市周末促销员", text(list.getChildAt(0), R.id.recruit_name));
		assertEquals("80元/天", text(list.getChildAt(0), R.id.recruit_price));
		assertEquals("灵璧百货超市", text(list.getChildAt(0), R.id.recruit_company));
		shadowOf(list).performItemClick(0);
		PartTimeDetailActivity detail = follow(activity, PartTimeDetailActivity.class);
		assertEquals("促销员", text(detail, R.id.job_name));
		assertEquals("2016-6-7", text(detail, R.id.release_time));
		assertEquals("3", text(detail, R.id.person_num));
		assertEquals("周六周日各8小时，日结。", text(detail, R.id.job_context));
		assertEquals("13800000005", text(detail, R.id.user_phone));

		saveAll(more);
		((EditText) activity.findViewById(R.id.search_job)).setText("传单");
		TestSupport.pumpUntil(() -> list.getCount() == 20, 5000);
		scrollToEnd(list);
		TestSupport.pumpUntil(() -> list.getCount() == 25, 5000);
		assertEquals("发传单0", ((PartTimeJob) list.getItemAtPosition(24)).getPartJobTittle());
	}

	@Test
	public void recruitmentListsSearchByJobNamePageAndShowTheDetail() {
		List<Recruit> more = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			Recruit recruit = new Recruit();
			recruit.setQueryTag("recruit");
			recruit.setJobName("保安" + i);
			more.add(recruit);
		}
		saveAll(more);
		RecruitFGetActivity activity = Robolectric.buildActivity(RecruitFGetActivity.class).setup().get();
		AbsListView list = (AbsListView) activity.findViewById(R.id.recruit_list);
		TestSupport.pumpUntil(() -> list.getAdapter() != null, 5000);
		assertEquals(20, list.getCount());
		assertEquals("保安24", text(list.getChildAt(0), R.id.recruit_name));
		scrollToEnd(list);
		TestSupport.pumpUntil(() -> list.getCount() == 27, 5000);
		assertEquals("厨师", ((Recruit) list.getItemAtPosition(26)).getJobName());

		((EditText) activity.findViewById(R.id.search_recruit)).setText("收银");
		TestSupport.pumpUntil(() -> list.getCount() == 1, 5000);
		assertEquals("2000-3000", text(list.getChildAt(0), R.id.recruit_price));
		assertEquals("灵璧百货超市", text(list.getChildAt(0), R.id.recruit_company));
		shadowOf(list).performItemClick(0);
		RecruitDetailActivity detail = follow(activity, RecruitDetailActivity.class);
		assertEquals("收银员", text(detail, R.id.job_name));
		assertEquals("2016-7-2", text(detail, R.id.release_time));
		assertEquals("2人", text(detail, R.id.person_num));
		assertEquals("hr@example.com", text(detail, R.id.company_mail));
		assertEquals("王经理", text(detail, R.id.user_name));
	}

	/** Saves the rows as the publishing screens do, one save call each. */
	private static void saveAll(List<? extends BmobObject> rows) {
		final int[] saved = { 0 };
		for (BmobObject row : rows) {
			row.save(new SaveListener<String>() {
				@Override
				public void done(String objectId, BmobException e) {
					saved[0]++;
				}
			});
		}
		TestSupport.pumpUntil(() -> saved[0] == rows.size(), 10000);
	}

	/** Shows the list's last row, then stops scrolling there, as a fling to the end does. */
	private static void scrollToEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		TestSupport.pumpUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 2000);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Opens the screen that from started, with the intent it was given. */
	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
