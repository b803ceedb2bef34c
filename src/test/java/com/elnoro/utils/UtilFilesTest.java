/*
 * Robolectric tests of util_files: listing hidden media by type, naming hidden files after their
 * source folder, and moving a hidden file back out. setUp empties the hidden folders through
 * TestUtil.clean before each test, because they outlive a test. The local file helper creates an
 * empty file with a given modification time and asserts that each step worked.
 */
package com.elnoro.utils;

import static org.junit.Assert.*;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.elnoro.hushgallery.TestUtil;

@RunWith(RobolectricTestRunner.class)
public class UtilFilesTest {

	@Before
	public void setUp() {
		TestUtil.clean();
	}

	private static File file(File dir, String name, long time) throws Exception {
		File f = new File(dir, name);
		assertTrue(f.createNewFile());
		assertTrue(f.setLastModified(time));
		return f;
	}

	@Test
	public void getFilesFromFolderNeedsRootAndFiltersByTypeNewestFirst() throws Exception {
		File outside = Files.createTempDirectory("hush").toFile();
		// A folder outside the app's hidden root gives null, not an empty list.
		assertNull(util_files.getFilesFromFolder(outside, util_files.TYPE_PHOTO));

		File dir = new File(util_files.p_SDFolderPhotos);
		assertTrue(dir.mkdirs());
		File a = file(dir, "A.JPG", 1000000000L);
		File b = file(dir, "b.png", 3000000000L);
		File c = file(dir, "c.jpeg", 2000000000L);
		File v = file(dir, "v.mp4", 1000000000L);
		File w = file(dir, "w.MKV", 2000000000L);
		file(dir, "x.txt", 4000000000L);
		file(dir, ".nomedia", 4000000000L);
		assertTrue(new File(dir, "d.jpg").mkdir());
		// Photos match jpg, png and jpeg in any case; the text file, .nomedia and the folder named
		// d.jpg are left out. The order is newest first: b at 3000000000, c at 2000000000, a at
		// 1000000000.
		assertEquals(Arrays.asList(b, c, a), util_files.getFilesFromFolder(dir, util_files.TYPE_PHOTO));
		// Videos match mp4 and mkv in any case, newest first: w, then v.
		assertEquals(Arrays.asList(w, v), util_files.getFilesFromFolder(dir, util_files.TYPE_VIDEO));
	}

	@Test
	public void createImageFilePrefixesSourceFolderInTypeFolder() throws Exception {
		assertEquals("Camera", util_files.GetFolderName("/a/Camera/x.jpg"));
		// The name becomes the source folder, an underscore, then the file name, as in
		// Camera_x.jpg. Only the name is built, not the file, but the type folder gets its
		// .nomedia.
		File img = util_files.createImageFile("x.jpg", "/sdcard/DCIM/Camera/x.jpg", util_files.TYPE_PHOTO);
		assertEquals(new File(util_files.p_SDFolderPhotos, "Camera_x.jpg"), img);
		assertFalse(img.exists());
		assertTrue(new File(util_files.p_SDFolderPhotos, ".nomedia").exists());

		File vids = new File(util_files.p_SDFolderVideos);
		File vid = util_files.createImageFile("v.mp4", "/s/Movies/v.mp4", util_files.TYPE_VIDEO);
		assertEquals(new File(vids, "Movies_v.mp4"), vid);
		File nomedia = new File(vids, ".nomedia");
		assertTrue(nomedia.delete());
		// A second call for the same type does not make a deleted .nomedia again.
		util_files.createImageFile("v.mp4", "/s/Movies/v.mp4", util_files.TYPE_VIDEO);
		assertFalse(nomedia.exists());
	}

	@Test
	public void unHideFileMovesIntoDcimHushGallery() throws Exception {
		File dir = new File(util_files.p_SDFolderPhotos);
		assertTrue(dir.mkdirs());
		File src = new File(dir, "Camera_x.jpg");
		Files.write(src.toPath(), "data".getBytes());
		// The file moves to HushGallery under the public DCIM folder and keeps its name and
		// content; the hidden copy is gone.
		assertTrue(util_files.UnHideFile(RuntimeEnvironment.getApplication(), src.getPath(), util_files.TYPE_PHOTO));
		File dst = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HushGallery"), "Camera_x.jpg");
		assertFalse(src.exists());
		assertEquals("data", new String(Files.readAllBytes(dst.toPath())));
	}
}
