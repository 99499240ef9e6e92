/*
 * BmobObject record with two Strings, yUser and yMsg, reached through plain accessors such as
 * getyUser and getyMsg.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class Yjfk extends BmobObject {

	private String yUser;
	private String yMsg;

	public String getyMsg() {
		return yMsg;
	}

	public void setyMsg(String yMsg) {
		this.yMsg = yMsg;
	}

	public String getyUser() {
		return yUser;
	}

	public void setyUser(String yUser) {
		this.yUser = yUser;
	}

}
