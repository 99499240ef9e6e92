/*
 * BmobObject record with an Integer type, a BmobFile image and a String id; its accessors copy
 * values without checks.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class ImgAdv extends BmobObject {
	
	/**
	 * AdvType and AdvImg start with capitals, so their setters assign them without this, since the
	 * parameters differ in case.
	 */
	private Integer AdvType;
	private BmobFile AdvImg;
	private String advId;

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public Integer getAdvType() {
		return AdvType;
	}

	public void setAdvType(Integer advType) {
		AdvType = advType;
	}

	public BmobFile getAdvImg() {
		return AdvImg;
	}

	public void setAdvImg(BmobFile advImg) {
		AdvImg = advImg;
	}

}
