/*
 * Drives BmobRequestQuery, BmobRequestUpdata and BmobRequestSave against the in-process Bmob
 * store, whose tables hold their seed rows until something writes them. Every request answers
 * through a callback posted to the main looper. So each test records the answers as strings in got
 * and waits with waitFor until enough have arrived. Some tests first replace a table's contents
 * with TestSupport.writeTable. Others read rows back with TestSupport.find to see what a call
 * stored.
 */
package zenrevik.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import zenrevik.been.ApkVersion;
import zenrevik.been.NewsTittle;
import zenrevik.been.UserInfo;
import zenrevik.been.WelcomImg;

@RunWith(RobolectricTestRunner.class)
public class BmobRequestTest {
	/**
	 * Built through setup so that it is a running activity, able to host the loading dialogs the
	 * requests show.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Every callback appends one string, so a single assertEquals checks both the content and the
	 * order of the answers.
	 */
	private final List<String> got = new ArrayList<>();

	/**
	 * The answers are posted to the main looper, so they only arrive while TestSupport.pumpUntil
	 * runs it. It gives up after 5000 ms, and the following assertEquals then shows what did
	 * arrive.
	 */
	private void waitFor(int answers) {
		TestSupport.pumpUntil(() -> got.size() >= answers, 5000);
	}

	@Test
	public void welcomeImageIsTheImgTag1RowShownUnderALoadingDialog() {
		BmobRequestQuery.getInstance().getWelcomImg(activity, new BmobRequestQuery.RequestWelcomImg() {
			@Override
			public void success(List<WelcomImg> object) {
				got.add(object.size() + " " + object.get(0).getShowTime() + " " + object.get(0).getImgFile().getFilename());
			}

			@Override
			public void fail(BmobException e) {
				got.add("fail " + e.getErrorCode());
			}
		});
		// The dialog is already showing here because the store posts its answer for later instead
		// of calling back during getWelcomImg.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		waitFor(1);
		assertEquals("[1 3 welcome_splash_1.png]", got.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aWelcomeQueryErrorIsHandedBack() throws Exception {
		// Unparsable table content makes the store's JSON parsing throw. The store wraps any
		// exception other than BmobException as code 9015, which is what fail must receive, and
		// the dialog must still be dismissed.
		TestSupport.writeTable(activity, "WelcomImg", "not json");
		BmobRequestQuery.getInstance().getWelcomImg(activity, new BmobRequestQuery.RequestWelcomImg() {
			@Override
			public void success(List<WelcomImg> object) {
				got.add("success");
			}

			@Override
			public void fail(BmobException e) {
				got.add("fail " + e.getErrorCode());
			}
		});
		waitFor(1);
		assertEquals("[fail 9015]", got.toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theNoticeIsTheRowWithGgIdNumberZero() throws Exception {
		// Both rows have ggId zero, one as the string "0" and one as the number 0. The store
		// matches by type, so a query for the number 0 finds only the second row, giving "1 number
		// 0".
		TestSupport.writeTable(activity, "GongGao", "[{\"objectId\":\"gongg00001\",\"ggId\":\"0\",\"ggTxt\":\"text 0\"},"
				+ "{\"objectId\":\"gongg00002\",\"ggId\":0,\"ggTxt\":\"number 0\"}]");
		BmobRequestQuery.getGongGao(object -> got.add(object.size() + " " + object.get(0).getGgTxt()), activity);
		waitFor(1);
		assertEquals("[1 number 0]", got.toString());
	}

	@Test
	public void theHomeScreenListsComeFromTheirTags() {
		// Three queries are made before any answer arrives. The expected order in got relies on
		// the answers being posted to the main looper in the order the calls were made.
		BmobRequestQuery.getImgAdvData(object -> got.add("adverts " + object.size() + " " + object.get(1).getAdvId()), activity);
		BmobRequestQuery.getActData(object -> got.add("promos " + object.size() + " " + object.get(4).getActId()), activity);
		BmobRequestQuery.getFastProduct(object -> got.add("products " + object.size()), activity);
		waitFor(3);
		assertEquals("[adverts 2 adv2, promos 5 5, products 2]", got.toString());
	}

	@Test
	public void theNewestApkVersionComesFirst() throws Exception {
		// Expected: only the appId 1 rows, later updatedAt first, so 1.2 comes before 1.1. The
		// appId 2 row, though newest, is left out.
		TestSupport.writeTable(activity, "ApkVersion", "[{\"objectId\":\"apkve00001\",\"updatedAt\":\"2016-06-01 08:00:00\",\"appId\":1,\"newVersionName\":\"1.1\"},"
				+ "{\"objectId\":\"apkve00002\",\"updatedAt\":\"2016-07-01 08:00:00\",\"appId\":1,\"newVersionName\":\"1.2\"},"
				+ "{\"objectId\":\"apkve00003\",\"updatedAt\":\"2016-08-01 08:00:00\",\"appId\":2,\"newVersionName\":\"9.9\"}]");
		BmobRequestQuery.getApkVersion(object -> {
			for (ApkVersion version : object) {
				got.add(version.getNewVersionName());
			}
		}, activity);
		waitFor(2);
		assertEquals("[1.2, 1.1]", got.toString());
	}

	@Test
	public void newsComeByCategoryNewestFirstAndBySearchedTitle() {
		BmobRequestQuery.getInstance().getNewsTittle(object -> {
			for (NewsTittle news : object) {
				got.add(news.getObjectId());
			}
		}, activity, "灵璧");
		// Waits for the two category rows before searching, so that the search answer is the third
		// entry in got.
		waitFor(2);
		BmobRequestQuery.getInstance().searchNewsTittle(object -> got.add(object.size() + " " + object.get(0).getNewsName()), activity, "公园");
		waitFor(3);
		assertEquals("[seed000021, seed000020, 1 灵璧县城新建三座公园]", got.toString());
	}

	@Test
	public void readingANewsItemStoresItsCountPlusOne() {
		BmobRequestQuery.getInstance().updataReadNum(10, "seed000020", activity);
		// The empty braces make an anonymous subclass, so the NewsTittle type argument stays
		// readable at run time through its generic superclass despite erasure.
		NewsTittle news = TestSupport.find(new BmobQuery<NewsTittle>().addWhereEqualTo("objectId", "seed000020"),
				new TestSupport.Rows<NewsTittle>() {}).get(0);
		// The call is given 10 and the stored readNum becomes 11. The title comes from the
		// untouched seed row.
		assertEquals("11 灵璧石博物馆新馆开放", news.getReadNum() + " " + news.getNewsName());
	}

	@Test
	public void anUploadedAvatarGoesOnTheSignedInUsersProfileAndLeavesTheRest() throws Exception {
		// Signs the user in first, so that the upload has a profile row to attach to.
		Users.getUserInfo("13800000000", activity, () -> got.add("profile"));
		waitFor(1);
		File photo = new File(activity.getFilesDir(), "face.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		BmobRequestUpdata.updataLoadImg(photo.getPath(), activity, () -> got.add("avatar"));
		waitFor(2);
		UserInfo info = TestSupport.find(new BmobQuery<UserInfo>().addWhereEqualTo("userName", "13800000000"),
				new TestSupport.Rows<UserInfo>() {}).get(0);
		assertTrue(info.getPersonLogo().getUrl(), info.getPersonLogo().getUrl().matches("file://.*face\\.jpg"));
		// A coin count of 100 and a vip flag of false show that the avatar update left the
		// profile's other columns as they were.
		assertEquals("[profile, avatar] 100 false", got + " " + info.getCoin() + " " + info.isVip());
	}

	@Test
	public void aMissingAvatarFileIsReportedAndNothingChanges() {
		// Set directly so that the upload has a user to target without signing in.
		Users.objectId = "useri00001";
		BmobRequestUpdata.updataLoadImg(new File(activity.getFilesDir(), "none.jpg").getPath(), activity, () -> got.add("avatar"));
		// A missing source file makes the store's uploadBatch fail with code 9008. Its message is
		// what must show in the toast, while the success callback never runs, so got stays empty.
		TestSupport.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("上传文件不存在 []", ShadowToast.getTextOfLatestToast() + " " + got);
	}

	@Test
	public void theLoginRecordIsSavedWithTheCachedPlace() throws Exception {
		Context app = activity.getApplication();
		Utils.setPreferenceUtil("lat", "33.5", app);
		Utils.setPreferenceUtil("lon", "117.5", app);
		Utils.setPreferenceUtil("district", "灵璧县", app);
		Utils.setPreferenceUtil("street", "人民路1号", app);
		Utils.setPreferenceUtil("adress", "安徽省宿州市灵璧县人民路1号", app);
		BmobRequestSave.sendNowMsg("13900000002", "1.0", app);
		// The table file is read straight away because the store writes it during the call and
		// only posts its callback later.
		JSONObject row = new JSONArray(new String(Files.readAllBytes(new File(app.getFilesDir(), "bmob/UserLoginMsg.json").toPath()), "UTF-8")).getJSONObject(0);
		// The row's location is the cached lat and lon joined by a comma, e.g. 33.5 and 117.5 give
		// "33.5,117.5".
		assertEquals("13900000002 1.0 33.5,117.5 灵璧县 人民路1号 安徽省宿州市灵璧县人民路1号", row.getString("userName") + " " + row.getString("version")
				+ " " + row.getString("location") + " " + row.getString("district") + " " + row.getString("street") + " " + row.getString("address"));
	}
}
