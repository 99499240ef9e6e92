/*
 * BmobObject record with an id, a phone and a password, all plain Strings stored as given.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class User extends BmobObject {
	// 用户id
	private String objectId;
	private String userPhone;
	private String userPsd;

	/**
	 * Both overrides read and write the objectId field declared in this class, not any field of
	 * BmobObject.
	 */
	@Override
	public String getObjectId() {
		return objectId;
	}

	@Override
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPsd() {
		return userPsd;
	}

	public void setUserPsd(String userPsd) {
		this.userPsd = userPsd;
	}

}
