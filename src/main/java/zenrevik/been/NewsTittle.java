/*
 * BmobObject record with an Integer id, a name, a style, a source string, a web address, a
 * BmobFile picture and an Integer read count. Accessors store values as given; readNum changes
 * only through setReadNum, so counting is left to callers.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class NewsTittle extends BmobObject {
	/* 编号 */
	private Integer newsId;
	/* 新闻名字 */
	private String newsName;
	/* 新闻类型 */
	private String newsStyle;
	/* 新闻主题图 */
	private BmobFile newsImg;
	/**
	 * The source is a free String with no format check.
	 */
	private String newsFrom;
	/* 网址 */
	private String webURL;
	/* 阅读数 */
	private Integer readNum;
	

	/**
	 * Returns null, not 0, until a count is set, because the field is a boxed Integer; callers
	 * unboxing it must check first.
	 */
	public Integer getReadNum() {
		return readNum;
	}

	public void setReadNum(Integer readNum) {
		this.readNum = readNum;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public Integer getNewsId() {
		return newsId;
	}

	public void setNewsId(Integer newsId) {
		this.newsId = newsId;
	}

	public String getNewsName() {
		return newsName;
	}

	public void setNewsName(String newsName) {
		this.newsName = newsName;
	}

	public String getNewsStyle() {
		return newsStyle;
	}

	public void setNewsStyle(String newsStyle) {
		this.newsStyle = newsStyle;
	}

	public BmobFile getNewsImg() {
		return newsImg;
	}

	public void setNewsImg(BmobFile newsImg) {
		this.newsImg = newsImg;
	}

	public String getNewsFrom() {
		return newsFrom;
	}

	public void setNewsFrom(String newsFrom) {
		this.newsFrom = newsFrom;
	}

}
