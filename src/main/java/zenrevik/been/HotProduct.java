/*
 * A Bmob record with a name, a price and an image. The price is a String, so it keeps whatever
 * form it was stored in, and only the getters shown can read it.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class HotProduct extends BmobObject {
	private String pTag;
	/* 商品名称 */
	private String pTittle;
	/* 商品价格 */
	private String pPrice;
	/* 商品图片 */
	private BmobFile pImg;

	public String getpTittle() {
		return pTittle;
	}

	public String getpPrice() {
		return pPrice;
	}

	public BmobFile getpImg() {
		return pImg;
	}
}
