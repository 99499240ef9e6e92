/*
 * A Bmob record with one text column, tag, and no accessors in this class.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class NewStyle extends BmobObject {
	private String tag;
}
