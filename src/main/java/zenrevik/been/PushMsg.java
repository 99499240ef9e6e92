/*
 * BmobObject record with six Strings (message id, push id, style, title, content, notification
 * text) and one BmobFile image, each with a plain getter and setter that store the value as given.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class PushMsg extends BmobObject {
	/* 编号 */
	private String msgId;
	/* 标识号 */
	private String pushId;
	/* 推送类型 */
	private String pushStyle;
	/* 推送头判定标题 */
	private String pushTittle;
	/* 判定内容 */
	private String pushContent;
	/* 通知内容 */
	private String notifiTxt;
	/* 底图 */
	private BmobFile notifyImg;

	/**
	 * msgId and pushId are Strings, so ids compare as text, not as numbers.
	 */
	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getPushStyle() {
		return pushStyle;
	}

	public void setPushStyle(String pushStyle) {
		this.pushStyle = pushStyle;
	}

	public String getPushTittle() {
		return pushTittle;
	}

	public void setPushTittle(String pushTittle) {
		this.pushTittle = pushTittle;
	}

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	public String getNotifiTxt() {
		return notifiTxt;
	}

	public void setNotifiTxt(String notifiTxt) {
		this.notifiTxt = notifiTxt;
	}

	/**
	 * notifyImg is spelt differently from notifiTxt, so the accessor names differ too:
	 * getNotifiTxt versus getNotifyImg.
	 */
	public BmobFile getNotifyImg() {
		return notifyImg;
	}

	public void setNotifyImg(BmobFile notifyImg) {
		this.notifyImg = notifyImg;
	}

}
