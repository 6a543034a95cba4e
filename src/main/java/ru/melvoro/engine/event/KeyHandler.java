package ru.melvoro.engine.event;

/**
 * Receives the keys that KeyBuffer.pollKey hands on. The library's caller implements it.
 */
public interface KeyHandler
{
	/**
	 * Called once for each non-release key that pollKey takes from the buffer.
	 */
	boolean handleKey(int key);
}
