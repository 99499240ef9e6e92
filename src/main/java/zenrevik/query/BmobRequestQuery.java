/*
 * Fetches rows from Bmob backend tables and hands them to a callback interface, one per data type,
 * with each query filtered by a fixed tag value or by the caller's argument. findObjects returns
 * at once, and the listener's done runs later with either a result list or a BmobException. The
 * instance methods getWelcomImg, getNewsStyle and searchNewsTittle show the shared loading dialog
 * before querying and close it in done on both branches; the static queries and getNewsTittle show
 * none. On failure only getWelcomImg calls the caller back; the others pass the error code to
 * BmobErroMsgUtil, so their callers get no call at all.
 */
package zenrevik.query;

import android.content.Context;
import android.util.Log;

import zenrevik.been.Active;
import zenrevik.been.ApkVersion;
import zenrevik.been.CarPool;
import zenrevik.been.GongGao;
import zenrevik.been.HotProduct;
import zenrevik.been.ImgAdv;
import zenrevik.been.NewStyle;
import zenrevik.been.NewsTittle;
import zenrevik.been.WelcomImg;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.ToastUtil;

import java.util.List;

/**
 * BMOB请求数据类
 */
public class BmobRequestQuery
{
	/**
	 * Created lazily on the first getInstance call and kept in a static field, so later calls
	 * return the same object.
	 */
	private static BmobRequestQuery requestQuery;

	public static BmobRequestQuery getInstance()
	{
		if (requestQuery == null)
		{
			requestQuery = new BmobRequestQuery();
		}
		return requestQuery;
	}

	/**
	 * Replaced by every getNewsStyle call, so it holds only the most recent category query.
	 */
	private BmobQuery<NewStyle> queryStyle;
	/**
	 * Shared by getNewsTittle and searchNewsTittle, so whichever of them ran last owns this field.
	 */
	private BmobQuery<NewsTittle> queryTittle;
	/**
	 * Static, so every instance shares one dialog. Each showDialog call closes and replaces it,
	 * and dismissDialog closes only the newest one.
	 */
	private static LoadShowDialogUtil dialogUtil;

	/**
	 * 欢迎界面
	 * 
	 * @param context
	 * @param requestResult
	 */
	public void getWelcomImg(Context context, final RequestWelcomImg requestResult)
	{
		// Shown before the query so it covers the wait; done closes it whether the query succeeded
		// or failed.
		showDialog(context);

		BmobQuery<WelcomImg> query = new BmobQuery<WelcomImg>();
		// Compared against the string "1", so a row whose imgTag is stored as the number 1 would
		// not match.
		query.addWhereEqualTo("imgTag", "1");
		query.findObjects(new FindListener<WelcomImg>()
		{

			@Override
			public void done(List<WelcomImg> object, BmobException e)
			{
				if (e == null)
				{
					// The list is passed on unchecked, so the callback must cope with zero rows.
					requestResult.success(object);
				} else
				{
					// RequestWelcomImg is the only callback with a fail method, so here the caller
					// decides how to report the error.
					requestResult.fail(e);
				}
				dismissDialog();
			}
		});
	}

	/**
	 * 公告
	 * 
	 * @param requestResult
	 * @param context
	 */
	public static void getGongGao(final RequestGongGao requestResult, final Context context)
	{
		BmobQuery<GongGao> query = new BmobQuery<GongGao>();
		// Unlike the string tags in the other queries, ggId is compared with the integer 0.
		query.addWhereEqualTo("ggId", 0);
		query.findObjects(new FindListener<GongGao>()
		{
			@Override
			public void done(List<GongGao> object, BmobException e)
			{
				if (e == null)
				{
					requestResult.success(object);
				} else
				{
					// The error code becomes a user-facing message here, and requestResult is
					// never called on this path.
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
			}
		});
	}

	public static void getImgAdvData(final RequestImgAdv requestResult, final Context context)
	{
		BmobQuery<ImgAdv> query = new BmobQuery<ImgAdv>();
		query.addWhereEqualTo("advTag", "imgAdv");
		query.findObjects(new FindListener<ImgAdv>()
		{
			@Override
			public void done(List<ImgAdv> object, BmobException e)
			{
				if (e == null)
				{
					requestResult.success(object);
				} else
				{
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
			}
		});
	}

	public static void getActData(final RequestActData requestResult, final Context context)
	{
		BmobQuery<Active> query = new BmobQuery<Active>();
		query.addWhereEqualTo("actTag", "act");
		query.findObjects(new FindListener<Active>()
		{
			@Override
			public void done(List<Active> object, BmobException e)
			{
				if (e == null)
				{
					requestResult.success(object);
				} else
				{
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
			}
		});
	}

	/**
	 * 获取快速购买数据
	 * 
	 * @param requestResult
	 * @param context
	 */
	public static void getFastProduct(final RequestFastData requestResult, final Context context)
	{
		BmobQuery<HotProduct> query = new BmobQuery<HotProduct>();
		query.addWhereEqualTo("pTag", "1");
		query.findObjects(new FindListener<HotProduct>()
		{
			@Override
			public void done(List<HotProduct> object, BmobException e)
			{
				if (e == null)
				{
					requestResult.success(object);
				} else
				{
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
			}
		});
	}

	/**
	 * 获取APK版本信息
	 * 
	 * @param requestResult
	 * @param context
	 */
	public static void getApkVersion(final RequestApkVersion requestResult, final Context context)
	{
		BmobQuery<ApkVersion> query = new BmobQuery<ApkVersion>();
		query.addWhereEqualTo("appId", 1);
		// The leading minus sorts updatedAt descending, so index 0 of the result is the most
		// recently updated version row.
		query.order("-updatedAt");
		query.findObjects(new FindListener<ApkVersion>()
		{
			@Override
			public void done(List<ApkVersion> object, BmobException e)
			{
				if (e == null)
				{
					requestResult.success(object);
				} else
				{
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
			}
		});
	}

	/**
	 * 获取新闻分类
	 * 
	 * @param context
	 * @param requestResult
	 */
	public void getNewsStyle(final RequestNewTittle requestResult, final Context context)
	{
		showDialog(context);
		// A new query is built on each call, so no condition from an earlier call carries over.
		queryStyle = new BmobQuery<NewStyle>();
		queryStyle.addWhereEqualTo("tag", "1");
		queryStyle.findObjects(new FindListener<NewStyle>()
		{

			@Override
			public void done(List<NewStyle> object, BmobException e)
			{
				if (e == null)
				{
					requestResult.success(object);
				} else
				{
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
				// Runs after the callback returns, so the dialog stays up while success handles
				// the list.
				dismissDialog();
			}
		});
	}

	/**
	 * 获取新闻标题
	 * 
	 * @param context
	 * @param requestResult
	 * @param objectId 查询的新闻class
	 */
	public void getNewsTittle(final RequestNewTittles requestResult, final Context context, String objectId)
	{
		queryTittle = new BmobQuery<NewsTittle>();
		// Selects the titles whose newsStyle field equals the given objectId; unlike
		// searchNewsTittle, no dialog is shown.
		queryTittle.addWhereEqualTo("newsStyle", objectId);
		// Newest first: a title created later comes before an older one.
		queryTittle.order("-createdAt");
		queryTittle.findObjects(new FindListener<NewsTittle>()
		{

			@Override
			public void done(List<NewsTittle> object, BmobException e)
			{
				if (e == null)
				{
					requestResult.success(object);
				} else
				{
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
			}
		});
	}

	/**
	 * 搜索新闻
	 * 
	 * @param requestResult
	 * @param context
	 * @param search
	 */
	public void searchNewsTittle(final RequestNewTittles requestResult, final Context context, String search)
	{
		showDialog(context);
		queryTittle = new BmobQuery<NewsTittle>();
		// addWhereContains matches substrings, so searching "abc" also finds a title such as
		// "xabcx".
		queryTittle.addWhereContains("newsName", search);
		queryTittle.order("-createdAt");
		queryTittle.findObjects(new FindListener<NewsTittle>()
		{

			@Override
			public void done(List<NewsTittle> object, BmobException e)
			{
				if (e == null)
				{
					requestResult.success(object);
				} else
				{
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
				dismissDialog();
			}
		});
	}

	/**
	 * 更新阅读量
	 * 
	 * @param num 原始阅读数
	 * @param objectId 要更新的新闻的objectId
	 * @param context
	 */
	public void updataReadNum(int num, String objectId, final Context context)
	{
		NewsTittle mtc = new NewsTittle();
		// The new count comes from the caller's copy, so num 41 is sent as 42 no matter what the
		// server currently holds.
		mtc.setReadNum(num + 1);
		// Only readNum is set on the object being sent.
		mtc.update(objectId, new UpdateListener()
		{
			@Override
			public void done(BmobException e)
			{
				if (e == null)
				{
					// Success is only logged, since no callback is passed in.
					Log.i("xpp", "修改成功");
				} else
				{
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
			}
		});
	}

	public interface RequestCarPool
	{
		void success(List<CarPool> object);
	}

	/**
	 * The only callback here with a failure method, used by getWelcomImg.
	 */
	public interface RequestWelcomImg
	{
		void success(List<WelcomImg> object);

		void fail(BmobException e);
	}

	public interface RequestGongGao
	{
		void success(List<GongGao> object);
	}

	public interface RequestImgAdv
	{
		void success(List<ImgAdv> object);
	}

	public interface RequestActData
	{
		void success(List<Active> object);
	}

	public interface RequestFastData
	{
		void success(List<HotProduct> object);
	}

	public interface RequestApkVersion
	{
		void success(List<ApkVersion> object);
	}

	public interface RequestNewTittle
	{
		void success(List<NewStyle> object);
	}

	public interface RequestNewTittles
	{
		void success(List<NewsTittle> object);
	}

	/**
	 * Closes any earlier dialog before showing the new one.
	 */
	private void showDialog(final Context context)
	{
		if (dialogUtil != null)
		{
			dialogUtil.dismissDialogs();
		}
		// On timeout the helper calls outTime, which only shows a toast; nothing here cancels the
		// running query.
		dialogUtil = new LoadShowDialogUtil();
		dialogUtil.showDialogs(context, "", new LoadShowDialogUtil.TimeOutCallBack()
		{
			@Override
			public void outTime()
			{
				ToastUtil.showToast(context, "连接超时", 1500);
			}
		});
	}

	private void dismissDialog()
	{
		// Because dialogUtil is static, when two dialog-showing requests overlap, the first to
		// finish closes the dialog of the later one.
		dialogUtil.dismissDialogs();
	}
}
