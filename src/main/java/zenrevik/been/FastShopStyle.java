/*
 * BmobObject record pairing an Integer fastShopId with a style string and a style tag string; its
 * accessors only copy values in and out, and the id is null until set.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class FastShopStyle extends BmobObject {

	private Integer fastShopId;
	private String fastShopStyle;
	private String fastShopStyleTag;

	public Integer getFastShopId() {
		return fastShopId;
	}

	public void setFastShopId(Integer fastShopId) {
		this.fastShopId = fastShopId;
	}

	public String getFastShopStyle() {
		return fastShopStyle;
	}

	public void setFastShopStyle(String fastShopStyle) {
		this.fastShopStyle = fastShopStyle;
	}

	public String getFastShopStyleTag() {
		return fastShopStyleTag;
	}

	public void setFastShopStyleTag(String fastShopStyleTag) {
		this.fastShopStyleTag = fastShopStyleTag;
	}
	

}
