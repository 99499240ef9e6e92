/*
 * Records one sign-in as a Bmob row: who signed in, with which version string, and where, down to
 * district, street and address. It has setters only, so rows are written and never read back
 * through this class.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class UserLoginMsg extends BmobObject {
	private String userName;
	private String version;
	private String location;
	private String district;
	private String street;
	private String address;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
