package db;

/**
 * 数据库
 * 图片存储
 */
public class ImgDB {
	/**
	 * Table name for stored images, kept apart from the user table.
	 */
	private static final String imgTable = "img";
}
