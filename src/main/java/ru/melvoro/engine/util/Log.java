/*
 * Prints log messages to standard output, one per line.
 */
package ru.melvoro.engine.util;

public final class Log
{
	public static void print(String message, int level) {
		System.out.println(message);
	}
}
