/*
 * BmobObject record with a header string, a BmobFile image, a title string and an Integer tag. The
 * accessors follow the pX field names, giving method names such as getpHead.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class PushDetail extends BmobObject {
	/* 推送头部 */
	private String pHead;
	/* 推送主图 */
	private BmobFile pImg;
	/* 推送标题 */
	private String pTittle;
	/* 推送标识 */
	private Integer pTag;

	public String getpHead() {
		return pHead;
	}

	public void setpHead(String pHead) {
		this.pHead = pHead;
	}

	public BmobFile getpImg() {
		return pImg;
	}

	public void setpImg(BmobFile pImg) {
		this.pImg = pImg;
	}

	public String getpTittle() {
		return pTittle;
	}

	public void setpTittle(String pTittle) {
		this.pTittle = pTittle;
	}

	/**
	 * The tag is a nullable Integer, null until set.
	 */
	public Integer getpTag() {
		return pTag;
	}

	public void setpTag(Integer pTag) {
		this.pTag = pTag;
	}

}
