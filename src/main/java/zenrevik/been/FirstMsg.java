/*
 * A Bmob record with a single Integer column, msgTag, and no accessors in this class.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class FirstMsg extends BmobObject {
	private Integer msgTag;
}
