/*
 * BmobObject record holding an area name and an area id, both Strings; the accessors keep the
 * araeName and araeId spelling.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

//区域对象
public class HomeAreas extends BmobObject {
	private String araeName;
	private String araeId;

	public String getAraeName() {
		return araeName;
	}

	public void setAraeName(String araeName) {
		this.araeName = araeName;
	}

	public String getAraeId() {
		return araeId;
	}

	public void setAraeId(String araeId) {
		this.araeId = araeId;
	}

}
