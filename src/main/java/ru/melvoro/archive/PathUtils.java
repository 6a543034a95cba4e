package ru.melvoro.archive;

public final class PathUtils
{
	/**
	 * Prefix that archive names are opened relative to. Empty takes them from the working directory.
	 */
	public static String basePath = "";

	/**
	 * Only folds case, using the default locale; separators pass through unchanged.
	 */
	public static String normalize(String path) {
		return path.toLowerCase();
	}
}
