/*
 * BmobObject record with a colour String, a text String and a BmobFile image; accessors store
 * values as given, and the colour's format is not checked here.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class GongGao extends BmobObject {
	private String ggColor;
	private String ggTxt;
	private BmobFile ggImg;

	public String getGgColor() {
		return ggColor;
	}

	public void setGgColor(String ggColor) {
		this.ggColor = ggColor;
	}

	public String getGgTxt() {
		return ggTxt;
	}

	public void setGgTxt(String ggTxt) {
		this.ggTxt = ggTxt;
	}

	public BmobFile getGgImg() {
		return ggImg;
	}

	public void setGgImg(BmobFile ggImg) {
		this.ggImg = ggImg;
	}

}
