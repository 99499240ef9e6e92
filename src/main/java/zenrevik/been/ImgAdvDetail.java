/*
 * BmobObject record with title, tag and text Strings and a BmobFile image. The title field and its
 * accessors come before the other fields, which changes nothing at run time.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class ImgAdvDetail extends BmobObject{
	
	private String advTittle;

	public String getAdvTittle() {
		return advTittle;
	}

	public void setAdvTittle(String advTittle) {
		this.advTittle = advTittle;
	}

	private String advTag;
	private BmobFile advImg;
	private String advTxt;

	public String getAdvTag() {
		return advTag;
	}

	public void setAdvTag(String advTag) {
		this.advTag = advTag;
	}

	public BmobFile getAdvImg() {
		return advImg;
	}

	public void setAdvImg(BmobFile advImg) {
		this.advImg = advImg;
	}

	public String getAdvTxt() {
		return advTxt;
	}

	public void setAdvTxt(String advTxt) {
		this.advTxt = advTxt;
	}
	

}
