package ru.melvoro.archive;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A file that groups entries, read by number once findEntry has found them.
 */
public abstract class GroupFile
{
	/**
	 * Indexed by character code; folds case, so names match whatever their case.
	 */
	public static final char[] charTable = new char[256];

	static {
		// Only codes 0 to 255 fold; indexes must stay in that range.
		for (int i = 0; i < charTable.length; i++)
			charTable[i] = Character.toLowerCase((char) i);
	}

	public abstract int findEntry(String filename);

	public abstract int readEntry(int number, byte[] buffer, int bytes);

	public abstract byte[] getEntryBytes(int number);

	public abstract ByteBuffer getEntryBuffer(int number);

	/**
	 * In ZipArchive, pos 0, 1 and 2 seek from the start, the current position and the end.
	 */
	public abstract int seekEntry(int number, int offset, int pos);

	public abstract int getEntrySize(int number);

	public abstract List listEntries();
}
