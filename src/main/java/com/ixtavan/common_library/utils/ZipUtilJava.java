/*
 * Extracts zip archives, read from an app asset or from a file path, into a target directory. Each
 * entry's path passes through resolveEntry before anything is created. Directories are made
 * together with their parents, and each file entry is streamed in 1 KB chunks, overwriting any
 * existing file. The asset variant throws on failure, while the file variant reports the outcome
 * as a boolean.
 */
package com.ixtavan.common_library.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtilJava {

	public final static String TAG = "ZIP";

	/**
	 * Builds the destination by plain string joining, then compares canonical paths. The entry is
	 * refused with an IOException unless its target lies under the base directory or is the base
	 * itself. For base "/data/out", the name "a/b.png" passes, while "../x" resolves to "/data/x"
	 * and throws.
	 */
	private static File resolveEntry(String baseDir, String name) throws IOException {
		File file = new File(baseDir + File.separator + name);
		String base = new File(baseDir + File.separator).getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator keeps a sibling such as "/data/outside" from matching the prefix
		// "/data/out".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!target.startsWith(base) && !(target + File.separator).equals(base)) {
			throw new IOException("Zip entry outside of target dir: " + name);
		}
		return file;
	}

	public static void UnZipAssetsFolder(Context mContext, String assetsFilePath, String saveDirector) throws Exception {
		InputStream inputStream = null;
		ZipInputStream zipInputStream = null;
		AssetManager assetsManager = mContext.getAssets();
		inputStream = assetsManager.open(assetsFilePath);
		zipInputStream = new ZipInputStream(inputStream);
		ZipEntry zipEntry = null;
		try {
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String szName = "";

				szName = zipEntry.getName();

				if (zipEntry.isDirectory()) {
					// Directory entry names end with "/", which is cut off here, so "img/" becomes
					// "img".
					szName = szName.substring(0, szName.length() - 1);
					File folder = resolveEntry(saveDirector, szName);
					folder.mkdirs();
				} else {
					XLog.INSTANCE.d(TAG, saveDirector + File.separator + szName);
					File file = resolveEntry(saveDirector, szName);
					if (!file.exists()) {
						XLog.INSTANCE.d(TAG, "Create the file:" + saveDirector + File.separator + szName);
						file.getParentFile().mkdirs();
						file.createNewFile();
					}

					FileOutputStream out = new FileOutputStream(file);
					try {
						int len;
						byte[] buffer = new byte[1024];
						// On a ZipInputStream, read returns -1 at the end of the current entry,
						// not of the whole archive, so this loop copies exactly one file.
						while ((len = zipInputStream.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							out.flush();
						}
					} finally {
						out.close();
					}
				}
			}
		} finally {
			zipInputStream.close();
		}
	}

	public static boolean UnZipFolder(Context mContext, String zipFilePath, String descDir) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(zipFilePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}

		ZipInputStream zipInputStream = new ZipInputStream(fis);
		ZipEntry zipEntry = null;

		try {
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String szName = "";

				szName = zipEntry.getName();
				// A leading "/" is stripped so that absolute entry names land inside descDir.
				if (szName.startsWith("/")) {
					XLog.INSTANCE.d(TAG, "szName 111: " + szName);
					szName = szName.substring(1);
				}
				XLog.INSTANCE.d(TAG, "szName : " + szName);

				if (zipEntry.isDirectory()) {
					szName = szName.substring(0, szName.length() - 1);
					File folder = resolveEntry(descDir, szName);
					folder.mkdirs();
				} else {
					Log.e(TAG, descDir + File.separator + szName);
					File file = resolveEntry(descDir, szName);
					if (!file.exists()) {
						Log.e(TAG, "Create the file:" + descDir + File.separator + szName);
						file.getParentFile().mkdirs(); // 创建它的父目录
						file.createNewFile(); // 然后创建文件本身
					}
					FileOutputStream out = new FileOutputStream(file);
					try {
						int len;
						byte[] buffer = new byte[1024];
						while ((len = zipInputStream.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							out.flush();
						}
					} finally {
						out.close();
					}
				}
			}
			zipInputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				zipInputStream.close();
			} catch (IOException ignored) {
			}
		}
		return false;
	}

}
