/*
 * A Bmob row naming one product style; only its name is readable.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class SecondHandStyle extends BmobObject {
	private String styleTag;
	private String styleName;

	public String getStyleName() {
		return styleName;
	}
}
