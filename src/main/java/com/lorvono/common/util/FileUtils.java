/*
 * Maps between stored paths that use "/" and absolute file-system paths under a root and a type
 * folder, creates upload folders one level at a time, and reads, writes and deletes files. The
 * separator is read from the file.separator system property on each call, so the same stored path
 * resolves to "\" paths on Windows and "/" paths elsewhere. The write methods report failure in
 * different ways: writeContent throws, writePDFContent2File returns a message in place of the
 * path, and saveContent2Pdf returns a status code.
 */
package com.lorvono.common.util;

import com.lorvono.common.tools.log.LogTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Date;

public class FileUtils {
	
	/**
	 * With "/" as separator, path "a/b.txt", typeFolder "upload" and realPath "/srv/app" give
	 * "/srv/app/upload/a/b.txt", and an empty path gives "/srv/app/upload/". realPath must not end
	 * in a separator, or it appears twice; a null path throws NullPointerException at the indexOf
	 * check.
	 */
	public static String retrieveAbsolutePath(String path, String typeFolder,String realPath){
		String fileSeparator = System.getProperty(BaseConstants.FILE_SEPARATOR_NAME);

		String absolutePath = path;
		if(StringUtils.validateString(absolutePath)){
			absolutePath = absolutePath.replace(BaseConstants.PATH_SEPARATOR, fileSeparator);
		}

		if(absolutePath.indexOf(fileSeparator) != 0){
			absolutePath = fileSeparator + absolutePath;
		}
		
		return realPath + fileSeparator + typeFolder + absolutePath;
	}
	/**
	 * Takes what follows the last separator+folderType and turns separators back into "/", so
	 * "/srv/app/upload/x/y.txt" with "upload" gives "/x/y.txt"; null or blank input gives "".
	 */
	public static String retrieveRelativePath(String path, String folderType){
		String relativePath = BaseConstants.BLANK_STRING;
		String fileSeparator = System.getProperty(BaseConstants.FILE_SEPARATOR_NAME);
		String uploadPath = fileSeparator + folderType;		
		if(StringUtils.validateString(path)){
			int pos =path.lastIndexOf(uploadPath);
			relativePath = path.substring(pos + uploadPath.length());
			relativePath = relativePath.replace(fileSeparator, BaseConstants.PATH_SEPARATOR);
		}
		return relativePath;
	}
	
	public static String formatPath(String path){
		String formattedPath = path;
		String fileSeparator = System.getProperty(BaseConstants.FILE_SEPARATOR_NAME);
		
		if(StringUtils.validateString(formattedPath)){
			if(!formattedPath.endsWith(fileSeparator)){
				formattedPath += fileSeparator;
			}
		}
		return formattedPath;
	}	
	
	/**
	 * realPath "/srv/app", folderType "upload", uploadFilePath "123" and fileName "a.txt" give
	 * "/srv/app/upload/123/a.txt". The folders are made outer first because createDirectory makes
	 * one level only, so realPath must already exist; the file itself is not created.
	 */
	public static String getUploadOutputFile(
			String fileName,
			String folderType,
			String realPath,
			String uploadFilePath)throws Exception{

		String uploadPath = formatPath(realPath);
		uploadPath += folderType;

		createDirectory(uploadPath);

		uploadPath = formatPath(uploadPath);
		String filePath = uploadPath;

		filePath += uploadFilePath;
		
		createDirectory(filePath);

		filePath = formatPath(filePath);

		filePath += fileName;

		return filePath;
	}	
	
	/**
	 * mkdir makes no missing parents, and its false result is ignored, so a failure shows only
	 * when the folder is used.
	 */
	public static void createDirectory(String dirName){
		File uploadFolderFile = new File(dirName);
		if(!uploadFolderFile.exists()){
			uploadFolderFile.mkdir();
		}		
	}

	// Builds a folder name from the local address packed into an int plus the current time.
	public static String getUploadFilePath()throws Exception{
		String uploadFilePath = "";

		int ipAddress = 0;
			String remoteHost = "";
		    // An empty host name makes InetAddress.getByName return a loopback address.
		    InetAddress inetAddress = InetAddress.getByName(remoteHost);
		    if(inetAddress != null){
		    	byte[] byteAddress = inetAddress.getAddress(); 
			    
			    for(int i=0; i<4; i++){
			    	ipAddress = (ipAddress << 8) - Byte.MIN_VALUE + byteAddress[i];
			    }		    	
		    }
		    if(ipAddress < 0){
		    	ipAddress =Math.abs(ipAddress);
		    }
		    
		
		long currentTime = new Date().getTime();
		
		// The right side is summed as a long first, so the name is one decimal number, 8355711
		// plus the milliseconds, not the two joined.
		uploadFilePath += ipAddress + currentTime;
		
		return uploadFilePath;
		
		
	}
	/**
	 * Null or blank names and missing files are skipped; delete's result is not checked, and any
	 * exception is rethrown as a plain Exception with only its message.
	 */
	public static void deleteFile(String fileName)throws Exception{
		if(StringUtils.validateString(fileName)){
			try{
				File file = new File(fileName);
				if(file.exists()){
					file.delete();
				}				
			}catch(Exception e){
				throw new Exception(e.getMessage());
			}
		}
	}
	
	/**
	 * Text after the last "/", the whole string when it has none, null for null or blank input.
	 */
	public static String retrieveFileNameOnly(String savedFilePath){
		String fileName = null;
		if(StringUtils.validateString(savedFilePath)){
			int pos =savedFilePath.lastIndexOf(BaseConstants.PATH_SEPARATOR);
			fileName = savedFilePath.substring(pos + 1);
		}
		return fileName;
	}

	/**
	 * Reads the whole file as UTF-8 text. A read failure is thrown unchecked.
	 */
	public static String readFile(String filePath){
		try{
			return new String(Files.readAllBytes(Paths.get(filePath)), StandardCharsets.UTF_8);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public static String loadXMLContentAsString(String filePath){
		return readFile(filePath);
	}

	public static String retrieveAbsolutePath(String keystorepath, String string){
		return null;
	}

	/**
	 * Creates or overwrites the file with GB2312 bytes; a write failure is rethrown, a close
	 * failure only printed.
	 */
	public static void writeContent(String responseText,String filePath)throws Exception{
		FileOutputStream fileOutputStream = null;
		try{
			fileOutputStream = new FileOutputStream(new File(filePath));
			fileOutputStream.write(responseText.getBytes("GB2312"));
			fileOutputStream.flush();
		}catch(IOException e){
			throw e;
		}finally{
			if(fileOutputStream != null){
				try{
					fileOutputStream.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns fullPath on success but an error message on IOException, so callers must compare the
	 * result with fullPath; only the immediate parent folder is created.
	 */
	public static String writePDFContent2File(String fullPath, byte[] pdfStream)
	  {
	    try
	    {
	      File file = new File(fullPath);
	
	      if (!file.getParentFile().exists()) {
	        file.getParentFile().mkdir();
	      }
	
	      OutputStream outputStream = new FileOutputStream(new File(fullPath));
	      try {
	        outputStream.write(pdfStream);
	        outputStream.flush();
	      } finally {
	        outputStream.close();
	      }
	    }
	    catch (IOException e)
	    {
	      e.printStackTrace();
	      return "发生错误，错误原因：" + e.getMessage();
	    }
	    System.out.println("PDF成功被保存:" + fullPath);
	    return fullPath;
	  }
	
	/**
	 * Returns 0 on success, -1 when the file cannot be opened and -2 on other IOExceptions;
	 * invalid Base64 throws IllegalArgumentException, which is not caught.
	 */
	public static int saveContent2Pdf(String pdfContent, String fileName)
	  {
	    LogTools.info2LogFile(pdfContent,null);
	    LogTools.info2LogFile(fileName,null);
	    String base64Text = pdfContent.replace(" ", "");
	    try
	    {
	      // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet.
	      byte[] buffer = Base64.getMimeDecoder().decode(base64Text);

	      File file = new File(fileName);
	      if (!file.exists()) {
	        file.createNewFile();
	      }
	      OutputStream out = new FileOutputStream(fileName);
	      try {
	        out.write(buffer);
	        out.flush();
	      } finally {
	        out.close();
	      }
	      return 0;
	    }
	    catch (FileNotFoundException e) {
	      e.printStackTrace();
	      LogTools.error2LogFile(e.getMessage(),null);
	      return -1;
	    } catch (IOException e) {
	      e.printStackTrace();
	      LogTools.error2LogFile(e.getMessage(),null);
	    }return -2;
	  }
}
