/*
 * Checks fileUtil on Robolectric's external storage: write2SD saves a stream under NorvoLio and
 * returns its path, File2byte reads the same bytes back, and getName is expected to take the part
 * after a backslash.
 */
package com.norvolio.games.aemoto3d3.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	@Test
	public void savesAStreamToExternalStorageAndReadsItBack() throws Exception {
		// With 5000 values the bytes cycle through every byte value, so the round trip checks more
		// than zeros.
		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		fileUtil util = new fileUtil();

		String path = util.write2SD("track.dat", new ByteArrayInputStream(data));
		assertEquals(Environment.getExternalStorageDirectory() + "/NorvoLio/track.dat", path);
		assertArrayEquals(data, fileUtil.File2byte(new FileInputStream(path)));
		FileInputStream in = new FileInputStream(path);
		// A directory under NorvoLio that does not exist gives "", and the input stream must still
		// be closed.
		assertEquals("", util.write2SD("missing/track.dat", in));
		assertFalse(in.getChannel().isOpen());

		assertEquals("track.dat", util.getName("C:\\games\\track.dat"));
		assertEquals("", util.getName("games/track.dat"));
	}
}
