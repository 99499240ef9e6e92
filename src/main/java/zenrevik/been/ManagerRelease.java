/*
 * A Bmob record that pairs a user id with a release count. The count is boxed, so it is null when
 * the column is missing.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class ManagerRelease extends BmobObject {
	private String userId;
	private Integer releaseNum;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getReleaseNum() {
		return releaseNum;
	}

	public void setReleaseNum(Integer releaseNum) {
		this.releaseNum = releaseNum;
	}
}
