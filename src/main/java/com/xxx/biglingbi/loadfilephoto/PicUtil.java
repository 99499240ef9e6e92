/*
 * Reads every external image's file path from MediaStore in a single cursor pass and groups the
 * paths under their parent folder.
 */
package com.xxx.biglingbi.loadfilephoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询本机图片（MediaStore），按文件夹分组
 */
public class PicUtil {

	private Context context;

	public PicUtil(Context context) {
		this.context = context;
	}

	/**
	 * 本机图片按文件夹分组，最新的在前；没有图片时返回null
	 */
	public List<FileTraversal> LocalImgFileList() {
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor and a query with no image rows both end in null for the caller.
		if (cursor == null) {
			return null;
		}
		// LinkedHashMap keeps folders in the order their first path was seen. The folder holding
		// the newest image therefore comes first, and paths within each folder stay newest first.
		Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows with no stored path are skipped.
				if (path == null) {
					continue;
				}
				File folder = new File(path).getParentFile();
				// Keyed by full folder path rather than by name, so two same-named folders in
				// different places stay separate; filename holds only the last part.
				FileTraversal traversal = folders.get(folder.getPath());
				if (traversal == null) {
					traversal = new FileTraversal();
					traversal.filename = folder.getName();
					folders.put(folder.getPath(), traversal);
				}
				traversal.filecontent.add(path);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return folders.isEmpty() ? null : new ArrayList<FileTraversal>(folders.values());
	}
}
