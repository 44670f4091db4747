package com.game.gl.buffer;

import com.stickycoding.rokon.ab;
import com.stickycoding.rokon.af;
import com.stickycoding.rokon.s;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The OpenGL Vertex Buffer Object
 */
public final class VboBuffer extends BufferBase {
		
	/**
	 * Constructor
	 * @param owner The owner of this buffer
	 */
	public VboBuffer(s owner) { 
		super(owner, GL11.GL_STATIC_DRAW);
	}
	
	@Override
	public final void upload(GL10 gl) {
		// Buffer objects need GL11; a context that implements only GL10 makes this cast throw
		// ClassCastException.
		GL11 gl11 = (GL11)gl;
		
		//Create buffer
		int buffer[] = new int[1];
		gl11.glGenBuffers(1, buffer, 0);
		// The id must exist before af.a and glBufferData receive it.
		bufferId = buffer[0];
		
		//Upload buffer
		af.a(bufferId, true);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, owner.c().capacity(), 
			owner.c(), usage);
		
		//Save buffer
		setBufferId(bufferId);
		
		//Register buffer
		ab.a(this);
	}

}
