/*
 * Runs the in-game map scene. c() is the per-frame step: it advances a shared millisecond clock,
 * scrolls an 800x480 view across a 5120x5120 world and updates the game subsystems. The touch
 * handlers a(x,y), b(x,y) and c(x,y) take touch-down, move and release, and turn them into edge
 * scrolling, box selection, two stored unit groups, an enlarged minimap panel, an alert jump and
 * spell bursts. The draw hooks a(GL10) and b(GL10) draw only the map tiles under the view plus a
 * camera-relative overlay. Camera, clock, game-over and selection-box values are public statics
 * shared with other classes. d() creates the window that camera moves are pushed to,
 * createBackground() must precede release(), and endGame() only sets flags that c() plays out over
 * later frames.
 */
package com.android.storm;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.widget.Toast;

import com.game.core.army.ArmyManager;
import com.game.core.audio.MusicPlayer;
import com.game.core.audio.SoundClip;
import com.game.core.control.Controller;
import com.game.core.effects.EffectPool;
import com.game.core.effects.HitEffectPool;
import com.game.core.effects.ShotController;
import com.game.core.enemy.EnemyList;
import com.game.core.events.GameEvents;
import com.game.core.background.TileGrid;
import com.a.a.hud.HudScreen;
import com.a.a.hud.OverlayManager;
import com.game.core.map.GameConfig;
import com.game.core.map.Tile;
import com.game.core.render.Renderer;
import com.game.core.difficulty.DifficultySettings;
import com.game.sound.SoundBank;
import com.game.core.sprite.Barrier;
import com.game.core.sprite.IconSprite;
import com.game.core.sprite.SpawnPoint;
import com.ixlalia.TerritoryControl;
import com.veltatec.VeltaTec;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;
import com.game.core.view.ViewState;
import com.android.vending.licensing.e;
import com.android.vending.licensing.g;
import com.stickycoding.rokon.ac;
import com.stickycoding.rokon.ae;
import com.stickycoding.rokon.ah;
import com.stickycoding.rokon.ai;
import com.stickycoding.rokon.ak;
import com.stickycoding.rokon.ap;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class GameScene extends ak {
	/**
	 * Created in d() at the current camera position; each camera change in this class is followed
	 * by window.a(cameraX, cameraY).
	 */
	public static ap window;
	public static Random random;
	/**
	 * World position of the view's top-left corner. clampX keeps cameraX in 0..4320 (5120 minus
	 * the 800 px view width) and clampY keeps cameraY in 0..4640 (5120 minus 480). updateEdges
	 * compares against exactly these values.
	 */
	public static float cameraX 			= 0f;
	public static float cameraY 			= 0f;
	private static float touchDownX 		= 0f;
	private static float touchDownY 		= 0f;
	/**
	 * Reset on each touch-down and set when a selection slot or the bottom-right hide corner took
	 * the tap; b(x,y) then skips edge detection for the rest of the gesture.
	 */
	private static boolean touchConsumed 	= false;
	private static long frameStartMillis 	= 0L;
	/**
	 * Scene clock in SystemClock.uptimeMillis() units, set at the start of each c() and by
	 * resumeGame. The hint, move-sound and end timers all compare against it.
	 */
	public static long currentTime 		= 0L;
	/**
	 * Milliseconds since the previous frame, capped at 60 so a stall cannot make edge scrolling
	 * jump. A 200 ms gap moves the view 60 * 0.7 = 42 px, not 140.
	 */
	public static long frameDelta 		= 0L;
	/**
	 * Set when play begins after the loading hold; at the end, the whole minutes since then are
	 * added to Controller.minutesPlayed.
	 */
	public static long playStartTime 		= 0L;
	public static MainActivity activity 	= null;
	/**
	 * Together with hintShown, limits showMessage to one toast per 4000 ms; c() clears hintShown
	 * once that time has passed.
	 */
	private static float lastHintTime 	= 0f;
	private static boolean hintShown 		= false;
	/**
	 * Read in c(), where play starts once the clock is more than 3000 ms past it.
	 */
	public static long loadTime 			= 0L;
	/**
	 * Set by endGame. While gameOver is true, each touch handler ignores input and c() runs only
	 * the end sequence.
	 */
	public static boolean gameOver 			= false;
	public static boolean won 			= false;
	/**
	 * endStarted marks that c() has already started the result music and screen. endTime is when
	 * that happened, and endDelay is how long to wait before moving on to the stats screen.
	 */
	private static long endDelay 			= 0L;
	private static long endTime 			= 0L;
	private static boolean endStarted 	= false;
	/**
	 * True while a selection box is being dragged, from a touch-down in empty space until the
	 * release.
	 */
	public static boolean touchDragging 	= false;
	/**
	 * Its bE field is set true when a drag ends or the game ends, and false when a drag starts.
	 */
	private static IconSprite selectionBox 	= null;
	/**
	 * The touch-down point of the drag. It stays fixed while the finger moves, so the box can be
	 * rebuilt from it on every move.
	 */
	private static float dragStartX 		= 0f;
	private static float dragStartY 		= 0f;
	/**
	 * Size of the drag box, kept positive. It is 5x5 when a drag starts and reset to 5 on release.
	 */
	private static float boxWidth 		= 0f;
	private static float boxHeight 		= 0f;
	/**
	 * The drag box in world coordinates, kept so that left <= right and top <= bottom whichever
	 * way the finger moved from the start point.
	 */
	public static float boxLeft 			= 0f;
	public static float boxTop 			= 0f;
	public static float boxRight 			= 0f;
	public static float boxBottom 		= 0f;
	static int[] layerCapacities = new int[9];
	private static byte[] keyBytes = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * A move order made with sound on sets this flag. c() then plays one random movement voice
	 * once more than 500 ms have passed since moveOrderTime.
	 */
	private static boolean moveSoundPending 	= false;
	private static long moveOrderTime 	= 0L;
	/**
	 * World point of the latest alert. -1 means none, so the alert button does nothing. The button
	 * centres the view only when both values are non-zero.
	 */
	public static int alertX 			= -1;
	public static int alertY 			= -1;
	/**
	 * Ground tile grid added by createBackground; release() frees its tile sprites through it.
	 */
	private TileGrid background;
	/**
	 * The screen edges the finger currently holds. c() scrolls the camera toward each set edge
	 * every frame, and while any is set most tap actions are skipped.
	 */
	private boolean edgeLeft 				= false;
	private boolean edgeTop 				= false;
	private boolean edgeRight 			= false;
	private boolean edgeBottom 			= false;
	/**
	 * Pixels per millisecond of edge scrolling: at the 60 ms frameDelta cap a frame moves 42 px,
	 * at 16 ms about 11 px.
	 */
	private float scrollSpeed 			= 0.7f;
	int selectionIndex 				= -1;
	private boolean pendingTap 			= false;
	private boolean controlsEnabled 		= true;
	private float lastCheckTime 			= 0f;
	/**
	 * True while the minimap is enlarged to 300x300 in the top-right. Touches there set
	 * panelTargetX/Y, which c() applies with clamping each frame.
	 */
	private boolean panelMode 		= false;
	private float panelTargetX 			= 0f;
	private float panelTargetY 			= 0f;
	public long randomEventDelay 		= 0L;
	public boolean eventStarted 			= false;
	public long eventStartTime 			= 0L;
	/**
	 * 0 or 1, drawn once in the constructor.
	 */
	public int randomVariant 			= 0;
	private e licenseChecker 				= null;
	private g licenseHandler 				= null;
	/**
	 * Indices of the map tiles the view overlaps, rebuilt on every draw by a(GL10); at most four
	 * entries are used.
	 */
	private int[] visibleTiles;

	/**
	 * Statics outlive any one scene, so the constructor resets the previous game's end flags,
	 * alert point and pending move sound, and builds a fresh selection box.
	 */
	public GameScene(MainActivity mainActivity) {
		super(layerCapacities);
		currentTime = SystemClock.uptimeMillis();
		random = new Random();
		activity = mainActivity;
		lastCheckTime = currentTime;
		visibleTiles = new int[10];

		gameOver = false;
		won = false;
		endTime = 0L;
		// The box is created at the origin; starting a drag gives it its real position and a 5x5
		// size.
		selectionBox = new IconSprite(0f, 0f, 0, 0);
		selectionBox.b(0f, 0f, 0f, 0f);

		selectionBox.a(1f, 1f, 1f, 0.7f);
		selectionBox.f(2f);
		selectionBox.l();

		eventStartTime = currentTime;
		// nextInt(7) gives 0..6, so the delay is 6 to 12 whole minutes. A draw of 3 gives 9 *
		// 60000 = 540000 ms.
		randomEventDelay = (random.nextInt(7) + 6) * 60000;
		randomVariant = random.nextInt(2);
		panelMode = false;
		// Cleared so that c() again holds play for the 3000 ms loading delay.
		MainActivity.gameStarted = false;

		moveSoundPending = false;
		moveOrderTime = 0;

		alertX = -1;
		alertY = -1;
	}

	/**
	 * Negatives become 0, and any x whose 800 px view would reach 5120 becomes 4320. Example: 4500
	 * gives 799 + 4500 >= 5120, so the result is 4320. a(GL10) also passes column numbers through
	 * it, where only the lower bound can matter.
	 */
	private static float clampX(float x) {
		if(x < 0f) {
			x = 0f;
		}

		return 799f + x >= 5120f ? 4320f : x;
	}

	/**
	 * Puts the view's top-left at the spawn point's screen-sized cell (col * 800, row * 480), 60
	 * px lower, then clamps and refreshes the minimap. Example: col 2, row 3 gives (1600, 1560).
	 */
	public static void scrollTo(SpawnPoint spawnPoint) {
		cameraX = spawnPoint.col * 800;
		cameraY = spawnPoint.row * 480;
		cameraY += 60f;
		cameraX = clampX(cameraX);
		cameraY = clampY(cameraY);
		window.a(cameraX, cameraY);
		MainActivity.minimap.refresh();
	}

	/**
	 * The vertical twin of clampX for the 480 px view height: negatives become 0, and any y with
	 * 479 + y >= 5120 becomes 4640.
	 */
	private static float clampY(float y) {
		if(y < 0f) {
			y = 0f;
		}
		return 479f + y >= 5120f ? 4640f : y;
	}

	/**
	 * Only the first call acts; later calls, including with a different result, are ignored until
	 * gameOver is cleared. Clearing endStarted makes c() run the end sequence.
	 */
	public static void endGame(boolean gameWon) {
		if(!gameOver) {
			HudScreen.markAllHidden();
			OverlayManager.hideAll();
			System.gc();

			gameOver = true;
			won = gameWon;
			endStarted = false;
			touchDragging = false;
			// The release handler ignores input once gameOver is set, so the box is hidden and
			// dragging cleared here instead.
			selectionBox.bE = true;

			// Each fire loop is muted and stopped only when its playing flag is set and the loop
			// object exists.
			if(TerritoryControl.firstBaseFirePlaying && TerritoryControl.firstBaseFireLoop != null) {
				TerritoryControl.firstBaseFireLoop.setVolume(0f);
				TerritoryControl.firstBaseFireLoop.stop();
			}

			if(TerritoryControl.secondBaseFirePlaying && TerritoryControl.secondBaseFireLoop != null) {
				TerritoryControl.secondBaseFireLoop.setVolume(0f);
				TerritoryControl.secondBaseFireLoop.stop();
			}

			VeltaTec.stopLoops();
			if(gameWon) {
				Controller.recordVictory();
				Controller.saveVictory();
			}

			if(gameWon && MainActivity.gameMode == 2) {
				MainActivity.triggerEvent(26);
			}
		}
	}

	/**
	 * Returns false, showing nothing, while a hint is within its 4000 ms window or the game is
	 * over.
	 */
	public static boolean showMessage(String message) {
		if(!hintShown && !gameOver) {
			toast(message);
			lastHintTime = currentTime;
			hintShown = true;
			return true;
		} else {
			return false;
		}
	}

	/** Shows a message to the player, on the activity's UI thread. */
	private static void toast(final String text) {
		// A Toast has to be shown from the UI thread, so the call is posted there. activity must
		// still be set when the posted code runs.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Converts the touch to screen offsets and rebuilds all four flags. The left and top margins
	 * are 100 px; right starts past 690 and bottom past 380, and these override left and top. An
	 * edge is dropped when the camera already sits at that world limit. Example: camera (0, 200)
	 * and touch (50, 250) give offsets (50, 50). Left is dropped because cameraX is 0, top stays,
	 * so the call returns true.
	 */
	private boolean updateEdges(float touchX, float touchY) {
		edgeLeft = false;
		edgeTop = false;
		edgeRight = false;
		edgeBottom = false;
		float touchRelX = touchX - cameraX;
		float touchRelY = touchY - cameraY;

		if(touchRelX < 100f) {
			edgeLeft = true;
			edgeRight = false;
		}

		if(touchRelY < 100f) {
			edgeTop = true;
			edgeBottom = false;
		}

		if(touchX > cameraX + 690f) {
			edgeLeft = false;
			edgeRight = true;
		}

		if(touchY > cameraY + 380f) {
			edgeTop = false;
			edgeBottom = true;
		}

		if(cameraY == 0f && edgeTop) {
			edgeTop = false;
		}

		if(cameraX == 0f && edgeLeft) {
			edgeLeft = false;
		}

		if(cameraY == 4640f && edgeBottom) {
			edgeBottom = false;
		}

		if(cameraX == 4320f && edgeRight) {
			edgeRight = false;
		}

		return edgeLeft || edgeTop || edgeRight || edgeBottom;
	}

	/**
	 * True in the top-right 100x100 screen corner (offset x above 700, y below 100), where a
	 * release opens the enlarged minimap instead of acting on the map.
	 */
	private static boolean isNearCorner(float touchX, float touchY) {
		boolean nearRight = touchX > cameraX + 700f;
		boolean nearTop = touchY < cameraY + 100f;
		return nearRight && nearTop;
	}

	/**
	 * Maps a touch in the top-right 300x300 screen area onto a camera position across the whole
	 * 5120 world. The horizontal screen offset is taken past 540, clamped at 0
	 * and scaled over a 260 px span. The vertical offset is scaled over 250
	 * px. Subtracting 400 and 240 (half the view) puts the touched point at the centre. Example:
	 * offsets (670, 125) give camera X 130/260*5120-400 = 2160 and camera Y 125/250*5120-240 =
	 * 2320. The result is not clamped here; c() clamps it when applying it.
	 */
	private void dragPanel(float touchX, float touchY) {
		// A touch outside the 300x300 panel area leaves the previous target unchanged.
		boolean nearRight = touchX > cameraX + 500f;
		boolean nearTop = touchY < cameraY + 300f;
		if(nearRight && nearTop) {
			float touchRelX = touchX - cameraX;
			float touchRelY = touchY - cameraY;
			float targetX = touchRelX - 540f;
			float targetY = touchRelY / 250f * 5120f;
			targetY -= 240f;
			if(targetX < 0f) {
				targetX = 0f;
			}

			targetX = targetX / 260f * 5120f;
			targetX -= 400f;
			panelTargetX = targetX;
			panelTargetY = targetY;
		}
	}

	/**
	 * Guarded by appPaused, so repeated calls do nothing. Sound is switched off without touching
	 * soundSetting, which resumeGame restores.
	 */
	public static void pauseGame() {
		if(!MainActivity.appPaused) {
			MainActivity.appPaused = true;
			MainActivity.soundEnabled = false;
			MusicPlayer.pause();
			ai.c();
		}
	}

	public static void resumeGame() {
		if(MainActivity.appPaused) {
			MainActivity.appPaused = false;
			MainActivity.soundEnabled = MainActivity.soundSetting;
			MusicPlayer.resume();
			// Resetting the clock makes the first frame after resuming measure only its own gap,
			// not the whole paused time.
			currentTime = SystemClock.uptimeMillis();
			ai.d();
		}
	}

	/**
	 * Clears all edge flags and returns whether any was set. The release handler uses the result
	 * to tell an edge-scroll gesture from a tap.
	 */
	private boolean clearEdges() {
		boolean wasEdge = edgeLeft || edgeTop || edgeRight || edgeBottom;
		edgeLeft = false;
		edgeTop = false;
		edgeRight = false;
		edgeBottom = false;
		return wasEdge;
	}

	@Override
	public final void a() {
		pauseGame();
	}

	@Override
	public final void a(float touchX, float touchY) {
		// Input is taken only after play has started. Unless an edge is already held, touches in
		// the top-right corner are left to the release handler, which opens the panel. In panel
		// mode only the selecting state gets through.
		if(MainActivity.gameStarted && !MainActivity.appPaused && !gameOver
				&& (VeltaTec.selecting || !panelMode && (isEdgeActive() || !isNearCorner(touchX, touchY)))) {
			if(!VeltaTec.selecting && !ArmyManager.selectionActive) {
				float buttonRelX = touchX - cameraX;
				float buttonRelY = touchY - cameraY;
				// Touch-down on this button centres the view on the alert point. The method
				// returns whenever the button is hit and a point is set, even if nothing was
				// centred. A point is centred only if both coordinates are non-zero.
				boolean onButtonX = buttonRelX > 670f && buttonRelX < 750f;
				boolean onButtonY = buttonRelY > 130f && buttonRelY < 200f;
				if(onButtonX && onButtonY && alertX != -1) {
					if(alertX != 0 && alertY != 0) {
						clearEdges();
						if(MainActivity.soundEnabled) {
							SoundClip clip = SoundBank.heroDialogSound.play();
							if(clip != null) {
								clip.setVolume(0.7f);
							}
						}

						// Center the view on the alert point
						cameraX = alertX - 400f;
						cameraY = alertY - 240f;
						cameraX = clampX(cameraX);
						cameraY = clampY(cameraY);
						window.a(cameraX, cameraY);
						MainActivity.minimap.refresh();
					}
					return;
				}
			}

			touchDownX = touchX;
			touchDownY = touchY;
			touchConsumed = false;

			// Bottom-row buttons pick one of the selected groups: slot 0 below offset 130, slot 1
			// from 100 to 230, slot 2 from 200 to 350. Later tests win where ranges overlap, so
			// offset 120 gives slot 1 and 210 gives slot 2.
			if(ArmyManager.selectionActive && !VeltaTec.selecting) {
				float screenX = touchX - cameraX;
				boolean inLeft = screenX < 130f;
				boolean inBottomRow = touchY > cameraY + 350f;
				int slot = inLeft && inBottomRow ? 0 : -1;

				if(screenX < 230f && screenX > 100f && inBottomRow) {
					slot = 1;
				}

				if(screenX < 350f && screenX > 200f && inBottomRow) {
					slot = 2;
				}

				if(slot != -1) {
					// maxSlot counts the non-empty groups among the three, and only slots below it
					// act. With only selectedCount and selectedCountC above zero it is 2, so slots
					// 0 and 1 respond.
					int maxSlot = 0;
					if(ArmyManager.selectedCount > 0) {
						++maxSlot;
					}

					if(ArmyManager.selectedCountB > 0) {
						++maxSlot;
					}

					if(ArmyManager.selectedCountC > 0) {
						++maxSlot;
					}

					if(slot < maxSlot) {
						ArmyManager.commandSelection(touchX, touchY, true, false, slot);
						touchConsumed = true;
						ArmyManager.refreshSelectionHighlight(true);
					}
				}
			}

			// Group button one is in the left strip (offset x below 100) at y offsets 160 to 250,
			// and button two at 280 to 370. With nothing selected, a tap recalls the stored ids
			// into the selection; with a selection active, it stores the current selection into
			// that button.
			boolean groupOneTapped = false;
			boolean groupTwoTapped = false;
			if(!VeltaTec.selecting && !isEdgeActive()) {
				if(ArmyManager.slotOneActive) {
					boolean nearLeft = touchX - cameraX < 100f;
					boolean inSlotRow = touchY > cameraY + 160f && touchY < cameraY + 250f;
					if(nearLeft && inSlotRow) {
						groupOneTapped = true;
					} else {
						groupOneTapped = false;
					}

					if(groupOneTapped && !ArmyManager.selectionActive) {
						// Each of the three lists is copied only when its stored count is above
						// zero; otherwise that selected count keeps its old value.
						if(ArmyManager.slotOneCount > 0) {
							ArmyManager.selectedCount = ArmyManager.slotOneCount;

							// Each stored id is copied into the selection. Units that are missing
							// from the pool, or whose controller.state is 3, are copied but not
							// marked as selected.
							for(int selIdx = 0; selIdx < ArmyManager.selectedCount; ++selIdx) {
								ArmyManager.selectedIds[selIdx] = ArmyManager.slotOneIds[selIdx];
								Unit groupUnit = SpritePool.get(ArmyManager.selectedIds[selIdx]);
								if(groupUnit != null && groupUnit.controller.state != 3) {
									groupUnit.selected = true;
									if(groupUnit.selectionEffect != null) {
										groupUnit.selectionEffect.bE = false;
										if(!groupUnit.markerShown) {
											groupUnit.selectionEffect.bG = ai.a;
											groupUnit.markerShown = true;
										}
									}

									if(groupUnit != null) {
										groupUnit.g(1f);
										groupUnit.h(1f);
										groupUnit.i(1f);
										groupUnit.bB = 1f;
									}
								}
							}
						}

						if(ArmyManager.slotOneCountB > 0) {
							ArmyManager.selectedCountB = ArmyManager.slotOneCountB;

							for(int selIdx = 0; selIdx < ArmyManager.selectedCountB; ++selIdx) {
								ArmyManager.selectedIdsB[selIdx] = ArmyManager.slotOneIdsB[selIdx];
								Unit groupUnitB = SpritePool.get(ArmyManager.selectedIdsB[selIdx]);
								if(groupUnitB != null && groupUnitB.controller.state != 3) {
									groupUnitB.selected = true;
									if(groupUnitB.selectionEffect != null) {
										groupUnitB.selectionEffect.bE = false;
										if(!groupUnitB.markerShown) {
											groupUnitB.selectionEffect.bG = ai.a;
											groupUnitB.markerShown = true;
										}
									}

									if(groupUnitB != null) {
										groupUnitB.g(1f);
										groupUnitB.h(1f);
										groupUnitB.i(1f);
										groupUnitB.bB = 1f;
									}
								}
							}
						}

						if(ArmyManager.slotOneCountC > 0) {
							ArmyManager.selectedCountC = ArmyManager.slotOneCountC;

							for(int selIdx = 0; selIdx < ArmyManager.selectedCountC; ++selIdx) {
								ArmyManager.selectedIdsC[selIdx] = ArmyManager.slotOneIdsC[selIdx];
								Unit groupUnitC = SpritePool.get(ArmyManager.selectedIdsC[selIdx]);
								if(groupUnitC != null && groupUnitC.controller.state != 3) {
									groupUnitC.selected = true;
									if(groupUnitC.selectionEffect != null) {
										groupUnitC.selectionEffect.bE = false;
										if(!groupUnitC.markerShown) {
											groupUnitC.selectionEffect.bG = ai.a;
											groupUnitC.markerShown = true;
										}
									}

									if(groupUnitC != null) {
										groupUnitC.g(1f);
										groupUnitC.h(1f);
										groupUnitC.i(1f);
										groupUnitC.bB = 1f;
									}
								}
							}
						}

						// After a recall the selection becomes active, its highlight is refreshed
						// and the selection sound plays.
						ArmyManager.selectionActive = true;
						ArmyManager.refreshSelectionHighlight(true);
						ArmyManager.clearSelectionFlags();
						if(MainActivity.soundEnabled && SoundBank.selectionSound != null) {
							SoundBank.selectionSound.play(2, 0.8f);
						}
					} else if(groupOneTapped) {
						// Storing overwrites all three stored lists, including those with a zero
						// count.
						ArmyManager.slotOneCount = ArmyManager.selectedCount;

						for(int selIdx = 0; selIdx < ArmyManager.selectedCount; ++selIdx) {
							ArmyManager.slotOneIds[selIdx] = ArmyManager.selectedIds[selIdx];
						}

						ArmyManager.slotOneCountB = ArmyManager.selectedCountB;

						for(int selIdx = 0; selIdx < ArmyManager.selectedCountB; ++selIdx) {
							ArmyManager.slotOneIdsB[selIdx] = ArmyManager.selectedIdsB[selIdx];
						}

						ArmyManager.slotOneCountC = ArmyManager.selectedCountC;

						for(int selIdx = 0; selIdx < ArmyManager.selectedCountC; ++selIdx) {
							ArmyManager.slotOneIdsC[selIdx] = ArmyManager.selectedIdsC[selIdx];
						}

						if(MainActivity.soundEnabled && SoundBank.selectionSound != null) {
							SoundBank.selectionSound.play(2, 0.8f);
						}
					}
				}

				// Button two uses the same recall and store logic as button one, against the
				// slotTwo lists.
				if(ArmyManager.slotTwoActive) {
					boolean nearLeft = touchX - cameraX < 100f;
					boolean inSlotRow = touchY > cameraY + 280f && touchY < cameraY + 370f;
					if(nearLeft && inSlotRow) {
						groupTwoTapped = true;
					} else {
						groupTwoTapped = false;
					}

					if(groupTwoTapped && !ArmyManager.selectionActive) {
						if(ArmyManager.slotTwoCount > 0) {
							ArmyManager.selectedCount = ArmyManager.slotTwoCount;

							for(int recIdx = 0; recIdx < ArmyManager.selectedCount; ++recIdx) {
								ArmyManager.selectedIds[recIdx] = ArmyManager.slotTwoIds[recIdx];
								Unit groupUnit = SpritePool.get(ArmyManager.selectedIds[recIdx]);
								if(groupUnit != null && groupUnit.controller.state != 3) {
									groupUnit.selected = true;
									if(groupUnit.selectionEffect != null) {
										groupUnit.selectionEffect.bE = false;
										if(!groupUnit.markerShown) {
											groupUnit.selectionEffect.bG = ai.a;
											groupUnit.markerShown = true;
										}
									}

									if(groupUnit != null) {
										groupUnit.g(1f);
										groupUnit.h(1f);
										groupUnit.i(1f);
										groupUnit.bB = 1f;
									}
								}
							}
						}

						if(ArmyManager.slotTwoCountB > 0) {
							ArmyManager.selectedCountB = ArmyManager.slotTwoCountB;

							for(int recIdx = 0; recIdx < ArmyManager.selectedCountB; ++recIdx) {
								ArmyManager.selectedIdsB[recIdx] = ArmyManager.slotTwoIdsB[recIdx];
								Unit groupUnitB = SpritePool.get(ArmyManager.selectedIdsB[recIdx]);
								if(groupUnitB != null && groupUnitB.controller.state != 3) {
									groupUnitB.selected = true;
									if(groupUnitB.selectionEffect != null) {
										groupUnitB.selectionEffect.bE = false;
										if(!groupUnitB.markerShown) {
											groupUnitB.selectionEffect.bG = ai.a;
											groupUnitB.markerShown = true;
										}
									}

									if(groupUnitB != null) {
										groupUnitB.g(1f);
										groupUnitB.h(1f);
										groupUnitB.i(1f);
										groupUnitB.bB = 1f;
									}
								}
							}
						}

						if(ArmyManager.slotTwoCountC > 0) {
							ArmyManager.selectedCountC = ArmyManager.slotTwoCountC;

							for(int recIdx = 0; recIdx < ArmyManager.selectedCountC; ++recIdx) {
								ArmyManager.selectedIdsC[recIdx] = ArmyManager.slotTwoIdsC[recIdx];
								Unit groupUnitC = SpritePool.get(ArmyManager.selectedIdsC[recIdx]);
								if(groupUnitC != null && groupUnitC.controller.state != 3) {
									groupUnitC.selected = true;
									if(groupUnitC.selectionEffect != null) {
										groupUnitC.selectionEffect.bE = false;
										if(!groupUnitC.markerShown) {
											groupUnitC.selectionEffect.bG = ai.a;
											groupUnitC.markerShown = true;
										}
									}

									if(groupUnitC != null) {
										groupUnitC.g(1f);
										groupUnitC.h(1f);
										groupUnitC.i(1f);
										groupUnitC.bB = 1f;
									}
								}
							}
						}

						ArmyManager.selectionActive = true;
						ArmyManager.refreshSelectionHighlight(true);
						ArmyManager.clearSelectionFlags();
						if(MainActivity.soundEnabled && SoundBank.selectionSound != null) {
							SoundBank.selectionSound.play(2, 0.8f);
						}
					} else if(groupTwoTapped) {
						ArmyManager.slotTwoCount = ArmyManager.selectedCount;

						for(int recIdx = 0; recIdx < ArmyManager.selectedCount; ++recIdx) {
							ArmyManager.slotTwoIds[recIdx] = ArmyManager.selectedIds[recIdx];
						}

						ArmyManager.slotTwoCountB = ArmyManager.selectedCountB;

						for(int recIdx = 0; recIdx < ArmyManager.selectedCountB; ++recIdx) {
							ArmyManager.slotTwoIdsB[recIdx] = ArmyManager.selectedIdsB[recIdx];
						}

						ArmyManager.slotTwoCountC = ArmyManager.selectedCountC;

						for(int recIdx = 0; recIdx < ArmyManager.selectedCountC; ++recIdx) {
							ArmyManager.slotTwoIdsC[recIdx] = ArmyManager.selectedIdsC[recIdx];
						}

						if(MainActivity.soundEnabled && SoundBank.selectionSound != null) {
							SoundBank.selectionSound.play(2, 0.8f);
						}
					}
				}
			}

			// In the selecting state, a tap in the bottom-right corner (offset x above 700, y
			// offset above 350) hides the selection and marks the touch consumed.
			if(VeltaTec.selecting) {
				boolean inRight = touchX - cameraX > 700f;
				boolean inBottom = touchY > cameraY + 350f;
				if(inRight && inBottom) {
					VeltaTec.hideSelection();
					touchConsumed = true;
				}
			}

			// Edge scrolling starts only from touches that nothing else took.
			if(!touchConsumed && !groupOneTapped && !groupTwoTapped) {
				updateEdges(touchX, touchY);
			}

			// With no selection, each UI handler is asked in turn with true for a press. Their
			// results decide whether the tap selects units and whether a drag box starts.
			if(!ArmyManager.selectionActive && !groupOneTapped && !groupTwoTapped) {
				boolean viewPressed = false;
				boolean recruitPressed = false;
				boolean controllerPressed = false;
				boolean panelPressed = false;
				boolean towerPressed = false;
				if(!VeltaTec.selecting && ViewState.handleTouch(touchX, touchY, activity, this, true)) {
					viewPressed = true;
				}

				if(!VeltaTec.selecting && ArmyManager.tryOpenRecruit(touchX, touchY, activity, true)) {
					recruitPressed = true;
				}

				if(!VeltaTec.selecting && Controller.handleTouch(touchX, touchY, activity, this, true)) {
					controllerPressed = true;
				}

				if(!VeltaTec.selecting && MainActivity.actionPanel.showBuildDialog(touchX, touchY, activity, this, true)) {
					panelPressed = true;
				}

				if(!VeltaTec.selecting && VeltaTec.showTowerMenu(touchX, touchY, activity, true)) {
					towerPressed = true;
				}

				// Captured before commandSelection so a tap that only just selected units does not also
				// start a box.
				boolean wasSelecting = ArmyManager.selectionActive;
				if(!isEdgeActive() && !touchConsumed && !VeltaTec.selecting && !recruitPressed && !controllerPressed && !panelPressed && !towerPressed) {
					ArmyManager.commandSelection(touchX, touchY, false, false, -1);
				}

				// A drag box starts only from a tap that pressed nothing, hit no edge and found no
				// selection before this touch. It begins as a 5x5 box at the touch point.
				if(!isEdgeActive() && !touchConsumed && !wasSelecting && !viewPressed && !recruitPressed && !controllerPressed && !panelPressed && !towerPressed && !VeltaTec.selecting) {
					touchDragging = true;
					selectionBox.bE = false;
					selectionBox.c(5f);
					selectionBox.d(5f);
					selectionBox.bI = touchX;
					selectionBox.bJ = touchY;
					dragStartX = touchX;
					dragStartY = touchY;
					boxWidth = 5f;
					boxHeight = 5f;
					boxLeft = dragStartX;
					boxTop = dragStartY;
					boxRight = dragStartX + boxWidth;
					boxBottom = dragStartY + boxHeight;
				}
			} else if(!isEdgeActive() && !touchConsumed && !groupOneTapped && !groupTwoTapped) {
				if(MainActivity.soundSetting) {
					moveSoundPending = true;
					moveOrderTime = currentTime;
				}

				ArmyManager.commandSelection(touchX, touchY, false, false, -1);
			}
		}
	}

	@Override
	public final void a(GL10 gl) {
		// Finds the tiles under the four view corners, with rows 7 tiles wide and each tile
		// 800x480, and skips repeats; then draws three layers for those tiles only. Example:
		// camera (1000, 500) gives columns 1 and 2 and rows 1 and 2, so tiles 8, 9, 15 and 16. At
		// the far corner (4320, 4640) the bottom-right tile is 6 + 10 * 7 = 76, so
		// GameConfig.tiles needs 77 entries.
		int tileCount = 0;
		// Tile index = column + row * 7
		int topLeftTile = (int)clampX(cameraX / 800f) + (int)clampY(cameraY / 480f) * 7;
		visibleTiles[0] = topLeftTile;
		tileCount++;

		float cornerX = cameraX + 800f;
		float cornerY = cameraY;
		int topRightTile = (int)clampX(cornerX / 800f) + (int)clampY(cornerY / 480f) * 7;
		// Compared only with the first entry, since it is the only one stored so far.
		if(topRightTile != visibleTiles[0]) {
			visibleTiles[1] = topRightTile;
			tileCount++;
		}

		cornerX = cameraX;
		cornerY = cameraY + 480f;
		int bottomLeftTile = (int)clampX(cornerX / 800f) + (int)clampY(cornerY / 480f) * 7;

		boolean tileInList = false;
		for(int v = 0; v < tileCount; ++v) {
			if(visibleTiles[v] == bottomLeftTile) {
				tileInList = true;
				break;
			}
		}

		if(!tileInList) {
			visibleTiles[tileCount++] = bottomLeftTile;
		}

		cornerX = cameraX + 800f;
		cornerY = cameraY + 480f;
		int bottomRightTile = (int)clampX(cornerX / 800f) + (int)clampY(cornerY / 480f) * 7;

		tileInList = false;
		for(int v = 0; v < tileCount; ++v) {
			if(visibleTiles[v] == bottomRightTile) {
				tileInList = true;
				break;
			}
		}

		if(!tileInList) {
			visibleTiles[tileCount++] = bottomRightTile;
		}

		// ap.a(gl) before the tiles and spriteGroup.a.b_3.b(gl) after them run under the same
		// test, so each layer gets both calls or neither.
		for(int layer = 0; layer < 3; ++layer) {
			ae spriteGroup = a_3[layer];
			if(spriteGroup.d && spriteGroup.a.b_3 != null) {
				ap.a(gl);
				// The matrix is reset before and after each layer so one
				// layer's transform does not carry into the next.
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();
			}

			// Layer 0 draws ground barriers and gold coins, layer 1 upper barriers, and layer 2
			// spawn points. Only tiles found above are visited.
			if(layer == 0) {
				for(int v = 0; v < tileCount; ++v) {
					Tile tile = (Tile) GameConfig.tiles.get(visibleTiles[v]);

					for(Barrier barrier : (ArrayList<Barrier>) tile.groundBarriers) {
						if(barrier.f()) {
							barrier.e();
						}
					}

					if(tile.coins != null && tile.coins.f()) {
						tile.coins.e();
					}
				}
			}

			else if(layer == 1) {
				for(int v = 0; v < tileCount; ++v) {
					Tile tile = (Tile) GameConfig.tiles.get(visibleTiles[v]);

					for(Barrier barrier : (ArrayList<Barrier>) tile.upperBarriers) {
						if(barrier.f()) {
							barrier.e();
						}
					}
				}
			}

			else if(layer == 2) {
				for(int v = 0; v < tileCount; ++v) {
					Tile tile = (Tile) GameConfig.tiles.get(visibleTiles[v]);

					for(SpawnPoint spawnPoint : (ArrayList<SpawnPoint>) tile.occupants) {
						if(spawnPoint.f()) {
							spawnPoint.e();
						}
					}
				}
			}

			if(spriteGroup.d && spriteGroup.a.b_3 != null) {
				spriteGroup.a.b_3.b(gl);
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();
			}
		}
	}

	@Override
	public final void b() {
		GameScene.resumeGame();
	}

	@Override
	public final void b(float touchX, float touchY) {
		// In panel mode, moves steer the camera. Otherwise, moves in the corner are ignored, moves
		// over the alert button end any edge scroll, and the rest update edge scrolling or the
		// drag box.
		if(MainActivity.gameStarted && !MainActivity.appPaused && !gameOver) {
			if(!VeltaTec.selecting) {
				if(panelMode) {
					dragPanel(touchX, touchY);
					return;
				}

				if(!isEdgeActive() && isNearCorner(touchX, touchY)) {
					return;
				}
			}

			if(!VeltaTec.selecting && !ArmyManager.selectionActive) {
				float buttonRelX = touchX - cameraX;
				float buttonRelY = touchY - cameraY;
				boolean onButtonX = buttonRelX > 670f && buttonRelX < 750f;
				boolean onButtonY = buttonRelY > 130f && buttonRelY < 200f;
				if(onButtonX && onButtonY && alertX != -1) {
					clearEdges();
					return;
				}
			}

			boolean onSlotOne = false;
			boolean onSlotTwo = false;
			if(!isEdgeActive() && !touchDragging && !VeltaTec.selecting) {
				if(ArmyManager.slotOneActive) {
					boolean nearEdge = touchX - cameraX < 100f;
					boolean inSlotRow = touchY > cameraY + 160f && touchY < cameraY + 250f;
					if(nearEdge && inSlotRow) {
						onSlotOne = true;
					} else {
						onSlotOne = false;
					}
				}

				if(ArmyManager.slotTwoActive) {
					boolean nearEdge = touchX - cameraX < 100f;
					boolean inSlotRow = touchY > cameraY + 280f && touchY < cameraY + 370f;
					if(nearEdge && inSlotRow) {
						onSlotTwo = true;
					} else {
						onSlotTwo = false;
					}
				}
			}

			// No edge scroll starts while a box is dragged, so dragging to the screen edge does
			// not scroll the view.
			if(!touchDragging && !touchConsumed && !onSlotOne && !onSlotTwo) {
				updateEdges(touchX, touchY);
			}

			// The box is rebuilt from dragStart and the current point, so boxLeft/boxTop is the
			// smaller corner. Example: start (300, 200), now (250, 260) gives width -50 and height
			// 60, so the fourth case makes a 50x60 box at (250, 200). If either difference is
			// exactly 0, no case runs and the previous size stays.
			if(!VeltaTec.selecting && !isEdgeActive()) {
				if(touchDragging) {
					float draggedWidth = touchX - dragStartX;
					float draggedHeight = touchY - dragStartY;
					if(draggedWidth > 0f && draggedHeight > 0f) {
						boxWidth = draggedWidth;
						boxHeight = draggedHeight;
						selectionBox.c(draggedWidth);
						selectionBox.d(draggedHeight);
						boxLeft = dragStartX;
						boxTop = dragStartY;
					} else if(draggedWidth < 0f && draggedHeight < 0f) {
						draggedWidth = -draggedWidth;
						draggedHeight = -draggedHeight;
						selectionBox.bI = touchX;
						selectionBox.bJ = touchY;
						boxWidth = draggedWidth;
						boxHeight = draggedHeight;
						selectionBox.c(draggedWidth);
						selectionBox.d(draggedHeight);
						boxLeft = touchX;
						boxTop = touchY;
					} else if(draggedWidth > 0f && draggedHeight < 0f) {
						draggedHeight = -draggedHeight;
						selectionBox.bI = dragStartX;
						selectionBox.bJ = touchY;
						boxWidth = draggedWidth;
						boxHeight = draggedHeight;
						selectionBox.c(draggedWidth);
						selectionBox.d(draggedHeight);
						boxLeft = dragStartX;
						boxTop = touchY;
					} else if(draggedWidth < 0f && draggedHeight > 0f) {
						draggedWidth = -draggedWidth;
						selectionBox.bI = touchX;
						selectionBox.bJ = dragStartY;
						boxWidth = draggedWidth;
						boxHeight = draggedHeight;
						selectionBox.c(draggedWidth);
						selectionBox.d(draggedHeight);
						boxLeft = touchX;
						boxTop = dragStartY;
					}

					boxRight = boxLeft + boxWidth;
					boxBottom = boxTop + boxHeight;
				}
			}
		}
	}

	@Override
	public final void b(GL10 gl) {
		// Overlay sprites are placed at a stored screen offset plus the camera, so they keep their
		// screen position while the view scrolls. A sprite flagged in skipFrame is left out for
		// one frame, and the flag is cleared.
		Renderer renderer = MainActivity.renderer;
		if(renderer.enabled) {
			for(int index = 0; index < renderer.count; ++index) {
				ah sprite = (ah) renderer.sprites.get(index);
				if(renderer.skipFrame[index]) {
					renderer.skipFrame[index] = false;
				} else {
					sprite.bI = renderer.offsetX[index] + cameraX;
					sprite.bJ = renderer.offsetY[index] + cameraY;
					sprite.e();
					sprite.bB = 0.4f;
				}
			}
		}
	}

	@Override
	public final void c() {
		// Before loading finishes this only advances the clock. Once play has started, it either
		// plays out the end, or scrolls the view and updates the game systems in a fixed order,
		// then plays a pending movement voice and expires the hint limit.
		frameStartMillis = SystemClock.uptimeMillis();
		frameDelta = frameStartMillis - currentTime;
		currentTime = frameStartMillis;
		if(frameDelta > 60L) {
			frameDelta = 60L;
		}

		if(MainActivity.loaded) {
			if(!MainActivity.gameStarted) {
				// After loading, play holds until more than 3000 ms past loadTime. Nothing below
				// runs in the meantime.
				if(frameStartMillis - loadTime <= 3000L) {
					return;
				}

				// Play begins once: the start sound plays unless skipped or muted, and
				// playStartTime is stamped for the play-time count.
				MainActivity.gameStarted = true;
				if(!MainActivity.skipStartSound && MainActivity.soundEnabled) {
					SoundClip clip = SoundBank.gameStartSound.play(2, 0.3f);
					if(clip != null) {
						clip.setVolume(0.3f);
					}
				}

				a(true);
				ai.d();
				playStartTime = currentTime;
			}

			// The end sequence runs once per game: endStarted is cleared in endGame() and set here.
			// With sound the result music gets 13 s before leaving, without sound 6 s.
			if(gameOver) {
				if(!endStarted) {
					if(MainActivity.soundEnabled) {
						MusicPlayer.stop();
						MusicPlayer.reset();
						if(won) {
							MusicPlayer.load("music/gamewon.mp3");
						} else {
							MusicPlayer.load("music/gamelost.mp3");
						}

						MusicPlayer.prepare();
						MusicPlayer.start();
						endDelay = 13000L;
					} else {
						endDelay = 6000L;
					}

					// Only one of the two result screens is shown, and only when victoryScreen
					// exists.
					if(HudScreen.victoryScreen != null) {
						if(won) {
							HudScreen.victoryScreen.bE = false;
						} else {
							HudScreen.defeatScreen.bE = false;
						}
					}

					endTime = currentTime;
					endStarted = true;
				}

				if(frameStartMillis - endTime > endDelay) {
					// Only whole minutes are added, so 179999 ms counts as 2.
					long playedMillis = currentTime - playStartTime;
					int playedMinutes = (int)(playedMillis / 60000L);
					Controller.minutesPlayed += playedMinutes;
					MainActivity.saveStats();
					Intent intent = new Intent();
					intent.setClass(activity, Stats.class);
					activity.startActivity(intent);
					activity.finish();
					// Once: the frames left until the activity stops the loop wait here.
					endDelay = Long.MAX_VALUE;
				}
			} else {
				// Each held edge moves the camera by frameDelta * scrollSpeed and clamps at once,
				// so holding left and top together moves both axes in the same frame.
				if(edgeLeft) {
					cameraX -= frameDelta * scrollSpeed;
					cameraX = clampX(cameraX);
					cameraY = clampY(cameraY);
					window.a(cameraX, cameraY);
				}

				if(edgeTop) {
					cameraY -= frameDelta * scrollSpeed;
					cameraX = clampX(cameraX);
					cameraY = clampY(cameraY);
					window.a(cameraX, cameraY);
				}

				if(edgeRight) {
					cameraX += frameDelta * scrollSpeed;
					cameraX = clampX(cameraX);
					cameraY = clampY(cameraY);
					window.a(cameraX, cameraY);
				}

				if(edgeBottom) {
					cameraY += frameDelta * scrollSpeed;
					cameraX = clampX(cameraX);
					cameraY = clampY(cameraY);
					window.a(cameraX, cameraY);
				}

				// Applied after edge scrolling, so in panel mode the panel target sets the camera
				// for the frame.
				if(panelMode) {
					cameraX = panelTargetX;
					cameraY = panelTargetY;
					cameraX = clampX(cameraX);
					cameraY = clampY(cameraY);
					window.a(cameraX, cameraY);
				}

				// The subsystems update in this order every frame while the game runs. actionPanel
				// and enemyAi are skipped while null.
				MainActivity.minimap.refresh();
				TerritoryControl.update();
				ArmyManager.updateBattle();
				Controller.update();
				SoundBank.playAmbient();
				MainActivity.arrows.update();
				EnemyList.update();
				HitEffectPool.update();
				ShotController.tick();
				EffectPool.update();
				GameEvents.update();
				if(MainActivity.actionPanel != null) {
					MainActivity.actionPanel.update();
				}

				if(MainActivity.enemyAi != null) {
					MainActivity.enemyAi.update();
				}

				// Once more than 500 ms have passed since the order, one of four movement voices
				// is picked with equal chance and the pending flag is cleared.
				if(moveSoundPending && currentTime - moveOrderTime > 500L) {
					int soundIndex = random.nextInt(4);
					if(soundIndex == 0) {
						SoundBank.movementSound1.play(2, 0.7f);
					} else if(soundIndex == 1) {
						SoundBank.movementSound2.play(2, 0.7f);
					} else if(soundIndex == 2) {
						SoundBank.movementSound3.play(2, 0.7f);
					} else if(soundIndex == 3) {
						SoundBank.movementSound4.play(2, 0.7f);
					}

					moveSoundPending = false;
				}

				ApplicationInfo appInfo = activity.getApplicationInfo();
				appInfo.flags &= 2;
				// Hints are limited to one per 4000 ms. showMessage refuses until this clears
				// hintShown.
				if(hintShown && currentTime - lastHintTime > 4000f) {
					hintShown = false;
				}
			}
		}

	}

	@Override
	public final void c(float touchX, float touchY) {
		// A release that reaches past these checks does one of the following: toggles or steers
		// the minimap panel, ends an edge scroll, or acts as a tap. A tap runs the UI handlers,
		// may fire a spell burst, stores a dragged selection into a free group, and ends with the
		// tapAt call.
		if(MainActivity.gameStarted && !MainActivity.appPaused && !gameOver) {
			boolean viewPressed = false;
			boolean recruitPressed = false;
			boolean controllerPressed = false;
			boolean panelPressed = false;
			boolean towerPressed = false;
			if(!VeltaTec.selecting) {
				// With no edge held, a release in the top-right corner opens the panel at 300x300
				// and rescales the overlays. In panel mode, a release outside the 300x300 area
				// restores the 128x133 minimap and clears edges. A release inside the open panel
				// falls through to dragPanel.
				if(!isEdgeActive() && MainActivity.gameStarted && MainActivity.loaded) {
					boolean handled = true;
					if(isEdgeActive()) {
						handled = false;
					} else if(!panelMode) {
						if(isNearCorner(touchX, touchY)) {
							if(MainActivity.soundEnabled) {
								SoundClip clip = SoundBank.heroDialogSound.play();
								if(clip != null) {
									clip.setVolume(0.7f);
								}
							}

							OverlayManager.rescale(20f);
							OverlayManager.hudOffsetX = 525f;
							OverlayManager.hudOffsetY = 23f;
							HudScreen.minimapPanel.setOffset(500, 0);
							HudScreen.minimapPanel.c(300f);
							HudScreen.minimapPanel.d(300f);
							panelMode = true;
							panelTargetX = cameraX;
							panelTargetY = cameraY;
						} else {
							handled = false;
						}
					} else {
						boolean horizZone = touchX > cameraX + 500f;
						boolean vertZone = touchY < cameraY + 300f;
						if(horizZone && vertZone) {
							handled = false;
						} else {
							if(MainActivity.soundEnabled) {
								SoundClip clip = SoundBank.heroDialogSound.play();
								if(clip != null) {
									clip.setVolume(0.7f);
								}
							}

							OverlayManager.rescale(49f);
							OverlayManager.hudOffsetX = 685f;
							OverlayManager.hudOffsetY = 13f;
							HudScreen.minimapPanel.setOffset(672, 0);
							HudScreen.minimapPanel.c(128f);
							HudScreen.minimapPanel.d(133f);
							panelMode = false;
							clearEdges();
						}
					}

					if(handled) {
						return;
					}
				}

				if(panelMode) {
					dragPanel(touchX, touchY);
					return;
				}

				if(!isEdgeActive() && isNearCorner(touchX, touchY)) {
					return;
				}
			}

			if(!VeltaTec.selecting && !ArmyManager.selectionActive) {
				float buttonRelX = touchX - cameraX;
				float buttonRelY = touchY - cameraY;
				boolean onButtonX = buttonRelX > 670f && buttonRelX < 750f;
				boolean onButtonY = buttonRelY > 130f && buttonRelY < 200f;
				if(onButtonX && onButtonY && alertX != -1) {
					clearEdges();
					return;
				}
			}

			// Edges are cleared on each release that gets here. wasEdge tells whether this gesture
			// was a scroll; a scroll release presses no button and makes no final tap.
			boolean wasEdge = clearEdges();
			if(!ArmyManager.selectionActive && !VeltaTec.selecting && !wasEdge && !touchDragging) {
				viewPressed = ViewState.handleTouch(touchX, touchY, activity, this, false);
				recruitPressed = ArmyManager.tryOpenRecruit(touchX, touchY, activity, false);
				controllerPressed = Controller.handleTouch(touchX, touchY, activity, this, false);
				panelPressed = MainActivity.actionPanel.showBuildDialog(touchX, touchY, activity, this, false);
				towerPressed = VeltaTec.showTowerMenu(touchX, touchY, activity, false);
			}

			// A box drag that ends with units selected plays the selection sound.
			if(MainActivity.soundEnabled && touchDragging && ArmyManager.selectionActive) {
				SoundBank.selectionSound.play(2, 0.8f);
				ArmyManager.clearSelectionFlags();
			}

			if(!viewPressed && !recruitPressed && !controllerPressed && !panelPressed && !towerPressed && !wasEdge && !VeltaTec.selecting && !ArmyManager.selectionActive) {
				boolean onSlotOne = false;
				boolean onSlotTwo = false;
				float relX = touchX - cameraX;
				boolean inSlotOneX = relX < 100f;
				boolean inSlotOneY = touchY > cameraY + 160f && touchY < cameraY + 250f;
				if(inSlotOneX && inSlotOneY) {
					onSlotOne = true;
				}

				boolean inSlotTwoX = relX < 100f;
				boolean inSlotTwoY = touchY > cameraY + 280f && touchY < cameraY + 370f;
				if(inSlotTwoX && inSlotTwoY) {
					onSlotTwo = true;
				}

				// Uses the same slot areas as touch-down, tested in reverse order with else, so
				// the results match: offset 120 in the bottom row gives slot 1. A release on a
				// slot button or a group button does not fire a burst.
				int selectedSlot = -1;
				boolean inLeft = false;
				if(relX < 130f) {
					inLeft = true;
				}

				boolean inRow = false;
				if(touchY > cameraY + 350f) {
					inRow = true;
				}

				if(relX < 350f && relX > 200f && inRow) {
					selectedSlot = 2;
				} else if(relX < 230f && relX > 100f && inRow) {
					selectedSlot = 1;
				} else if(inLeft && inRow) {
					selectedSlot = 0;
				}

				// A burst is fired only on an empty tap with no burst running and enough budget.
				// It costs spellCost, with budget floored at 0. Spell kind (effectMode) 0
				// fires 10-15 shots 400 ms apart, kind 1 fires 20-25 shots 150 ms apart; any other
				// kind keeps the previous count and delay.
				if(!ShotController.burstActive && !onSlotOne && !onSlotTwo && selectedSlot == -1 && DifficultySettings.budget >= ShotController.spellCost && ShotController.fire(touchX, touchY, false, 140, false, true)) {
					DifficultySettings.budget -= ShotController.spellCost;
					if(DifficultySettings.budget < 0) {
						DifficultySettings.budget = 0;
					}

					HudScreen.refreshDisplay();
					ShotController.burstActive = true;
					ShotController.anchorX = touchX;
					ShotController.anchorY = touchY;
					if(MainActivity.effectMode == 0) {
						ShotController.burstRemaining = random.nextInt(6) + 10;
						ShotController.burstDelay = 400;
					} else if(MainActivity.effectMode == 1) {
						ShotController.burstRemaining = random.nextInt(6) + 20;
						ShotController.burstDelay = 150;
					}

					ShotController.lastBurstTime = 0L;
				}
			}

			// A drag that selected units saves them into the first free group button, one and then
			// two; when both are taken nothing is saved. Lists with a zero count are not copied.
			if(touchDragging && (ArmyManager.selectedCount > 0 || ArmyManager.selectedCountB > 0 || ArmyManager.selectedCountC > 0)) {
				int idx;
				if(!ArmyManager.slotOneActive) {
					if(ArmyManager.selectedCount > 0) {
						ArmyManager.slotOneCount = ArmyManager.selectedCount;

						for(idx = 0; idx < ArmyManager.selectedCount; ++idx) {
							ArmyManager.slotOneIds[idx] = ArmyManager.selectedIds[idx];
						}
					}

					if(ArmyManager.selectedCountB > 0) {
						ArmyManager.slotOneCountB = ArmyManager.selectedCountB;

						for(idx = 0; idx < ArmyManager.selectedCountB; ++idx) {
							ArmyManager.slotOneIdsB[idx] = ArmyManager.selectedIdsB[idx];
						}
					}

					if(ArmyManager.selectedCountC > 0) {
						ArmyManager.slotOneCountC = ArmyManager.selectedCountC;

						for(idx = 0; idx < ArmyManager.selectedCountC; ++idx) {
							ArmyManager.slotOneIdsC[idx] = ArmyManager.selectedIdsC[idx];
						}
					}

					ArmyManager.slotOneActive = true;
					HudScreen.groupOneButton.bB = 1f;
				} else if(!ArmyManager.slotTwoActive) {
					if(ArmyManager.selectedCount > 0) {
						ArmyManager.slotTwoCount = ArmyManager.selectedCount;

						for(idx = 0; idx < ArmyManager.selectedCount; ++idx) {
							ArmyManager.slotTwoIds[idx] = ArmyManager.selectedIds[idx];
						}
					}

					if(ArmyManager.selectedCountB > 0) {
						ArmyManager.slotTwoCountB = ArmyManager.selectedCountB;

						for(idx = 0; idx < ArmyManager.selectedCountB; ++idx) {
							ArmyManager.slotTwoIdsB[idx] = ArmyManager.selectedIdsB[idx];
						}
					}

					if(ArmyManager.selectedCountC > 0) {
						ArmyManager.slotTwoCountC = ArmyManager.selectedCountC;

						for(idx = 0; idx < ArmyManager.selectedCountC; ++idx) {
							ArmyManager.slotTwoIdsC[idx] = ArmyManager.selectedIdsC[idx];
						}
					}

					ArmyManager.slotTwoActive = true;
					HudScreen.groupTwoButton.bB = 1f;
				}
			}

			// Each release that reaches this point hides the box and ends the drag, whatever else
			// it did.
			selectionBox.bE = true;
			touchDragging = false;
			boxWidth = 5f;
			boxHeight = 5f;
			if(!wasEdge) {
				VeltaTec.tapAt(touchX, touchY);
			}
		}
	}

	@Override
	public final void d() {
		// Creates the window at the current camera position, sets the layer flags and adds the
		// selection box with a(7, selectionBox).
		window = new ap(cameraX, cameraY);
		if(window == null) {
			ac.a("Scene.setWindow", "Tried setting a NULL Window");
		} else {
			b_3 = window;
		}

		a(0).e = true;
		a(1).e = true;
		a(2).e = true;
		a(4).a();
		a(5).e = true;
		a(6).e = true;
		a(7).f = true;
		a(8).f = true;
		a(false);
		a(7, selectionBox);
		System.gc();
	}

	/**
	 * Builds the ground grid from GameTextures.groundTile and adds it to the scene; release()
	 * depends on this grid existing.
	 */
	public final void createBackground() {
		background = new TileGrid(GameTextures.groundTile);
		a(background);
	}

	/**
	 * Needs createBackground to have run first, since the tile grid's sprites are released through
	 * background. Sprites are released before the list is cleared and dropped.
	 */
	public final void release() {
		// Static references are cleared as well, so the next GameScene constructor has to recreate
		// random and selectionBox, which it does.
		if(selectionBox != null) {
			selectionBox.o();
			selectionBox = null;
		}

		visibleTiles = null;
		activity = null;
		TileGrid tileGrid = background;
		for(int i = 0; i < tileGrid.tiles.size(); ++i) {
			ah tile = (ah) tileGrid.tiles.get(i);
			tile.o();
		}

		tileGrid.tiles.clear();
		tileGrid.tiles = null;
		System.gc();
		background = null;
		random = null;
		if(licenseChecker != null) {
			licenseChecker.a();
			licenseChecker = null;
		}

		System.gc();
	}

	/**
	 * The same test as clearEdges, without clearing. The touch handlers call it repeatedly because
	 * updateEdges can change the flags in the middle of a gesture.
	 */
	public final boolean isEdgeActive() {
		return edgeLeft || edgeTop || edgeRight || edgeBottom;
	}
}
