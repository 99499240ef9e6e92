/*
 * Uploads a local image file to Bmob storage, then stores that file in the personLogo field of the
 * UserInfo row whose id is Users.objectId. The two async steps are chained, so the update starts
 * only after the upload succeeds, and requestResult.success runs only when both succeed. On a
 * failure the log prefix "1>>" marks the upload and "2>>" the update.
 */
package zenrevik.query;

import android.content.Context;
import android.util.Log;

import zenrevik.been.UserInfo;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;

import java.io.File;

public class BmobRequestUpdata
{
	/**
	 * 上传头像并更新到当前用户
	 * 
	 * @param uri
	 */
	public static void updataLoadImg(String uri, final Context context, final RequestUpdataLoadImg requestResult)
	{
		// The uri argument is handed to File as a plain path, so it must be a filesystem path
		// rather than a content URI.
		final BmobFile bmobFile = new BmobFile(new File(uri));
		bmobFile.uploadblock(new UploadFileListener()
		{

			@Override
			public void done(BmobException e)
			{
				if (e == null)
				{
					UserInfo userInfo = new UserInfo();
					userInfo.setPersonLogo(bmobFile);
					// Users.objectId must already hold the current user's id, or the update
					// targets the wrong row.
					userInfo.update(Users.objectId, new UpdateListener()
					{
						@Override
						public void done(BmobException e)
						{
							if (e == null)
							{
								requestResult.success();
							} else
							{
								Log.i("xpp", "2>>" + e.getErrorCode());
								BmobErroMsgUtil.getErro(e.getErrorCode(), context);
							}
						}
					});
				} else
				{
					Log.i("xpp", "1>>" + e.getErrorCode());
					BmobErroMsgUtil.getErro(e.getErrorCode(), context);
				}
			}

		});

	}

	public interface RequestUpdataLoadImg
	{
		void success();
	}

	public static void updataUser()
	{

	}
}
