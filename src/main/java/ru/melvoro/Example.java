/*
 * Opens the zip named by the first argument and prints each entry's name and size, then looks up
 * each further argument and streams that entry's bytes to standard output in 256-byte chunks. It
 * then presses and releases keys in a KeyBuffer, drains the buffer through this class as the
 * KeyHandler, and prints text stored with setText.
 */
package ru.melvoro;

import com.badlogic.gdx.Input.Keys;
import ru.melvoro.archive.GroupResource;
import ru.melvoro.archive.ZipArchive;
import ru.melvoro.engine.event.KeyHandler;
import ru.melvoro.input.KeyBuffer;

import java.io.IOException;

/**
 * Example: lists a zip file's entries and prints the ones named, then drives a KeyBuffer as a
 * game's input layer would. Arguments: a zip file, then entry names.
 */
public final class Example implements KeyHandler
{
	public static void main(String[] args) throws IOException {
		ZipArchive archive = new ZipArchive(args[0]);
		for (Object entry : archive.listEntries()) {
			// listEntries returns a raw List, so each element is cast to GroupResource.
			GroupResource resource = (GroupResource) entry;
			System.out.println(resource.name + " " + resource.size);
		}

		byte[] chunk = new byte[256];
		for (int i = 1; i < args.length; i++) {
			int number = archive.findEntry(args[i]);
			if (number == -1) {
				System.out.println(args[i] + ": not found");
				continue;
			}
			System.out.println(args[i] + ": " + archive.getEntrySize(number) + " bytes");
			int bytes;
			// Each readEntry call continues from where the last one stopped and returns -1 once
			// the entry is used up, which ends the loop.
			while ((bytes = archive.readEntry(number, chunk, chunk.length)) != -1)
				System.out.print(new String(chunk, 0, bytes));
			System.out.println();
		}

		KeyBuffer keys = new KeyBuffer();
		keys.setKey(Keys.H, 1);
		keys.setKey(Keys.I, 1);
		keys.setKey(Keys.H, 0);
		System.out.println("I down: " + keys.isKeyDown(Keys.I));
		keys.releaseKey(Keys.I);
		System.out.println("I down after release: " + keys.isKeyDown(Keys.I));
		keys.setKey(Keys.NUM_1, 1);
		keys.setKey(Keys.NUM_1, 0);
		KeyHandler handler = new Example();
		while (keys.pollKey(handler, false)) ;
		System.out.println();

		keys.setText("hello");
		System.out.println("text: " + new String(KeyBuffer.getTextBuffer(), 0, keys.textLength));
	}

	@Override
	public boolean handleKey(int key) {
		System.out.print(KeyBuffer.keyChars[key]);
		return true;
	}
}
