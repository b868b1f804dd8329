/*
 * Exercises reading and extracting game assets from the APK expansion zip (OBB) in external
 * storage. Before each test a main OBB is written where the app looks for it. Each entry's bytes
 * are its own name, so any read or copied file can be checked against that name. The app's cached
 * expansion file is reset first, so every test makes the app look it up again. Extractors run in
 * the background, so tests poll their status until it is back to IDLE before checking the copies
 * in the files directory.
 */
package com.privetor.yogaretreat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class ExpansionFilesTest extends YogaRetreatTestBase
{
	/**
	 * Holds a mix of character, animation, item and audio paths, with audio/hurry.mp3 last.
	 * Several tests refer to entries by index.
	 */
	static final String[] ENTRIES = { "char_01/N/idle.xml", "char_09/S/sheets/idle.png", "real_yoga_animations/idle.xml", "assets/item_animations/Coin.xml", "audio/hurry.mp3" };
	File obb;

	@Before
	public void writeObb() throws Exception
	{
		// Without this reset, an expansion file found or missed by an earlier test would be reused
		// here.
		YogaRetreatApp.s_expansionFile = null;
		YogaRetreatApp.s_expansionFileChecked = false;
		String pkg = activity.getPackageName();
		// The main expansion file for version 1:
		// <storage>/Android/obb/<package>/main.1.<package>.obb.
		obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main.1." + pkg + ".obb");
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb)))
		{
			for (String entry : ENTRIES)
			{
				zip.putNextEntry(new ZipEntry(entry));
				// The entry's content is its own path, so a read of it is easy to recognise.
				zip.write(entry.getBytes());
			}
		}
	}

	private File copied(String name)
	{
		return new File(activity.getFilesDir(), name);
	}

	@Test
	public void expansionAssetsAnswerTheObbPath()
	{
		assertEquals(obb.getPath(), YogaRetreatApp.getAPKExpansionFiles()[0]);
		assertEquals(obb.getPath(), YogaRetreatStatics.getAssetFileForFile("char_01/N/idle.xml"));
		// A request under sfx/ resolves to the audio/ entry of the same name.
		assertEquals(obb.getPath(), YogaRetreatStatics.getAssetFileForFile("sfx/audio/hurry.mp3"));
		assertEquals(obb.getPath(), YogaRetreatStatics.getAssetFileForFile("real_yoga_animations/idle.xml"));
		// A path not in the zip gives an empty string, not the OBB path.
		assertEquals("", YogaRetreatStatics.getAssetFileForFile("ui/button.png"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Unmounted storage makes even a present entry give an empty string.
		assertEquals("", YogaRetreatStatics.getAssetFileForFile("char_01/N/idle.xml"));
	}

	@Test
	public void entryBytesAreReadIntoTheBuffer()
	{
		ByteBuffer buf = ByteBuffer.allocate(64);
		// Reading "audio/hurry.mp3" returns its 15 bytes and moves the buffer position from 0 to
		// 15.
		assertEquals(ENTRIES[4].length(), YogaRetreatStatics.getFileDataFromExpansionBinary(ENTRIES[4], buf));
		assertEquals(ENTRIES[4], new String(buf.array(), 0, buf.position()));
		assertEquals(0, YogaRetreatStatics.getFileDataFromExpansionBinary("audio/missing.mp3", buf));
		// A missing entry returns 0 and leaves the position at 15 from the earlier read.
		assertEquals(ENTRIES[4].length(), buf.position());
	}

	@Test
	public void withoutAnObbNothingIsReadOrExtractedUntilOneExists() throws Exception
	{
		obb.delete();
		assertEquals("", YogaRetreatStatics.getAssetFileForFile("char_01/N/idle.xml"));
		assertEquals(0, YogaRetreatStatics.getFileDataFromExpansionBinary(ENTRIES[0], ByteBuffer.allocate(64)));
		YogaRetreatStatics.startAnimationExtractor("none", "idle:all");
		YogaRetreatStatics.startAnimationExtractor("empty", "");
		// With no OBB, an extractor reports NOT_FOUND, whether its list is "idle:all" or empty.
		assertEquals("NOT_FOUND", YogaRetreatStatics.getAssetExtractorStatus("none"));
		assertEquals("NOT_FOUND", YogaRetreatStatics.getAssetExtractorStatus("empty"));

		writeObb();
		// Once an OBB exists, starting the same name again extracts normally.
		extract("none");
		assertTrue(copied(ENTRIES[0]).isFile());
	}

	private void extract(String name) throws InterruptedException
	{
		YogaRetreatStatics.startAnimationExtractor(name, "idle:all");
		// await polls the status until the extractor is back to IDLE.
		assertTrue(await(() -> YogaRetreatStatics.getAssetExtractorStatus(name).equals("IDLE")));
	}

	@Test
	public void extractorCopiesListedFilesAndSkipsThoseThere() throws Exception
	{
		// A five-byte file is stored first under the last entry's name. The extractor must skip it
		// because it is already there.
		YogaRetreatApp.getSingleton().storeDataToInternalStorage("audio/hurry.mp3", "kept!".getBytes(), 0, 5);
		extract("idle");
		for (int i = 0; i < 4; i++)
			assertEquals(ENTRIES[i], new String(Files.readAllBytes(copied(ENTRIES[i]).toPath())));
		assertEquals("kept!", new String(Files.readAllBytes(copied(ENTRIES[4]).toPath())));
		// A name that was never started reports NOT_FOUND.
		assertEquals("NOT_FOUND", YogaRetreatStatics.getAssetExtractorStatus("other"));
	}

	@Test
	public void storedDataOverwritesUnderNewFolders() throws Exception
	{
		byte[] data = "0123456789".getBytes();
		YogaRetreatApp.getSingleton().storeDataToInternalStorage("a/b/c.bin", data, 0, 10);
		// Storing bytes 2 to 4 replaces the earlier ten-byte file completely, so the file holds
		// "234", not a partial overwrite. The a/b folders are created on the first store.
		YogaRetreatApp.getSingleton().storeDataToInternalStorage("a/b/c.bin", data, 2, 3);
		assertArrayEquals("234".getBytes(), Files.readAllBytes(copied("a/b/c.bin").toPath()));
	}

	@Test
	public void destroyStopsExtractorsBetweenFiles() throws Exception
	{
		ZipResourceFile zip = YogaRetreatApp.getExpansionFile();
		// Holding the zip's monitor keeps the extractor from reading entries while the activity is
		// destroyed. Once the lock is released, the extractor should see the stop request.
		synchronized (zip)
		{
			YogaRetreatStatics.startAnimationExtractor("stopped", "idle:all");
			controller.pause().stop().destroy();
		}
		assertTrue(await(() -> YogaRetreatStatics.getAssetExtractorStatus("stopped").equals("IDLE")));
		int copies = 0;
		for (String entry : ENTRIES)
			copies += copied(entry).isFile() ? 1 : 0;
		// The extractor may finish at most the one file it was on. The last entry must never be
		// copied.
		assertTrue(copies <= 1);
		assertFalse(copied(ENTRIES[4]).isFile());
	}
}
