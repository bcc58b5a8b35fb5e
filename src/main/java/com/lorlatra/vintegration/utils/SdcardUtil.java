/*
 * Checks external storage state, returns its root path, and compresses byte arrays in memory with
 * Deflater.
 */
package com.lorlatra.vintegration.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.Deflater;

/**
 * SDCard缓存工具类
 */
public class SdcardUtil {
	
	public static boolean isSdcardMounted(){
		String status = Environment.getExternalStorageState();
		// Only a fully mounted state counts; read-only or removed storage gives false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true; //挂载到手机中
		}
		return false;
	}
	
    /**  
     * 压缩  
     */  
    public static byte[] compress(byte[] srcBytes) {
        Deflater deflater = new Deflater();  
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
        	deflater.setInput(srcBytes);  
        	deflater.finish();  
        	
        	// Output is drained 100 bytes at a time; after finish, a 0 from deflate means all
        	// compressed data has been written, which ends the loop.
        	byte[] bt = new byte[100];  
        	int length = -1; 
        	 while (length != 0) {
        		 length = deflater.deflate(bt);
        		 bos.write(bt, 0, length);  
        	 } 
        } catch (Exception e) {
        	e.printStackTrace();
		}
        return bos.toByteArray();  
    }  

	/**
	 * 获取SDCard存储路径
	 */
	public static String getSdcardPath() {
		// Empty string when storage is not mounted.
		String sdcardPath = "";
		if (isSdcardMounted()) {
			File file = Environment.getExternalStorageDirectory();
			sdcardPath = file.toString();
		}
		return sdcardPath;
	}
}
