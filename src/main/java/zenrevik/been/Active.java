/*
 * A Bmob record with an id string, a title, content text and a title image file, all read through
 * getters only.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class Active extends BmobObject {
	private String actTag;
	private String actId;
	private String tittle;
	private String contents;
	private BmobFile tittleImg;

	public String getActId() {
		return actId;
	}

	public String getTittle() {
		return tittle;
	}

	public String getContents() {
		return contents;
	}

	public BmobFile getTittleImg() {
		return tittleImg;
	}
}
