package com.oblatix.petdog.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

	public static String thumbPath = Constant.DIR_PATH_IMAGE + "thumb";
	public static String imagePath = Constant.DIR_PATH_IMAGE;

	/**
	 * 保存图片
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		FileOutputStream out = null;
		try {
			// The path is thumbPath and picName joined with no separator, so picName must begin
			// with "/" to land inside the thumb directory, which is made when missing; an existing
			// file is deleted first so the new JPEG replaces it.
			File f = new File(thumbPath+ picName + ".jpg");
			if (f.exists()) {
				f.delete();
			}
			f.getParentFile().mkdirs();
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(out != null){
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public static void deleteDir(String path) {
		File dir = new File(path);
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		// listFiles() can return null if the directory cannot be read, which would throw here.
		// Files are removed before the directory itself, because delete() only succeeds on an
		// empty directory.
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDir(file.getAbsolutePath()); // 递归
		}
		dir.delete();
	}

	// 判断一个文件是否存在
	public static boolean fileIsExists(String path) {
		try {
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 复制文件
	// 复制完了之后如果dstFile大小为0则表示复制失败，不然就是成功。
	// 可以先创建srcFile对象，然后调用srcFile的length()方法获得srcFile的大小。
	// 当dstFile的大小等于srcFile的大小的时候，则表示文件被完整的复制了。
	public static void fileCopy(File srcFile, File dstFile) {
		FileInputStream fi = null;
		FileOutputStream fo = null;
		FileChannel in = null;
		FileChannel out = null;
		try {
			// The destination's parent is created on demand, but only when getParentFile() is
			// non-null; a bare file name with no parent would throw here.
			if (!dstFile.getParentFile().exists()) {
				dstFile.getParentFile().mkdirs();
			}
			fi = new FileInputStream(srcFile);
			fo = new FileOutputStream(dstFile);
			in = fi.getChannel();
			out = fo.getChannel();
			// A single transferTo call copies the whole source, from 0 to size(). On an
			// IOException the partial destination is deleted, so a failed copy leaves no file
			// behind.
			in.transferTo(0, in.size(), out);
		} catch (IOException e) {
			e.printStackTrace();
			dstFile.delete();
		} finally {
			try {
				if (fi != null) {
					fi.close();
				}
				if (in != null) {
					in.close();
				}
				if (fo != null) {
					fo.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 保存方法 */
	public static boolean saveFile(File file) {
		String path = file.getAbsolutePath();
		if (path.contains(".")) {
			try {
				// The new name depends on the file's path and length, so two different files of
				// the same length get their own copies, and a file saved again is skipped.
				String md5 = WXUtil.getMD5(path + "_" + file.length());
				// The suffix starts at the last "." in the whole path, so a dot in a directory
				// name with no dot in the file name yields a suffix containing "/".
				String subffix = path.substring(path.lastIndexOf("."));
				String newName = "Data_" + md5 + subffix;

				File saveFile = new File(file.getParentFile(), newName);
				if (saveFile.exists()) {
					return true;
				}
				fileCopy(file, saveFile);
				// a failed copy deletes its target
				return saveFile.exists();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 保存图片到相册并发送广播通知系统更新
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) throws Exception {
		// 首先保存图片
		File dir = new File(Environment
				.getExternalStorageDirectory(), "petdog");  
        if (!dir.exists())
            dir.mkdirs();
		
		// The current time in milliseconds gives each saved image a distinct file name.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(dir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			throw e;
		} catch (OutOfMemoryError e) {
			// the file is not whole: nothing is put in the gallery
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		try {
			// insertImage copies the image into the media store, so the local file is deleted
			// afterwards. The scan broadcast runs before that deletion and points at a path that
			// is about to disappear.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + file.getAbsolutePath())));
		if (file != null) {
			file.delete();
		}
	}

}
