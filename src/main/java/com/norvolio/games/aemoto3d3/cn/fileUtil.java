/*
 * Reads a stream fully into memory, or copies a stream into a folder under external storage.
 * File2byte is static and is how MainActivity turns the share thumbnail into bytes; getName and
 * write2SD need an instance, whose constructor fixes SDPATH and creates that folder. I/O errors
 * are printed and become a null, partial or empty result rather than being thrown.
 */
package com.norvolio.games.aemoto3d3.cn;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class fileUtil {  
  
    private String SDPATH;  
  
    public fileUtil(){  
        SDPATH = Environment.getExternalStorageDirectory() + "/NorvoLio/";  
        File file = new File(SDPATH);
        if(!file.exists()){  
            // mkdir creates only the last folder and its result is not checked, so a failure shows
            // up later in write2SD.
            file.mkdir();  
        }
    }  
	
	public static  byte[]  File2byte(FileInputStream fileIn){
		byte[] buffer = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            try {
				// A read error stops the loop but is swallowed, so the bytes read so far are still
				// returned.
				while ((n = fileIn.read(b)) != -1) {
				    bos.write(b, 0, n);
				}
            } catch (IOException e) {
				e.printStackTrace();
			}
            fileIn.close();
            bos.close();
            // buffer stays null if closing fileIn throws, because this line is then skipped.
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e1) {
        	e1.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
		}
        return buffer;
    }
	
	 // 获取文件名  
     public String getName(String _fileName){  
         // Splits on a single backslash: a\b.jpg gives b.jpg, while a name with no backslash,
         // including a slash path such as a/b.jpg, gives an empty string.
         String[] temp_array = _fileName.split("\\\\");  
         if (temp_array.length>1){  
             return temp_array[temp_array.length-1];  
         }else{  
             return "";  
         }  
     }  

	// 将一个InoutStream里面的数据写入到SD卡中    
    public String write2SD(String _fileName, InputStream iStream){  
        OutputStream oStream = null;
        File file;
        String savedPath = "";
        try{
        	file = new File(SDPATH + _fileName);
        	// An existing file is deleted and recreated so that the copy never appends to old
        	// content.
        	if(file.exists()){
           		 file.delete();
           	 }
        	file.createNewFile();
        	// 获得文件到的字节流 
           	oStream = new FileOutputStream(file);
 
            byte buffer[] = new byte[4 * 1024];
            while (true) {
                int length = iStream.read(buffer);
                // A read that returns 0 also ends the copy, not only the end of the stream (-1).
                if (length <= 0) {
                    break;
                }

                oStream.write(buffer, 0, length);
            }

        	oStream.flush();
        	// savedPath is set only after every byte has been written and flushed, so callers get
        	// an empty string on any failure.
        	savedPath =  SDPATH + _fileName;
        } 
		catch (Exception e){  
            e.printStackTrace();  
        } 
		finally{  
            try{  
            	if(oStream != null){
            		oStream.close(); 
            	}
            }catch (Exception e){  
           		e.printStackTrace();   
            }  
            try{  
          	  	// The input stream is closed here as well, so the caller must not reuse it.
          	  	iStream.close();  
            }catch (Exception e){  
           		e.printStackTrace();   
            }  
      }
        
      return savedPath;    
   }
}
