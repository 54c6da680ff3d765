/*
 * Computes the MD5 digest of a file's contents and returns it as a 32-character lowercase hex
 * string. The file is streamed through a MessageDigest in 2048-byte chunks, and the 16 digest
 * bytes are then converted with a nibble lookup table.
 */
package com.ralsadex.weixin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5Confirm {
	 /**
	  * Index 0 to 15 maps each four-bit value to its lowercase hex character.
	  */
	 static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',  
		    '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
	 public static String getFileMD5(File file) {  
		    // 缓冲区大小  
		    int bufferSize = 2048;  
		    FileInputStream fis = null;  
		    try {  
		        // 针对该文件实例化一个MessageDigest  
		        MessageDigest md5 = MessageDigest.getInstance("MD5");  
		        //创建一个FileInputStream，与给定的File对象file相连：  
		        fis = new FileInputStream(file);  
		        byte[] buffer = new byte[bufferSize];  
		         
		        int read;  
		        //依次读取数据   
		        while ((read = fis.read(buffer)) != -1) {  
		            //更新指定的数据  
		            md5.update(buffer, 0, read);  
		        }   
		       //生成二进制的摘要  
		        byte[] b = md5.digest();  
		        // 二进制转化成十六进制字符串  
		        String hexString = byteToHexString(b);  
		        return hexString;  
		    } catch (Exception e) {  
		        // Any failure, such as a missing file or an unreadable stream, falls through to
		        // the empty-string return once the stream is closed.
		        e.printStackTrace();  
		    } finally {  
		        //关闭输入流  
		        if (fis != null) {  
		            try {  
		                fis.close();  
		            } catch (IOException e) {  
		                e.printStackTrace();  
		            }  
		        }  
		    }  
		    return "";  
		}  
	 private static String byteToHexString(byte[] value) {  
		    //十六进制字符串  
		    char[] str = new char[16 * 2];  
		     
		    int k = 0;  
		    for (int i = 0; i < 16; i++) {  
		        // Expects at least 16 bytes, the MD5 digest length. Byte 0xAB becomes 'a' from the
		        // masked high nibble and 'b' from the low nibble. The mask discards the sign bits
		        // that shifting a negative byte brings in.
		        byte byte0 = value[i];    
		        // 先取高四位  
		        str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
		        //再取低四位  
		        str[k++] = hexDigits[byte0 & 0xf];  
		    }  
		    //生成十六进制字符串  
		    String s = new String(str);  
		    return s;  
		}  

}
