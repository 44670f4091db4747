/*
 * Stand-in for the 2D engine's buffer-object manager (obfuscated name "ab"): the registered
 * buffers, uploaded again when a GL context is made.
 */
package com.stickycoding.rokon;

import java.util.ArrayList;
import java.util.List;

public class ab {
	private static final List<Object> buffers = new ArrayList<Object>();

	public static void a(Object buffer) {
		buffers.add(buffer);
	}

	/** Forgets every buffer. */
	public static void a() {
		buffers.clear();
	}

	public static List<Object> rkBuffers() {
		return buffers;
	}
}
