package com.game.gl.buffer;

import com.stickycoding.rokon.s;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class for OpenGL buffer objects
 */
public class BufferBase {

	/** The usage type */
	protected int usage = 0;
	/** The buffer id */
	protected int bufferId = -1;
	/** The owner */
	protected s owner;

	/**
	 * Constructor
	 * @param owner The owner of this buffer
	 * @param usage The usage type
	 */
	public BufferBase(s owner, int usage) {
		this.owner = owner;
		this.usage = usage;
	}
	
	/**
	 * Get the buffer id
	 * @return Returns id of the buffer
	 */
	public final int getBufferId() {
		return bufferId;
	}
	
	/**
	 * Set the buffer id
	 * @param id The new id
	 */
	protected final void setBufferId(int id) {
		bufferId = id;
	}
	
	/**
	 * Upload this buffer
	 * @param gl The GL10
	 */
	public void upload(GL10 gl) { }
	
	/**
	 * Is bound?
	 * @return Returns true if there is a buffer
	 */
	public final boolean isBound() {
		// -1 is the only "no buffer" value; any other id, including 0, counts as bound.
		return (bufferId != -1);
	}
	
	/**
	 * Unbind the buffer
	 */
	public final void unbind() {
		// Only forgets the id; nothing here releases a buffer on the GL side.
		bufferId = -1;
	}
	
	/**
	 * Get the owner
	 * @return The owner
	 */
	public final s getOwner() { return owner; }
	
}
