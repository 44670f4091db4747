/*
 * Checks that uploading a buffer asks GL for a buffer name, binds it, fills it from its owner's
 * data as static array data, and registers it with the buffer manager. A recording GL proxy stands
 * in for GL and answers glGenBuffers with the name 7.
 */
package com.game.gl.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.stickycoding.rokon.ab;
import com.stickycoding.rokon.af;
import com.stickycoding.rokon.s;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class VboBufferTest {
	@Test
	public void uploadCreatesBindsFillsAndRegistersTheBuffer() {
		List<Object[]> calls = new ArrayList<Object[]>();
		// Every GL call is recorded as its method name and arguments, in order.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
				(proxy, method, args) -> {
					calls.add(new Object[] {method.getName(), args});
					if (method.getName().equals("glGenBuffers")) {
						((int[]) args[1])[0] = 7;
					}
					return null;
				});
		// 64 is the byte count expected in glBufferData.
		s owner = new s(64);
		VboBuffer buffer = new VboBuffer(owner);
		assertFalse(buffer.isBound());

		buffer.upload(gl);

		assertEquals(7, buffer.getBufferId());
		assertTrue(buffer.isBound());
		assertEquals(7, af.rkBound());
		// The second recorded call must be glBufferData.
		Object[] data = calls.get(1);
		assertEquals("glBufferData", data[0]);
		assertEquals(GL11.GL_ARRAY_BUFFER, ((Object[]) data[1])[0]);
		assertEquals(64, ((Object[]) data[1])[1]);
		// The data passed is the same object the owner returns from c().
		assertSame(owner.c(), ((Object[]) data[1])[2]);
		assertEquals(GL11.GL_STATIC_DRAW, ((Object[]) data[1])[3]);
		// Uploading also adds the buffer to ab's registered list.
		assertTrue(ab.rkBuffers().contains(buffer));
		buffer.unbind();
		assertFalse(buffer.isBound());
	}
}
