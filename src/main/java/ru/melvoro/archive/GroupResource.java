package ru.melvoro.archive;

import java.nio.ByteBuffer;

/**
 * One entry of a group file.
 */
public class GroupResource
{
	public int size;
	public String name;
	public String extension;
	public int type;
	public ByteBuffer buffer;
	public byte[] cache;

	/**
	 * Every field starts at its default; callers fill them in.
	 */
	public GroupResource(GroupFile group)
	{
	}
}
