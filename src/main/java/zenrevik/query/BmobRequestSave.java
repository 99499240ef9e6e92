/*
 * Builds a login record from the user number, the app version name and the location strings kept
 * in preferences, then saves it as a new UserLoginMsg row in Bmob.
 */
package zenrevik.query;

import android.content.Context;

import zenrevik.been.UserLoginMsg;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.xxx.biglingbi.util.Utils;

public class BmobRequestSave
{

	public static void sendNowMsg(String userNum, String nowVersionName, Context context)
	{
		String lat = Utils.getPreferencees("lat", context);
		String lon = Utils.getPreferencees("lon", context);
		String district = Utils.getPreferencees("district", context);
		String street = Utils.getPreferencees("street", context);
		String address = Utils.getPreferencees("adress", context);

		UserLoginMsg msg = new UserLoginMsg();
		msg.setUserName(userNum);
		msg.setVersion(nowVersionName);
		// Stored as one comma-joined string: lat "30.1" and lon "120.2" give "30.1,120.2".
		msg.setLocation(lat + "," + lon);
		msg.setDistrict(district);
		msg.setStreet(street);
		msg.setAddress(address);
		
		msg.save(new SaveListener<String>()
		{
			@Override
			public void done(String s, BmobException e)
			{
			}
		});
	}

}
