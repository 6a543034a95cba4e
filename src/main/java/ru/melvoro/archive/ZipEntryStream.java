/*
 * Wraps one zip entry for ZipArchive as an open buffered stream over its data, its size, a name
 * that uses the platform separator, and a read cursor.
 */
package ru.melvoro.archive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;

final class ZipEntryStream extends GroupResource
{
	
	public BufferedInputStream stream;
	public int position;
	public ZipEntryStream(ZipArchive paramRedneckGroupFile, ZipEntry file) throws IOException
	{
		
		super(paramRedneckGroupFile);
		stream = new BufferedInputStream(paramRedneckGroupFile.zipFile.getInputStream(file));
		size = (int) file.getSize();
		name = PathUtils.normalize(file.getName());
		
		if(name.contains("/")) name = name.replace("/", File.separator);
		// With no dot in the name, lastIndexOf gives -1, so the extension is the whole name.
		extension = PathUtils.normalize(name.substring(name.lastIndexOf('.') + 1));
		
		type = 4;
	}
	
}
