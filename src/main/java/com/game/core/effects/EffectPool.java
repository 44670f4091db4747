package com.game.core.effects;

import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.game.core.sprite.IconSprite;

// Recyclable heal effect
public final class EffectPool{
    private static GameScene scene = null;
    private static int POOL_SIZE = 24;
    private static IconSprite[] sprites = new IconSprite[POOL_SIZE];
    private static boolean[] active = new boolean[POOL_SIZE];

    // Initialization
    public EffectPool(GameScene scene){
        // The constructor only stores the shared scene. It must run before init(), which adds
        // every sprite to that scene.
        this.scene = scene;
    }
    
    // Set up the sprite pool
    public static void init(){
        for (int i = 0; i < POOL_SIZE; i++){
            sprites[i] = new IconSprite(0, 0, 42, 42);
            sprites[i].setColor(1.0f, 1.0f, 1.0f, 1.0f);
            sprites[i].setTexture(GameTextures.healEffect);
            scene.addToLayer(6, sprites[i]);  // layer 6
            sprites[i].reset();
            active[i] = false;
        }
    }

    // Spawn a heal effect at the given position
    public static void spawn(float x, float y, boolean plainHeal){
        for (int i = 0; i < POOL_SIZE; i++){
            // The first free slot wins. With all 24 active the heal effect is dropped.
            if (active[i]) continue;

            // Choose the texture for this heal
            if (plainHeal){
                // The texture is set on every spawn because a reused slot keeps whichever texture
                // it last showed. plainHeal uses the same texture init() assigns.
                sprites[i].setTexture(GameTextures.healEffect);
            }else{
                sprites[i].setTexture(GameTextures.clericHealEffect);
            }

            sprites[i].bI = x - 32;  // centre a 64x64 sprite on the heal point
            sprites[i].bJ = y - 32;
            sprites[i].setWidth(64);
            sprites[i].setHeight(64);
            sprites[i].animate(5, 200, false);
            sprites[i].bE = false;
            active[i] = true;
            break;
        }
    }

    // Check all active sprites and hide finished ones
    public static void update(){
        for (int i = 0; i < POOL_SIZE; i++){
            if (active[i]){
                sprites[i].updateAnimation();  
                if (!sprites[i].animating){
                    sprites[i].bE = true;
                    active[i] = false;
                }
            }
        }
    }

    // Free all sprites when leaving the scene
    public static void release(){
        // Sprites become null here, so init() must run again before the next spawn().
        for (int i = 0; i < POOL_SIZE; i++){
            if (sprites[i] != null){
                sprites[i].free();
                sprites[i] = null;
            }
        }
        scene = null;
        System.gc();
    }
}
