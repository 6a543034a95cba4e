/*
 * Opens a zip file under PathUtils.basePath and exposes its entries by index, each wrapped in a
 * ZipEntryStream that holds its open stream, size, name and read cursor. Entry data is loaded only
 * on first use: getEntryBuffer reads the whole entry once, and getEntryBytes and readEntry both
 * draw from that loaded buffer. readEntry, seekEntry and findEntry share the entry's position
 * field as the cursor. Index -1, as returned by a failed findEntry, makes every access method
 * return -1 or null.
 */
package ru.melvoro.archive;

import com.badlogic.gdx.utils.BufferUtils;
import ru.melvoro.engine.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipArchive extends GroupFile
{
	private int entryCount;
	ZipFile zipFile;

	private List entries = new ArrayList();

	/**
	 * With a null or empty name the archive stays empty and zipFile stays null; an archive with no
	 * entries also leaves entryCount at 0, so findEntry always fails.
	 */
	public ZipArchive(String aFileName) throws IOException
	{
		if (aFileName == null || aFileName.isEmpty()) return;

		zipFile = new ZipFile(PathUtils.basePath + aFileName);
		List list = new ArrayList(Collections.list(zipFile.entries()));
		entryCount = list.size();
		if (entryCount == 0) return;

		Log.print("Found " + entryCount + " files in " + aFileName + " archive", 0);

		for (int i = 0; i < entryCount; i++) {
			ZipEntry entry = (ZipEntry) list.get(i);
			entries.add(new ZipEntryStream(this, entry));
		}
	}

	/**
	 * Scans from the last entry down and maps both names' characters through charTable before
	 * comparing, so the highest matching index wins; a character outside charTable counts as a
	 * mismatch. A match resets that entry's cursor to 0.
	 */
	@Override
	public final int findEntry(String filename) {
		boolean notequal;
		for (int i = entryCount - 1; i >= 0; i--) {
			notequal = false;
			for (int j = 0; j < filename.length() && (filename == null || !filename.isEmpty()); j++) {
				String name = ((ZipEntryStream) entries.get(i)).name;
				if (j >= name.length() || name.codePointAt(j) >= charTable.length
						|| filename.codePointAt(j) >= charTable.length
						|| charTable[filename.codePointAt(j)] != charTable[name.codePointAt(j)]) {
					notequal = true;
					break;
				}
			}

			if (!notequal) {
				((ZipEntryStream) entries.get(i)).position = 0; // reset to beginning
				return i;
			}
		}

		return -1;
	}

	@Override
	public final int readEntry(int number, byte[] buffer, int bytes) {
		if (number < 0) {
			return -1;
		}

		ZipEntryStream curentry = (ZipEntryStream) entries.get(number);
		ByteBuffer buf = getEntryBuffer(number);

		// An entry that failed to load, or a position at or past the end, for example after
		// seekEntry, reads nothing.
		if (buf == null || curentry.position >= buf.capacity()) {
			return -1;
		}

		// The entry's own cursor is used, not the buffer's, because getEntryBuffer rewinds the
		// shared buffer on each call. Worked case: size 100, position 90, a 20-byte request copies
		// 10 bytes and leaves position 100, so the next call returns -1.
		buf.position(curentry.position);
		// NO MORE BYTES THAN ARE LEFT!!!
		bytes = Math.min(bytes, curentry.size - curentry.position);
		buf.get(buffer, 0, bytes);
		curentry.position += bytes;
		return bytes;
	}

	@Override
	public final byte[] getEntryBytes(int number) {
		if (number == -1)
			return null;
		ZipEntryStream curentry = (ZipEntryStream) entries.get(number);
		// The loaded buffer is copied into a byte array once and kept on the entry, so later calls
		// return the same array.
		if (curentry.cache == null) {
			ByteBuffer buffer = getEntryBuffer(number);
			if (buffer == null)
				return null;
			curentry.cache = new byte[curentry.size];
			buffer.get(curentry.cache);
		}
		return curentry.cache;
	}

	/**
	 * The first call reads the entry into a direct buffer of capacity size, then closes and drops
	 * the stream so the entry is loaded only once; any exception is printed and gives null.
	 */
	@Override
	public final ByteBuffer getEntryBuffer(int number) {
		if (number == -1)
			return null;
		ZipEntryStream curentry = (ZipEntryStream) entries.get(number);
		if (curentry.buffer == null) {
			try {
				byte[] filebuffer = new byte[curentry.size];
				curentry.stream.read(filebuffer);

				curentry.buffer = BufferUtils.newByteBuffer(curentry.size);
				curentry.buffer.put(filebuffer);

				curentry.stream.close();
				curentry.stream = null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		// put leaves the position at the end, and other callers may have moved it, so each call
		// rewinds and resets the limit.
		curentry.buffer.rewind();
		curentry.buffer.limit(curentry.size);
		return curentry.buffer;
	}

	@Override
	public final int seekEntry(int number, int offset, int pos) {
		if (number < 0) {
			return -1;
		}

		ZipEntryStream curentry = (ZipEntryStream) entries.get(number);

		// origin: 0 = start, 1 = current position, 2 = end
		switch (pos) {
		case 0:
			curentry.position = offset;
			break;
		case 1:
			curentry.position += offset;
			break;
		case 2:
			curentry.position = curentry.size + offset;
			break;
		default:
			break;
		}

		// No range check: seeking with offset -10 from the end of a 100-byte entry gives 90, while
		// a position at or past size makes readEntry return -1.
		return curentry.position;
	}

	@Override
	public final int getEntrySize(int number) {
		if (number < 0) {
			return -1;
		}
		ZipEntryStream curentry = (ZipEntryStream) entries.get(number);
		return curentry.size;
	}

	@Override
	public final List listEntries() {
		// A new list holding the same ZipEntryStream objects, so callers can change the list
		// without changing the archive's entries.
		ArrayList list = new ArrayList();
		list.addAll(entries);
		return list;
	}
}
