/*
 * BmobObject record with an Integer showTime, a BmobFile image and a String tag, each with a plain
 * getter and setter.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class WelcomImg extends BmobObject {
	/**
	 * A boxed Integer that is null until set; this class does not fix its unit.
	 */
	private Integer showTime;
	private BmobFile ImgFile;
	private String imgTag;

	public String getImgTag() {
		return imgTag;
	}

	public void setImgTag(String imgTag) {
		this.imgTag = imgTag;
	}

	public BmobFile getImgFile() {
		return ImgFile;
	}

	public void setImgFile(BmobFile imgFile) {
		ImgFile = imgFile;
	}

	public Integer getShowTime() {
		return showTime;
	}

	public void setShowTime(Integer showTime) {
		this.showTime = showTime;
	}

}
