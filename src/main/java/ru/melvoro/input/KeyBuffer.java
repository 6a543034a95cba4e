/*
 * Records key states and queues key presses for later handling. setKey stores each key's state
 * and, for a nonzero state, appends a (key, state) pair to a 64-byte ring that pollKey drains into
 * a KeyHandler. Two 128-entry tables turn key codes into unshifted and shifted characters, and
 * setText fills a 40-character buffer shared by all instances.
 */
package ru.melvoro.input;

import ru.melvoro.engine.event.KeyHandler;

public final class KeyBuffer
{
	public byte[] keyState = new byte[257];
	/**
	 * Holds (key, state) byte pairs; both indexes stay even and wrap at 64 through & 0x3F, and
	 * equal indexes mean the ring is empty.
	 */
	public byte[] ringBuffer = new byte[64];

	public byte readIndex;
	public byte writeIndex;
	public int textLength;

	public static final char[] textBuffer = new char[40]; // maximum text length
	public boolean textValid = false;
	public boolean[] keyDown = new boolean[256];

	public static char[] keyChars;
	public static char[] shiftKeyChars;

	static {
		// Codes without an assignment map to char 0; for example, code 29 gives 'a' here and 'A'
		// in shiftKeyChars.
		char[] chars = new char[128];
		chars[7] = '0';
		chars[8] = '1';
		chars[9] = '2';
		chars[10] = '3';
		chars[11] = '4';
		chars[12] = '5';
		chars[13] = '6';
		chars[14] = '7';
		chars[15] = '8';
		chars[16] = '9';
		chars[17] = '*';
		chars[29] = 'a';
		chars[30] = 'b';
		chars[31] = 'c';
		chars[32] = 'd';
		chars[33] = 'e';
		chars[34] = 'f';
		chars[35] = 'g';
		chars[36] = 'h';
		chars[37] = 'i';
		chars[38] = 'j';
		chars[39] = 'k';
		chars[40] = 'l';
		chars[41] = 'm';
		chars[42] = 'n';
		chars[43] = 'o';
		chars[44] = 'p';
		chars[45] = 'q';
		chars[46] = 'r';
		chars[47] = 's';
		chars[48] = 't';
		chars[49] = 'u';
		chars[50] = 'v';
		chars[51] = 'w';
		chars[52] = 'x';
		chars[53] = 'y';
		chars[54] = 'z';
		chars[55] = ',';
		chars[56] = '.';
		chars[62] = ' ';
		chars[68] = '`';
		chars[69] = '-';
		chars[70] = '=';
		chars[71] = '[';
		chars[72] = ']';
		chars[73] = '\\';
		chars[74] = ';';
		chars[75] = '\'';
		chars[76] = '/';
		chars[81] = '+';
		keyChars = chars;
		
		chars = new char[128];
		chars[7] = ')';
		chars[8] = '!';
		chars[9] = '@';
		chars[10] = '#';
		chars[11] = '$';
		chars[12] = '%';
		chars[13] = '^';
		chars[14] = '&';
		chars[15] = '*';
		chars[16] = '(';
		chars[17] = '*';
		chars[29] = 'A';
		chars[30] = 'B';
		chars[31] = 'C';
		chars[32] = 'D';
		chars[33] = 'E';
		chars[34] = 'F';
		chars[35] = 'G';
		chars[36] = 'H';
		chars[37] = 'I';
		chars[38] = 'J';
		chars[39] = 'K';
		chars[40] = 'L';
		chars[41] = 'M';
		chars[42] = 'N';
		chars[43] = 'O';
		chars[44] = 'P';
		chars[45] = 'Q';
		chars[46] = 'R';
		chars[47] = 'S';
		chars[48] = 'T';
		chars[49] = 'U';
		chars[50] = 'V';
		chars[51] = 'W';
		chars[52] = 'X';
		chars[53] = 'Y';
		chars[54] = 'Z';
		chars[55] = '<';
		chars[56] = '>';
		chars[62] = ' ';
		chars[68] = '~';
		chars[69] = '_';
		chars[70] = '+';
		chars[71] = '{';
		chars[72] = '}';
		chars[73] = '|';
		chars[74] = ':';
		chars[75] = '"';
		chars[76] = '?';
		chars[81] = '+';
		shiftKeyChars = chars;
	}
	
	public final void setKey(int which, int status) {
		keyState[which] = ((byte) status);
		if (status != 0) {
			// Only nonzero states are queued. Worked case: writeIndex 62 stores the key at 62 and
			// the state at 63, then wraps writeIndex to 0.
			ringBuffer[writeIndex] = ((byte) which);
			ringBuffer[((writeIndex + 1) & 0x3F)] = ((byte) status);
			writeIndex = ((byte) ((writeIndex + 2) & 0x3F));
		}
	}

	/**
	 * Clears the state only for a key held at 1; the clear is not queued because setKey skips zero
	 * states.
	 */
	public final boolean releaseKey(int scan) {
		if ((scan > 0) && (keyState[scan] == 1)) {
			setKey(scan, 0);
			return true;
		}
		return false;
	}

	public final boolean isKeyDown(int scan) {
		if ((scan > 0) && (keyState[scan] == 1))
			return true;
		return false;
	}

	public final void setText(String text) {
		// Resetting both indexes discards any key events still queued.
		writeIndex = 0;
		readIndex = 0;
		if (text == null) {
			textLength = 0;
			textBuffer[textLength] = 0;
			return;
		}
		
		// Empty text or "Empty" returns here and leaves textLength at its previous value.
		if(text.isEmpty() || text.equals("Empty"))
			return;
		
		int textLength = 0;
		// NUL characters are skipped. At most 40 other characters fit in textBuffer; the rest are dropped.
		for(int i = 0; i < text.length() && textLength < textBuffer.length; i++) {
			if(text.charAt(i) != 0) textBuffer[textLength++] = text.charAt(i);
		}
		// The local count shadows the field, which is set only here; in this case no 0 is written
		// after the text.
		this.textLength = textLength;
	}

	public static char[] getTextBuffer() {
		return textBuffer;
	}

	/**
	 * Pairs with state 0 are skipped; the first other pair is consumed and the handler's result is
	 * returned, and an empty ring gives false.
	 */
	public final boolean pollKey(KeyHandler eventHandler, boolean repeat) {
		do {
			if (readIndex == writeIndex) {
				return false;
			}
			
			int key = ringBuffer[readIndex] & 0xFF;
			int state = ringBuffer[((readIndex + 1) & 0x3F)];
			readIndex = ((byte) ((readIndex + 2) & 0x3F));
			
			if (state != 0)
				return eventHandler.handleKey(key);
		} while (true);
	}

}
