package com.xxx.biglingbi.loadfilephoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件夹里的本地图片
 */
public class FileTraversal {
	/** 文件夹名称 */
	public String filename;
	/** 图片路径 */
	public List<String> filecontent = new ArrayList<String>();
}
