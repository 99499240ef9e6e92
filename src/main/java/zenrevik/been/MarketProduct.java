/*
 * A Bmob record for a market product with getters only. The price is an Integer and is null when
 * absent. There are two image fields: productImg is a string and productShowImg is a Bmob file.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class MarketProduct extends BmobObject {
	private String productType;
	private String productId;
	private String productName;
	private Integer productPrice;
	private String productImg;
	private BmobFile productShowImg;

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public Integer getProductPrice() {
		return productPrice;
	}

	public String getProductImg() {
		return productImg;
	}

	public BmobFile getProductShowImg() {
		return productShowImg;
	}
}
