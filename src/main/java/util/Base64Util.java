/*
 * Converts text and image files to and from Base64 strings using Android's Base64 with DEFAULT
 * flags, which adds line breaks to encoded output. The string helpers return null for input that
 * XUtil.isEmpty rejects. The image helpers read a whole file into memory to encode it, or turn a
 * Base64 string back into a Bitmap.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 对字节进行编码解码,以及获取图片的base64编码及解码
 */
public class Base64Util {
	/**
	 * 得到要传输数据的base64的编码
	 * @param value
	 * @return
	 */
	public static String getBASE64(String value){
		if (XUtil.isEmpty(value)) {
			return null;
		}else  {
			// getBytes() uses the platform default charset, and getFromBASE64 rebuilds the string
			// with that same charset, so the two reverse each other.
			String result = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
			return result;
		}
	}

	public static String getFromBASE64(String str){
		if (XUtil.isEmpty(str)) {
			return null;
		}else {
			byte[] value = Base64.decode(str,Base64.DEFAULT);
			String result = new String(value);
			return result;
		}
	}
	
	/**
	 * 得到图片的base64编码
	 * @return
	 */
	public static String getImgBase64(String path,Context mContext){
		String strBase64Img = null;
		File file  = new File(path);//可以是任何图片格式.jpg,.png等
		try {
			FileInputStream inputFile;
			inputFile = new FileInputStream(file);
			byte[] buffer = new byte[(int)file.length()];
			try {
				inputFile.read(buffer);
				inputFile.close();
				
				strBase64Img = Base64.encodeToString(buffer, Base64.DEFAULT);
			} catch (IOException e) {
				e.printStackTrace();
			} 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file shows a toast and returns null; an IOException while reading returns
			// null without a toast.
			ToastUtil.showToast(mContext, "没找到图片");
		}
		return strBase64Img;
	}
    
    public static Bitmap getImgFromBase64(String imgStr){
        byte[] decode=Base64.decode(imgStr, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        return bitmap;
    }
}
