/*
 * Stand-in for the 2D engine's buffer (obfuscated name "s"): owns the bytes a buffer object
 * uploads.
 */
package com.stickycoding.rokon;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class s {
	private final ByteBuffer data;

	public s(int bytes) {
		data = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	public ByteBuffer c() {
		return data;
	}
}
