/*
 * A Bmob record with two text columns, typeTag and typeName, both read through getters only.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class HomeType extends BmobObject {
	private String typeTag;
	private String typeName;

	public String getTypeTag() {
		return typeTag;
	}

	public String getTypeName() {
		return typeName;
	}
}
