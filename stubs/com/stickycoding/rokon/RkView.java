/*
 * Stand-in for the 2D engine's view: it runs a scene as the engine did. Once a scene is set it
 * calls its d(), then every frame (posted on the main looper every 16 ms) its c(), the c() hook of
 * every sprite in its layers and a draw pass that draws nothing; while the engine clock is paused
 * (ai.c(), as while a dialog is up) only the draw pass runs. Frames stop once the activity is
 * finishing. Touches reach the scene's a/b/c(x, y) in world coordinates of the 800x480 game
 * screen; pause and resume reach a() and b().
 */
package com.stickycoding.rokon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class RkView extends View {
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(),
			new Class<?>[] {GL11.class}, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == float.class) return 0f;
				return null;
			});
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public void run() {
			rkFrame();
			if (scene != null && running && !((Activity) getContext()).isFinishing()) {
				handler.postDelayed(this, 16);
			}
		}
	};
	private ak scene;
	private boolean running;

	public RkView(Context context) {
		super(context);
		n.rkAssets = context.getAssets();
	}

	/** Makes the scene current, sets it up with d() and starts its frames. */
	public void rkSetScene(ak scene) {
		this.scene = scene;
		ak.rkCurrent = scene;
		scene.d();
		rkStart();
	}

	private void rkStart() {
		if (!running) {
			running = true;
			handler.postDelayed(frame, 16);
		}
	}

	/** One frame: loop and sprite updates unless the clock is paused, then the draw pass. */
	public void rkFrame() {
		if (!ai.rkPaused) {
			ai.rkTick();
			scene.c();
			for (ae layer : scene.a_3) {
				for (ah sprite : layer.rkSprites()) {
					sprite.c();
				}
			}
		}
		if (scene.rkBackground() != null) {
			scene.rkBackground().a(GL);
		}
		scene.a(GL);
		for (ae layer : scene.a_3) {
			for (ah sprite : layer.rkSprites()) {
				sprite.e();
			}
		}
		scene.b(GL);
	}

	/** Activity paused: frames stop and the scene hears a(). */
	public void rkPause() {
		running = false;
		handler.removeCallbacks(frame);
		if (scene != null) {
			scene.a();
		}
	}

	/** Activity resumed: the scene hears b() and frames go on. */
	public void rkResume() {
		if (scene != null) {
			scene.b();
			rkStart();
		}
	}

	/** Stops the frames for good. */
	public void rkStop() {
		running = false;
		handler.removeCallbacks(frame);
		scene = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scene == null || scene.b_3 == null) {
			return false;
		}
		float x = event.getX() * (getWidth() > 0 ? 800f / getWidth() : 1f) + scene.b_3.bI;
		float y = event.getY() * (getHeight() > 0 ? 480f / getHeight() : 1f) + scene.b_3.bJ;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scene.a(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			scene.b(x, y);
			break;
		case MotionEvent.ACTION_UP:
			scene.c(x, y);
			break;
		default:
			break;
		}
		return true;
	}
}
