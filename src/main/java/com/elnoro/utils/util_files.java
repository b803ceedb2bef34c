package com.elnoro.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class util_files {

	/**
	 * Any type other than TYPE_VIDEO counts as a photo in GetFolder and CustomFilter, while
	 * scanFile and GetFilePathFromUri treat anything other than TYPE_PHOTO as a video.
	 */
	public static int TYPE_PHOTO = 0;
	public static int TYPE_VIDEO = 1;
	/**
	 * Resolved once when the class loads, from the external storage root at that time.
	 */
	public static String p_SDFolder = Environment.getExternalStorageDirectory() + File.separator + ".hush";
	public static String p_SDFolderPhotos = p_SDFolder + File.separator + "I";
	public static String p_SDFolderVideos = p_SDFolder + File.separator + "V";

	public static File GetFolder(int type) {
	    String mFolder =  p_SDFolderPhotos;
	    if (type == util_files.TYPE_VIDEO)
	    	mFolder = p_SDFolderVideos;
		return new File(mFolder);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed, so the caller
	 * keeps ownership of both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	public static String stripExtension(String str) {
		if (str == null)
			return null;
		// Cuts at the last dot, so "a.b.jpg" gives "a.b", "name" is returned unchanged and
		// ".nomedia" gives an empty string.
		int pos = str.lastIndexOf(".");
		if (pos == -1)
			return str;
		return str.substring(0, pos);
	}
	
	public static Bitmap BitmapFromAsset(Context c, String path) {
		AssetManager assets = c.getAssets();
		Bitmap bitmap;

		try {
			InputStream istr = assets.open(path);
			// Returns null when the asset can't be opened; decodeStream itself returns null for
			// data it can't decode.
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			return null;
		}

		return bitmap;
	}

    public static File createImageFile(String fileName, String filePath, int type) throws IOException {
    	String Folder = GetFolderName(filePath);//source folder name.
		File storageDir = GetFolder(type);
		if (storageDir.exists() == false) {
			// The .nomedia marker, which keeps the media scanner out of the folder, is added only
			// when this call creates the folder; if mkdirs fails the method returns null.
			if (storageDir.mkdirs()) {
				File nomediaFile = new File(storageDir, ".nomedia");
				nomediaFile.createNewFile();
			}
			else
				return null;
		}
		// The name is prefixed with the source folder, e.g. "IMG_1.jpg" from
		// ".../DCIM/Camera/IMG_1.jpg" becomes "Camera_IMG_1.jpg"; the file itself is not created
		// here.
		String imageFileName = Folder + "_" + fileName;
		return new File(storageDir + File.separator + imageFileName);
    }
    
    public static String GetFolderName(String filePath) {
    	// The second-to-last segment is the parent folder name, so filePath needs at least one
    	// separator; "/a.jpg" splits into "" and "a.jpg" and gives an empty name.
    	String[] s = filePath.split(File.separator);
    	return s[s.length - 2];//source folder name.
    }
    
	public static void scanFile(final Context c, final String path, final boolean isDelete, final int type) {

		try {

			// The callback runs later, outside this try, so only exceptions thrown while starting
			// the scan are swallowed. With isDelete false the callback does nothing and the call
			// only indexes the path.
			MediaScannerConnection.scanFile(c, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
					if (isDelete) {
						// With a path, the media store row is looked up by that path and deleted;
						// with only a uri, that row is deleted directly; with neither, a
						// media-mounted broadcast for the whole external storage is sent.
						if (path != null) {
							if (type == TYPE_PHOTO)
								scanImageFile(c, path);
							else
								scanVideoFile(c, path);
						} else if (uri != null) {
							c.getContentResolver().delete(uri, null, null);
						} else {
							c.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
						}
					}
				}
			});
		} catch (Exception ex) {

		}
	}
	
	// removes the file's entry from the media store
	private static void scanImageFile(Context ctx, String path) {
		File file = new File(path);

		String[] projection = { MediaStore.Images.Media._ID };
		String selection = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = { file.getAbsolutePath() };

		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = ctx.getContentResolver();

		Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
		// Only the first row whose DATA equals the absolute path is deleted.
		if (c.moveToFirst()) {
			long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		}
		c.close();
	}

	// removes the file's entry from the media store
	private static void scanVideoFile(Context ctx, String path) {
		File file = new File(path);

		String[] projection = { MediaStore.Video.Media._ID };
		String selection = MediaStore.Video.Media.DATA + " = ?";
		String[] selectionArgs = { file.getAbsolutePath() };

		Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = ctx.getContentResolver();

		Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
		if (c.moveToFirst()) {
			long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		}
		c.close();
	}

	public static List<File> getFilesFromFolder(File parentDir, int type) {
		ArrayList<File> inFiles = null;
		File cFile = new File(p_SDFolder);
		// Returns null, not an empty list, when the .hush root or parentDir is missing.
		if (cFile.exists() == false || parentDir.exists() == false)
			return inFiles;
		
		inFiles = new ArrayList<File>();
		File[] files = parentDir.listFiles(new CustomFilter(type));

		for (File file : files) {
			// Directories are skipped even when their name matches the extension filter.
			if (!file.isDirectory()) {
				inFiles.add(file);
			}
		}

		// sort by date modified, newest first.
		int len = inFiles.size();
		Pair[] pairs = new Pair[len];
		for (int i = 0; i < len; i++)
			pairs[i] = new Pair(inFiles.get(i));
		// Pairs sort ascending by the cached modified time and are copied back from the end, so
		// times 5, 9, 7 come out as 9, 7, 5.
		Arrays.sort(pairs);
		inFiles.clear();
		for (int i = len - 1; i >= 0; i--)
			inFiles.add(pairs[i].f);

		return inFiles;
	}

	/**
	 * Holds each file with its lastModified value read once, so the sort key can't change during
	 * Arrays.sort.
	 */
	private static class Pair implements Comparable<Pair> {
		public long t;
		public File f;

		public Pair(File file) {
			f = file;
			t = file.lastModified();
		}

		public int compareTo(Pair o) {
			long u = o.t;
			// Compares instead of subtracting, since casting a long difference to int could
			// overflow and flip the order.
			return t < u ? -1 : t == u ? 0 : 1;
		}
	}

	/**
	 * Moves a hidden file into DCIM/HushGallery under its own name and has the media scanner index
	 * it. Returns false if that folder can't be made, or the copy fails or its original can't be
	 * deleted.
	 */
	public static Boolean UnHideFile(Context c, String sFile, int type) {

		boolean result = true;
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HushGallery");
		if (!storageDir.exists() && !storageDir.mkdirs())
			return false;
		// Used only on the rename path below, to stamp the moved file with the current time as its
		// modified date.
		Date time = new Date();
		File f = new File(sFile);
		// put in dcim folder:
		File new_f = new File(storageDir + File.separator + f.getName());
		// renames will work as long - as its on the same file system..
		if (f.renameTo(new_f)) {
			new_f.setLastModified(time.getTime());
			scanFile(c, new_f.getAbsolutePath(), false, type);
			return true;
		}

		// not on same file system - copy instead, then delete the hidden original
		try {
			// If copyFiles throws, src is not deleted and the catch makes the method return false.
			if (!moveByCopy(f, new_f))
				return false;
			scanFile(c, new_f.getAbsolutePath(), false, type);
		} catch (IOException e) {
			result = false;
		}
		return result;

	}


	/**
	 * Copies src into dst, then deletes src. If src can't be deleted, the copy is dropped and false
	 * is returned, so the file is never left in both places.
	 */
	public static boolean moveByCopy(File src, File dst) throws IOException {
		copyFiles(src, dst);
		if (src.delete())
			return true;
		dst.delete();
		return false;
	}

	public static void copyFiles(File src, File dst) throws IOException {
		// Both streams are closed even when a read or write throws; opening dst creates it or
		// truncates an existing file.
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * For a content uri, reads the path from the media store DATA column, images or videos by
	 * type, or returns null when the query finds no row. Any other scheme returns the uri's path
	 * part.
	 */
	public static String GetFilePathFromUri(Uri _uri, Context c, int type) {
		String filePath = null;
		// The two branches differ only in which DATA column they read; a row whose DATA is null
		// also yields null.
		if (type == TYPE_PHOTO) {
			if (_uri != null && "content".equals(_uri.getScheme())) {
				Cursor cursor = c.getContentResolver().query(_uri,
				new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
				if (cursor.moveToFirst())
					filePath = cursor.getString(0);
				cursor.close();
			} 
			else filePath = _uri.getPath();
		} else {
			if (_uri != null && "content".equals(_uri.getScheme())) {
				Cursor cursor = c.getContentResolver().query(_uri,
				new String[] { android.provider.MediaStore.Video.VideoColumns.DATA }, null, null, null);
				if (cursor.moveToFirst())
					filePath = cursor.getString(0);
				cursor.close();
			}
			else {
				//get path.
				filePath = _uri.getPath();
			}
		}
		
		return filePath;

	}


	public static class CustomFilter implements FileFilter {

		/**
		 * Matching is a plain suffix test on the lowercased name, so "IMG.JPG" is accepted, and so
		 * is a name like "xjpg" with no dot.
		 */
		private String photo_extension[] = { "gif", "jpg", "webp", "png", "bmp", "jpeg" };
		private String video_extension[] = { "3gp", "mp4", "webm", "mkv" };
		private String[] extension = photo_extension;

		public CustomFilter(int type) {
			if (type == util_files.TYPE_VIDEO)
				extension = video_extension;
		}

		public boolean accept(File pathname) {
			String s = pathname.getName().toLowerCase();
			boolean ret = false;
			for (String anExt : extension)
				if (s.endsWith(anExt)) {
					ret = true;
					break;
				}
			return ret;
		}

	}
}
