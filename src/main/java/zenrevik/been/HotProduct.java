package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class HotProduct extends BmobObject {
	private String pTag;
}
