/*
 * Static helpers for files and directories given as path strings. They create directories and
 * files, move a file by copying and then deleting it, rename, report sizes, delete a directory
 * with its direct children, and split a path into name, parent, extension and MIME type. Several
 * methods report failure through a false, 0 or null result, or by catching the exception, rather
 * than by throwing.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class
ExternalStorageUtil {

	public static void makeDriectorys(String dir) {
		if(dir == null) return;

		File file = new File(dir);
		if(!file.exists()){
			file.mkdirs();
		}
	}

	/**
	 * Returns true when the path already exists or when mkdirs creates it along with any missing
	 * parents.
	 */
	public static boolean makeDirectorys(String dir) {
		if(dir == null) return false;
		boolean result = false;
		File file = new File(dir);
		if(!file.exists()){
			result = file.mkdirs();
		} else {
			result = true;
		}

		return result;
	}

	public static void moveFile(String from, String to){
		File fromFile = new File(from);
		if(!fromFile.exists()){
			return;
		}
		File toFile = new File(to);

		FileOutputStream fos = null;
		FileInputStream fis = null;
		try{
			byte[] buf = new byte[1024];
			int len = 0;

			// The target is deleted and recreated, so the copy starts from an empty file.
			if(toFile.exists()) toFile.delete();
			toFile.createNewFile();

			fis = new FileInputStream(fromFile);
			fos = new FileOutputStream(toFile);

			while ((len = fis.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}

			// The source is removed only after the whole copy has finished; an exception skips
			// this step and leaves the source in place.
			fromFile.delete();

		}catch(FileNotFoundException e) {

		}catch(IOException e){

		}finally{
			// Each stream is closed in its own try, so a failure while closing one still lets the
			// other close.
			try{
				if(fos != null)
				fos.close();
			}catch(IOException e){}
			try{
				if(fis != null)
				fis.close();
			}catch(IOException e){}
		}
	}

	public static boolean renameDirectory(String from, String to){
		File fromFile = new File(from);
		File toFile = new File(to);

		boolean result = false;
		if(fromFile.exists()){
			result =  fromFile.renameTo(toFile);
		}

		return result;
	}

	public static long getFileSize(String path) {
		File file = new File(path);
		if(file.exists()){
			return file.length();
		}
		// A missing file and an empty file both give 0.
		return 0;
	}

	public static String getFileName(String strPath) {
		if (strPath == null)
			return "";
		// With no '/', lastIndexOf gives -1 and the whole string is returned: "a/b.jpg" gives
		// "b.jpg", and "b.jpg" stays "b.jpg".
		return strPath.substring(strPath.lastIndexOf("/") + 1, strPath.length());
	}

	public static String getPath(String strPath) {


		// The path needs at least one '/': "/sdcard/x.jpg" gives "/sdcard".
		return strPath.substring(0, strPath.lastIndexOf("/"));
	}

	public enum DirType {
		CACHE("cache"), FILES("files");

		DirType(String dir) {
			this.dir = dir;
		}

		String dir;
	}

	public static void deleteFiles(String path) {
		try {
			File file = new File(path);
			if(file.isDirectory()){
				// Only direct children are deleted; a subdirectory that is not empty fails its own
				// delete, and the final delete of this directory then fails too.
				File[] child = file.listFiles();
				if(child !=null && child.length > 0){
					for(File f : child){
						f.delete();
					}
				}
			}
			file.delete();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getFileMimeType(String filename) {
		if (filename == null) return null;

		String result = null;
		try {
			filename = filename.toLowerCase();
			MimeTypeMap mtm = MimeTypeMap.getSingleton();
			int idx = filename.toLowerCase().lastIndexOf(".");
			if (idx != -1) {
				// "Photo.JPG" is lowercased to "photo.jpg", giving the extension "jpg" to look up;
				// a name with no dot, or an extension MimeTypeMap doesn't know, yields null.
				result = filename.substring(idx + 1);
			}
			if (result != null) {
				result = mtm.getMimeTypeFromExtension(result.toLowerCase());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}


	public static boolean createFile(String path){
		try {
			// True only when a new file was made; an existing file or an I/O error gives false.
			return new File(path).createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getFileExt(String filename) {
		if (filename == null) return null;
		String result = null;
		try {
			filename = filename.toLowerCase();
			// The last dot wins: "a.tar.gz" gives "gz", and a name with no dot gives null.
			int idx = filename.lastIndexOf(".");
			if (idx != -1) {
				result = filename.substring(idx + 1);
			}

		} catch (Exception ex) {

		}
		return result;
	}

}
