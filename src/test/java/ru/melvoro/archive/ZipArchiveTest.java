/*
 * Tests ZipArchive against small zips written into a JUnit temporary folder, covering listing,
 * name lookup, chunked reading, seeking and whole-entry access. Each test builds its archive
 * through open, which writes test.zip and opens it by its bare name. That works only because
 * setBasePath has already pointed PathUtils.basePath at the folder. The assertions pin down the
 * contract: names are lower-cased and use the platform separator, lookup returns the last entry
 * that matches, and reads and seeks track a position for each entry.
 */
package ru.melvoro.archive;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipArchiveTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setBasePath() {
		// This runs before each test, after the rule has created the folder, and the trailing
		// separator lets a bare archive name resolve inside the folder.
		PathUtils.basePath = folder.getRoot().getPath() + File.separator;
	}

	/** Writes a zip of (name, content) pairs into the temporary folder and opens it. */
	private ZipArchive open(String... namesAndContents) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "test.zip")))) {
			// Arguments come in name and content pairs, so an odd count would index past the end.
			for (int i = 0; i < namesAndContents.length; i += 2) {
				out.putNextEntry(new ZipEntry(namesAndContents[i]));
				out.write(namesAndContents[i + 1].getBytes("UTF-8"));
			}
		}
		// The archive is opened after the try block, so the stream is closed and the zip is
		// complete.
		return new ZipArchive("test.zip");
	}

	private static String text(byte[] bytes, int length) throws IOException {
		return new String(bytes, 0, length, "UTF-8");
	}

	@Test
	public void listsEntriesWithNormalizedNamesSizesAndExtensions() throws IOException {
		ZipArchive archive = open("Maps/Level1.MAP", "abc", "README", "hello!");
		List entries = archive.listEntries();
		assertEquals(2, entries.size());
		GroupResource map = (GroupResource) entries.get(0);
		// Names are lower-cased, and '/' becomes the platform separator.
		assertEquals("maps" + File.separator + "level1.map", map.name);
		assertEquals(3, map.size);
		assertEquals("map", map.extension);
		// A name with no dot gives the whole lower-cased name as its extension.
		assertEquals("readme", ((GroupResource) entries.get(1)).extension);

		// Clearing the returned list does not change what the next listEntries call returns.
		entries.clear();
		assertEquals(2, archive.listEntries().size());
	}

	@Test
	public void nullEmptyNameAndEmptyZipHaveNoEntries() throws IOException {
		assertTrue(new ZipArchive(null).listEntries().isEmpty());
		assertEquals(-1, new ZipArchive("").findEntry(""));
		ZipArchive empty = open();
		assertTrue(empty.listEntries().isEmpty());
		assertEquals(-1, empty.findEntry(""));
	}

	@Test
	public void findEntryMatchesAnyCaseLaterDuplicatesPrefixesAndNestedNames() throws IOException {
		ZipArchive archive = open("Data/Sound.wav", "1", "readme.txt", "22", "README.TXT", "333");
		// Both readme entries match regardless of case, and the later one, number 2, wins.
		assertEquals(2, archive.findEntry("ReadMe.txt"));
		// A prefix also matches, so "read" and even "" find the last matching entry.
		assertEquals(2, archive.findEntry("read"));
		assertEquals(2, archive.findEntry(""));
		assertEquals(0, archive.findEntry("DATA" + File.separator + "sound.WAV"));
		// A query longer than the entry name does not match.
		assertEquals(-1, archive.findEntry("readme.txt.bak"));
		// Matching starts at the front of the full path, so a bare file name misses an entry
		// inside a folder.
		assertEquals(-1, archive.findEntry("sound.wav"));
	}

	@Test
	public void readsInChunksSeeksAndGivesTheWholeEntry() throws IOException {
		ZipArchive archive = open("a.txt", "0123456789");
		int n = archive.findEntry("a.txt");
		byte[] chunk = new byte[4];
		// Reads continue from the previous position: 4 + 4 + 2 covers all 10 bytes, and the next
		// read returns -1.
		assertEquals(4, archive.readEntry(n, chunk, 4));
		assertEquals(4, archive.readEntry(n, chunk, 4));
		assertEquals(2, archive.readEntry(n, chunk, 4));
		assertEquals("89", text(chunk, 2));
		assertEquals(-1, archive.readEntry(n, chunk, 4));

		assertEquals("0123456789", text(archive.getEntryBytes(n), 10));
		assertEquals(10, archive.getEntryBuffer(n).remaining());
		assertEquals(10, archive.getEntrySize(n));

		// Worked from these calls: mode 0 seeks from the start to 2, mode 1 adds 3 to reach 5, and
		// mode 2 counts from the end, so 10 - 3 gives 7.
		assertEquals(2, archive.seekEntry(n, 2, 0));
		assertEquals(5, archive.seekEntry(n, 3, 1));
		assertEquals(3, archive.readEntry(n, chunk, 3));
		assertEquals("567", text(chunk, 3));
		assertEquals(7, archive.seekEntry(n, -3, 2));
		// Seeking past the end is allowed (10 + 1 = 11), and a read there returns -1.
		assertEquals(11, archive.seekEntry(n, 1, 2));
		assertEquals(-1, archive.readEntry(n, chunk, 4));

		// findEntry resets the entry's read position, so the next read starts again at 0.
		archive.findEntry("a.txt");
		assertEquals(4, archive.readEntry(n, chunk, 4));
		assertEquals("0123", text(chunk, 4));
		// -1, the not-found number, reads nothing and gives no bytes.
		assertEquals(-1, archive.readEntry(-1, chunk, 4));
		assertNull(archive.getEntryBytes(-1));
	}
}
