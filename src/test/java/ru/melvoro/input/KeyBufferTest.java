/*
 * Tests KeyBuffer's ring of key and status pairs, its held-key queries and its text buffer. poll
 * drains pairs through a lambda KeyHandler that records each key handed on in handled. Each call
 * reports whether a key was handed on.
 */
package ru.melvoro.input;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class KeyBufferTest
{
	private final KeyBuffer keys = new KeyBuffer();
	private final List<Integer> handled = new ArrayList<Integer>();

	private boolean poll() {
		return keys.pollKey(key -> handled.add(key), false);
	}

	@Test
	public void pollKeyHandsOnPressedKeysOnly() {
		// Statuses 1 and 2 are handed on and status 0 is skipped, so the release of 29 never
		// reaches the handler.
		keys.setKey(29, 1);
		keys.setKey(200, 1);
		keys.setKey(29, 0);
		keys.setKey(30, 2);
		while (poll()) ;
		assertEquals(Arrays.asList(29, 200, 30), handled);
		assertFalse(poll());
	}

	@Test
	public void pollKeySkipsZeroStatusPairsAndTheRingWraps() {
		keys.setKey(5, 1);
		keys.setKey(6, 1);
		// ringBuffer stores each pair as key then status, so index 1 is the first pair's status;
		// zeroing it makes one poll skip to key 6.
		keys.ringBuffer[1] = 0;
		assertTrue(poll());
		assertEquals(Arrays.asList(6), handled);

		// 31 more pairs carry the write index past the end of the ring and back to its start.
		handled.clear();
		List<Integer> written = new ArrayList<Integer>();
		for (int key = 1; key <= 31; key++) {
			keys.setKey(key, 1);
			written.add(key);
		}
		while (poll()) ;
		assertEquals(written, handled);
	}

	@Test
	public void onlyStatusOneAndScanAboveZeroCountAsHeld() {
		keys.setKey(5, 1);
		keys.setKey(6, 2);
		// Key 0 has status 1 but never counts as held.
		keys.setKey(0, 1);
		assertTrue(keys.isKeyDown(5));
		assertFalse(keys.isKeyDown(6));
		assertFalse(keys.isKeyDown(0));
		// releaseKey returns true only when it cleared a held key.
		assertFalse(keys.releaseKey(6));
		assertFalse(keys.releaseKey(0));
		assertTrue(keys.releaseKey(5));
		assertFalse(keys.isKeyDown(5));
		assertFalse(keys.releaseKey(5));
	}

	@Test
	public void setTextSkipsNulsStopsAtFortyKeepsOnEmptyAndClearsOnNull() {
		keys.setKey(5, 1);
		// The NUL is dropped, leaving 3 characters, and setText also discards the pending press of
		// key 5.
		keys.setText("a\0bc");
		assertEquals(3, keys.textLength);
		assertEquals("abc", new String(KeyBuffer.getTextBuffer(), 0, 3));
		assertFalse(poll());
		// Neither of these calls changes the stored text, so textLength stays 3.
		keys.setText("");
		keys.setText("Empty");
		assertEquals(3, keys.textLength);
		// The NUL is skipped and copying stops at 40 characters, so XYZ is dropped and the whole
		// 40-slot buffer is filled.
		keys.setText("0123456789\0abcdefghij0123456789abcdefghijXYZ");
		assertEquals(40, keys.textLength);
		assertEquals("0123456789abcdefghij0123456789abcdefghij", new String(KeyBuffer.getTextBuffer()));
		// null empties the text, setting the length to 0 and zeroing the first slot.
		keys.setText(null);
		assertEquals(0, keys.textLength);
		assertEquals(0, KeyBuffer.getTextBuffer()[0]);
	}
}
