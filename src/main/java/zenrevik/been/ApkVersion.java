/*
 * BmobObject record holding an Integer version number, an uploaded BmobFile, a version name and a
 * message, each exposed through a plain getter and setter that store the value as given, with no
 * checks.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class ApkVersion extends BmobObject {

	private Integer newVersion;
	private BmobFile apkFile;
	private String newVersionName;
	private String newVersionMsg;

	public String getNewVersionMsg() {
		return newVersionMsg;
	}

	public void setNewVersionMsg(String newVersionMsg) {
		this.newVersionMsg = newVersionMsg;
	}

	public String getNewVersionName() {
		return newVersionName;
	}

	public void setNewVersionName(String newVersionName) {
		this.newVersionName = newVersionName;
	}

	public Integer getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(Integer newVersion) {
		this.newVersion = newVersion;
	}

	public BmobFile getApkFile() {
		return apkFile;
	}

	public void setApkFile(BmobFile apkFile) {
		this.apkFile = apkFile;
	}

}
