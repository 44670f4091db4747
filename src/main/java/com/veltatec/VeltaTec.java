/*
 * Builds, upgrades, repairs, demolishes and runs archer towers on a grid of 800 by 480 tiles, with
 * four slots per side. A player build goes through showBuildDialog, then showSelection into
 * placement mode, then update checking the tile under the screen centre each frame, then two close
 * taps through tapAt into placeTower, which charges and fills a slot. Tapping a built player tower
 * opens showTowerMenu, whose buttons lead to the upgrade, repair and demolish dialogs, and from
 * them to applyUpgrade, repairTower and demolishTower; demolishTower ends in destroyTower. Each
 * frame, update also clears fog around player towers, fires arrow volleys for both sides through
 * MainActivity.arrows.launch, and starts or stops one fire loop per side. The constructor must run
 * before initialize, loadState replays saved towers into the same slots, and release frees the
 * sprites and loops at the end.
 */
package com.veltatec;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.android.storm.MainActivity;
import com.crusadersnew.R;
import com.game.core.army.ArmyManager;
import com.game.core.audio.SoundClip;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.effects.ShotController;
import com.game.core.enemy.EnemyList;
import com.a.a.hud.HudScreen;
import com.a.a.hud.OverlayManager;
import com.game.core.map.GameConfig;
import com.game.core.map.Tile;
import com.game.core.math.MathUtil;
import com.game.core.render.Renderer;
import com.game.sound.SoundBank;
import com.game.core.sprite.IconSprite;
import com.game.core.sprite.SpawnPoint;
import com.ixlalia.TerritoryControl;
import com.game.core.units.Unit;
import com.a.a.unitai.ArmyController;
import com.a.a.unitai.BattleAi;
import com.stickycoding.rokon.ah;

import java.util.ArrayList;

/**
 * Archer towers for two sides. All tower state is static and shared by the whole game: slots,
 * levels, costs and selection. The attack timers, the target buffer, the level tables and the
 * shout timer belong to the instance, so initialize and update must run on the same instance. The
 * build, upgrade, repair and demolish dialogs act only on the player arrays. The enemy arrays are
 * filled by placeTower(false, ...) and by loadState.
 */
public final class VeltaTec
{
    /**
     * Scene passed to the constructor. initialize adds the tower sprites, the selection backdrop
     * and the preview to it, so a constructor call has to come first. release sets it back to
     * null, and tapAt then skips its isEdgeActive check.
     */
    private static GameScene game = null;
    
    /**
     * Slot count for each side. The static slot, flag and level arrays below take their length
     * from this value when the class loads, so it has to stay 4 unless they and the per-slot icon
     * if chains change with it. placeTower also compares the tower counts with a literal 4.
     */
    public static int maxTowers = 4;
    /**
     * Gold placeTower charges for a player tower; showBuildDialog checks the budget against it.
     */
    private static int buildCost = 100;
    /**
     * Number of built player towers. placeTower and loadState raise it, and destroyTower lowers it
     * and floors it at 0. showBuildDialog compares it with maxTowers to refuse a fifth tower.
     */
    public static int playerTowerCount = 0;
    /**
     * Enemy counterpart of playerTowerCount. loadState also uses it as the number of enemy records
     * to read from the stream.
     */
    public static int enemyTowerCount = 0;
    
    /**
     * Tower image shown while placing. showSelection first centres it on the dialog tap, and
     * update then moves it to the centre of the tile under the screen centre each frame. Its bI
     * and bJ are the point that update's player-unit distance test measures from.
     */
    private static IconSprite towerPreview = null;
    /**
     * Frame around the preview, 64 wider and taller than a tower. update passes it the 1,1,1
     * values when the tile check passes and the 1,0,0 values when it fails, so the frame reflects
     * placementValid.
     */
    private static IconSprite selectionBackdrop = null;
    
    /**
     * Sprite objects reused for the whole game, one per slot, created by initialize and nulled by
     * release. A slot counts as a tower only while playerBuilt is set; destroyTower leaves the
     * object in place for the next build.
     */
    public static SpawnPoint[] playerTowers = new SpawnPoint[VeltaTec.maxTowers];
    /**
     * Enemy slots with the same lifecycle as playerTowers. Only placeTower(false, ...) and
     * loadState fill them.
     */
    public static SpawnPoint[] enemyTowers = new SpawnPoint[VeltaTec.maxTowers];
    
    /**
     * Slot occupancy. placeTower and loadState set it, and destroyTower clears it. placeTower
     * takes the lowest clear index, so a freed middle slot is reused before a higher one.
     */
    public static boolean[] playerBuilt = new boolean[VeltaTec.maxTowers];
    /**
     * Enemy occupancy flags, kept in the same way as playerBuilt and read by hideTowers, showSlot
     * and update.
     */
    public static boolean[] enemyBuilt = new boolean[VeltaTec.maxTowers];

    /**
     * Tower sprite size. Integer halves of 48 and 108 centre a tower on its tile and place the
     * arrow origin and the explosion point.
     */
    public static int towerWidth = 96;
    public static int towerHeight = 217;
    
    /**
     * Point where the build dialog was tapped. It is saved only when the dialog offers Yes, and
     * showSelection uses it for the first position of the backdrop and the preview.
     */
    private static float touchX = 0;
    private static float touchY = 0;
    
    /**
     * True from showSelection until placeTower builds or hideSelection runs. While it is set,
     * update checks the tile each frame, tapAt forwards taps to placeTower, and showBuildDialog
     * ignores taps.
     */
    public static boolean selecting = false;
    /**
     * Result of update's last tile check. placeTower refuses a player tower while it is false, so
     * a tap in a frame before update has run uses the previous result.
     */
    private static boolean placementValid = false;
    
    /**
     * Taps counted towards the two-tap confirmation in placeTower. update zeroes it once 1000 ms
     * have passed since lastTapTime, which only the arming tap sets.
     */
    private static int tapCount = 0;
    private static long lastTapTime = 0;
    /**
     * Point of the arming tap; the confirming tap has to land near it.
     */
    private static float firstTapX = 0;
    private static float firstTapY = 0;
    
    /**
     * Level per slot, 0 to levelCount-1. It indexes the cooldown, hit-chance and damage tables and
     * sets how many of the slot's three upgrade icons show.
     */
    public static int[] playerLevels = new int[VeltaTec.maxTowers];
    /**
     * Enemy levels, with the same range and use as playerLevels. Besides the resets in initialize
     * and destroyTower, only loadState and applyUpgrade(false, ...) change them.
     */
    public static int[] enemyLevels = new int[VeltaTec.maxTowers];
    
    /**
     * Number of levels, so levels run from 0 to 3. It sizes the cooldown, hit-chance and damage
     * tables and caps the upgrade dialog: a tower at level 3 gives nextLevel 4, which counts as
     * fully upgraded.
     */
    private static int levelCount = 4;
    /**
     * Upgrade prices by target level: entry 0 for level 1, entry 1 for level 2 and entry 2 for
     * level 3. initialize sets them to 50, 150 and 250, and showUpgradeDialog reads only these
     * three entries.
     */
    private static int[] upgradeCosts = new int[VeltaTec.maxTowers];
    
    /**
     * Slot the dialogs and applyUpgrade act on. showTowerMenu sets it from a hit or to -1, and
     * loadState sets it for each record. A finished player upgrade resets it to -1, while the
     * repair and demolish paths leave it as it is.
     */
    public static int selectedIndex = 0;
    /**
     * Price set by showUpgradeDialog and charged by applyUpgrade. It is -1 while no upgrade is
     * pending or when the tower is fully upgraded.
     */
    public static int selectedCost = 0;
    
    private static String buildMessage = "You built an archer tower!";
    private static String upgradeMessage = "You upgraded an archer tower!";
    private static String demolishMessage = "You demolished an archer tower!";
    private static String repairMessage = "You repaired an archer tower!";
    private static String destroyedMessage = "One of your archer towers has been destroyed!";
    
    /**
     * Three upgrade icons per player slot; icon j is placed once the tower reaches level j+1. Each
     * slot has its own array, so every method picks the array with an if chain on the slot number.
     */
    private static IconSprite[] playerSlot0Icons = new IconSprite[3];
    private static IconSprite[] playerSlot1Icons = new IconSprite[3];
    private static IconSprite[] playerSlot2Icons = new IconSprite[3];
    private static IconSprite[] playerSlot3Icons = new IconSprite[3];
    
    /**
     * Enemy counterparts of the player slot icons. The enemy branch of applyUpgrade places them,
     * hideTowers sets bE on them, and showSlot clears it again.
     */
    private static IconSprite[] enemySlot0Icons = new IconSprite[3];
    private static IconSprite[] enemySlot1Icons = new IconSprite[3];
    private static IconSprite[] enemySlot2Icons = new IconSprite[3];
    private static IconSprite[] enemySlot3Icons = new IconSprite[3];
    
    /**
     * Extra icon placed by initialize at 70 and 61 past spawn point 0's bI and bJ, and freed by
     * release.
     */
    private static IconSprite hoverIcon = null;
    
    /**
     * Target indices of the current volley: entry 0 for the first arrow, 1 for the second and 2
     * for the third. The third and fourth arrows skip any index already stored here. Both sides
     * share it, and each volley rewrites it.
     */
    private static int[] recentTargets = new int[4];
    
    /**
     * True while the player side's fire loop sounds. update sets it only after it has a non-null
     * loop, and stopLoops nulls the loop and clears the flag together. So whenever it is true,
     * playerFireLoop is non-null, which lets applyUpgrade and repairTower stop the loop without a
     * null check.
     */
    private static boolean playerFirePlaying = false;
    private static boolean enemyFirePlaying = false;
    
    /**
     * Loop handles from SoundBank.fireBurningSound.playLoop. Stopping keeps a handle so that
     * update can restart it with play(). stopLoops releases and nulls them, and initialize nulls
     * them.
     */
    private static SoundClip playerFireLoop = null;
    private static SoundClip enemyFireLoop = null;
    
    /**
     * Shown when an enemy tower fires, gated by lastShoutTime to at most one attempt each 45000 ms
     * after the last shown message.
     */
    private static String attackMessage = "An enemy archer tower is attacking your men!";
    
    /**
     * Time of each slot's last volley in GameScene.currentTime units, zeroed by initialize. A new
     * volley needs more than the level's cooldown to have passed since this value.
     */
    private long[] playerLastAttack = new long[VeltaTec.maxTowers];
    private long[] enemyLastAttack = new long[VeltaTec.maxTowers];
    
    /**
     * Scratch list of the units in range for the tower being processed. It is refilled from index
     * 0 for every tower in every frame, and only the first targetCount entries belong to the
     * current tower.
     */
    private Unit[] targets = new Unit[64];
    private Unit[] altTargets = new Unit[64];
    
    /**
     * Per-level tables, filled by initialize and indexed by the tower's level, so each level from
     * 0 to levelCount-1 needs an entry.
     */
    private long[] levelCooldowns = new long[VeltaTec.levelCount];
    private int[] levelHitChance = new int[VeltaTec.levelCount];
    private int[] levelDamage = new int[VeltaTec.levelCount];
    
    /**
     * Time the attack message was last shown. update tries the next one only after more than 45000
     * ms, and this value changes only when showMessage accepts.
     */
    private long lastShoutTime = 0;
    
    /**
     * Speed argument passed to every arrow that either side launches.
     */
    private float arrowSpeed = 0.6f;
    
    /**
     * Stores the scene in a static field, so a later instance replaces it for every static method
     * as well.
     */
    public VeltaTec(GameScene g)
    {
        VeltaTec.game = g;
    }
    
    /**
     * Forwards a tap to placeTower while placing. The tap is dropped when not placing, and when
     * the scene is set and isEdgeActive returns true. A dropped tap does not count towards the
     * two-tap confirmation.
     */
    public static void tapAt(float x, float y)
    {
        if(selecting && (game == null || !game.isEdgeActive()))
        {
            placeTower(true, x, y);
        }
    }
    
    /**
     * Enemy towers only; undoes hideTowers for slot i. It clears bE on the tower, its health
     * sprites and icon, on as many upgrade icons as its level, and on the flames its health calls
     * for. health/3 below 38 (health under 114) clears both flames, below 74 (under 222) only the
     * first.
     */
    public static void showSlot(int i)
    {
        // A free slot is skipped, so showing a slot without a tower changes nothing.
        if(enemyBuilt[i])
        {
            VeltaTec.enemyTowers[i].bE = false;
            VeltaTec.enemyTowers[i].healthBar.bE = false;
            VeltaTec.enemyTowers[i].healthBackground.bE = false;
            VeltaTec.enemyTowers[i].icon.enabled = true;
            VeltaTec.enemyTowers[i].icon.bE = false;
         
            int healthIndex = VeltaTec.enemyTowers[i].health / 3;
            
            if(healthIndex < 38)
            {
                VeltaTec.enemyTowers[i].flames[0].bE = false;
                VeltaTec.enemyTowers[i].flames[1].bE = false;
            }
            else if(healthIndex < 74)
            {
                VeltaTec.enemyTowers[i].flames[0].bE = false;
            }
            
            // Only the first enemyLevels[i] icons are uncovered, which are the icons applyUpgrade
            // placed for that level. hideTowers covers all three, so the unplaced ones stay
            // covered.
            if(i == 0)
            {
                for(int j=0; j<VeltaTec.enemyLevels[0]; ++j)
                {
                    VeltaTec.enemySlot0Icons[j].bE = false;
                }
            }
            else if(i == 1)
            {
                for(int j=0; j<VeltaTec.enemyLevels[1]; ++j)
                {
                    VeltaTec.enemySlot1Icons[j].bE = false;
                }
            }
            else if(i == 2)
            {
                for(int j=0; j<VeltaTec.enemyLevels[2]; ++j)
                {
                    VeltaTec.enemySlot2Icons[j].bE = false;
                }
            }
            else if(i == 3)
            {
                for(int j=0; j<VeltaTec.enemyLevels[3]; ++j)
                {
                    VeltaTec.enemySlot3Icons[j].bE = false;
                }
            }
        }
    }
    
    /**
     * Frees a slot and its tile. playerSide picks the array. For the player side, killed suppresses
     * the destroyed-tower message and the camera hint. The tile is freed, the tower's three
     * sprites leave its occupant list, icons and upgrade icons are cleared, the fire loop is
     * stopped for a tower with bF, level and built flag are reset, the count drops, and an
     * explosion fires at the centre.
     */
    public static void destroyTower(int index, boolean playerSide, boolean killed)
    {
        if(playerSide)
        {
            // Tile index is the row times the column count plus the column. With 10 columns, col 3
            // row 2 is tile 23.
            int gridX = VeltaTec.playerTowers[index].col;
            int gridY = VeltaTec.playerTowers[index].row;
            int gridId = gridY * GameConfig.gridColumns + gridX;
            Tile t = (Tile)GameConfig.tiles.get(gridId);
            
            // Both flags are cleared, so the tile passes the free-tile tests in placeTower and
            // update again; buildable is left as it was.
            t.occupied = false;
            t.blocked = false;
            
            // Removes exactly the three entries that placeTower and loadState add to the tile's
            // occupant list.
            t.occupants.remove(playerTowers[index]);
            t.occupants.remove(playerTowers[index].healthBar);
            t.occupants.remove(playerTowers[index].healthBackground);
            
            // bE is set on the tower and its icon, and the icon is disabled, the reverse of what
            // placeTower and loadState do.
            playerTowers[index].bE = true;
            playerTowers[index].icon.enabled = false;
            playerTowers[index].icon.bE = true;
            
            // All three upgrade icons are cleared whatever the level, since the level drops to 0
            // below and a new tower places its icons from index 0.
            if(index == 0)
            {
                for(int j=0; j<3; ++j)
                {
                    playerSlot0Icons[j].enabled = false;
                    playerSlot0Icons[j].bE = true;
                }
            }
            else if(index == 1)
            {
                for(int j=0; j<3; ++j)
                {
                    playerSlot1Icons[j].enabled = false;
                    playerSlot1Icons[j].bE = true;
                }
            }
            else if(index == 2)
            {
                for(int j=0; j<3; ++j)
                {
                    playerSlot2Icons[j].enabled = false;
                    playerSlot2Icons[j].bE = true;
                }
            }
            else if(index == 3)
            {
                for(int j=0; j<3; ++j)
                {
                    playerSlot3Icons[j].enabled = false;
                    playerSlot3Icons[j].bE = true;
                }
            }
            
            // Both flames are covered regardless of health. The flameLit flags keep their values.
            playerTowers[index].flames[0].bE = true;
            playerTowers[index].flames[1].bE = true;
            
            // Only a tower with bF stops the loop. update recomputes playerActive every frame, so
            // if another tower with bF still burns, the loop starts again on the next frame.
            if(playerTowers[index].bF)
            {
                if(playerFirePlaying)
                {
                    if(playerFireLoop != null)
                    {
                        playerFireLoop.setVolume(0F);
                        playerFireLoop.stop();
                    }
                    playerFirePlaying = false;
                }
            }
            
            // The level goes back to 0 so that a tower built later in this slot starts without
            // upgrades and uses the level 0 cooldown.
            playerLevels[index] = 0;
            
            VeltaTec.playerBuilt[index] = false;
            
            // The floor keeps the count from going below 0 when this runs while the count is
            // already 0.
            --VeltaTec.playerTowerCount;
            
            if(VeltaTec.playerTowerCount < 0)
            {
                VeltaTec.playerTowerCount = 0;
            }
            
            // With killed false, the alert point is set to the tile centre (col 2 row 1 gives
            // 2000, 720), the marker's bB is set to 1, and the destroyed message is shown.
            // demolishTower passes true, so a demolition skips all of this.
            if(!killed)
            {
                GameScene.alertX = gridX * 800 + 400;
                GameScene.alertY = gridY * 480 + 240;
                
                HudScreen.alertMarker.bB = 1f;
                GameScene.showMessage(destroyedMessage);
            }
            
            // The collapse sound plays only for a tower with bF, on both sides.
            if(MainActivity.soundEnabled)
            {
                if(playerTowers[index].bF)
                {
                    SoundBank.towerDestroyedSound.play(2, 0.7f);
                }
            }
            
            // Explosion point is the tower's bI plus 48 and bJ plus 92 (108 - 16). For a tower at
            // 1952, 1092 that is 2000, 1184.
            float x = playerTowers[index].bI;
            float y = playerTowers[index].bJ;

            ShotController.fire(x + (towerWidth / 2), y + ((towerHeight / 2) - 16), true, 250, false, false);
        }
        else
        {
            // Same tile index as the player branch, written in the other order.
            int gridId = VeltaTec.enemyTowers[index].col + VeltaTec.enemyTowers[index].row * GameConfig.gridColumns;
            
            // Same tile release as the player branch: both flags cleared and the three occupants
            // removed.
            Tile t = (Tile)GameConfig.tiles.get(gridId);
            
            t.occupied = false;
            t.blocked = false;
            
            t.occupants.remove(enemyTowers[index]);
            t.occupants.remove(enemyTowers[index].healthBar);
            t.occupants.remove(enemyTowers[index].healthBackground);
            
            // Same sprite and icon changes as the player branch, on the enemy arrays.
            enemyTowers[index].bE = true;
            enemyTowers[index].icon.enabled = false;
            enemyTowers[index].icon.bE = true;
            
            if(index == 0)
            {
                for(int j=0; j<3; ++j)
                {
                    enemySlot0Icons[j].enabled = false;
                    enemySlot0Icons[j].bE = true;
                }
            }
            else if(index == 1)
            {
                for(int j=0; j<3; ++j)
                {
                    enemySlot1Icons[j].enabled = false;
                    enemySlot1Icons[j].bE = true;
                }
            }
            else if(index == 2)
            {
                for(int j=0; j<3; ++j)
                {
                    enemySlot2Icons[j].enabled = false;
                    enemySlot2Icons[j].bE = true;
                }
            }
            else if(index == 3)
            {
                for(int j=0; j<3; ++j)
                {
                    enemySlot3Icons[j].enabled = false;
                    enemySlot3Icons[j].bE = true;
                }
            }
            
            enemyTowers[index].flames[0].bE = true;
            enemyTowers[index].flames[1].bE = true;
            
            // Same stopping rule as the player side, applied to the enemy loop and flag.
            if(enemyTowers[index].bF)
            {
                if(enemyFirePlaying)
                {
                    if(enemyFireLoop != null)
                    {
                        enemyFireLoop.setVolume(0F);
                        enemyFireLoop.stop();
                    }
                    enemyFirePlaying = false;
                }
            }
            
            // The level reset and the count floor match the player branch.
            enemyLevels[index] = 0;
            
            VeltaTec.enemyBuilt[index] = false;
            
            --VeltaTec.enemyTowerCount;
            
            if(VeltaTec.enemyTowerCount < 0)
            {
                VeltaTec.enemyTowerCount = 0;
            }
            
            // Removing an enemy tower adds 100 gold, or 200 while TerritoryControl.throneActive is
            // set.
            int bonus = (TerritoryControl.throneActive) ? 200 : 100;
            DifficultySettings.budget += bonus;
            
            // Refreshes the HUD so that the reward shows at once.
            HudScreen.refreshDisplay();
            
            // The reward sound plays for every enemy tower removed, with or without bF; the
            // collapse sound below still needs bF.
            if(MainActivity.soundEnabled)
            {
                SoundClip clip = SoundBank.gameStartSound.play();
                
                if(clip != null)
                {
                    clip.setVolume(0.2f);
                }
            }
            
            if(MainActivity.soundEnabled)
            {
                if(enemyTowers[index].bF)
                {
                    SoundBank.towerDestroyedSound.play(2, 0.7f);
                }
            }
            
            // Same explosion point as the player branch, at the tower's bI plus 48 and bJ plus 92.
            float x = enemyTowers[index].bI;
            float y = enemyTowers[index].bJ;
            
            ShotController.fire(x + (towerWidth / 2), y + ((towerHeight / 2) - 16), true, 250, false, false);
            
            // An AI guard index that points at this slot is reset to -1. The checks form an
            // else-if chain, so guardTowerB is examined only when guardTowerA does not match.
            if(BattleAi.guardTowerA == index)
            {
                BattleAi.guardTowerA = -1;
            }
            else if(BattleAi.guardTowerB == index)
            {
                BattleAi.guardTowerB = -1;
            }
        }
    }
    
    /**
     * Upgrade dialog for player slot selectedIndex, which showTowerMenu must have set to a valid
     * slot. It offers one of three texts: fully upgraded, not enough gold, or a yes/no offer.
     */
    static void showUpgradeDialog(final MainActivity act)
    {
        // The dialog sound plays first, before any state is read.
        if(MainActivity.soundEnabled)
        {
            SoundClip clip = SoundBank.heroDialogSound.play();
            
            if(clip != null)
            {
                clip.setVolume(0.7f);
            }
        }
        
        boolean noMore = false;
        
        boolean disabled = false;
        
        // playerLevels is 0-based, so nextLevel is the 0-based level after the upgrade. The text
        // adds one more for display: level 1 gives nextLevel 2, a price of 150, and the text
        // "level 3 for 150 gold".
        int nextLevel = playerLevels[selectedIndex] + 1;
        
        if(nextLevel >= levelCount)
        {
            noMore = true;
        }
        
        if(!noMore)
        {
            // Reset first so that a price from an earlier dialog cannot carry over. For nextLevel
            // 1 to 3, one of the branches below replaces it.
            selectedCost = -1;
            
            if(nextLevel == 1)
            {
                selectedCost = upgradeCosts[0];
            }
            else if(nextLevel == 2)
            {
                selectedCost = upgradeCosts[1];
            }
            else if(nextLevel == 3)
            {
                selectedCost = upgradeCosts[2];
            }
        }
        
        // A full tower is not disabled, since its text and OK button do not depend on gold.
        // Otherwise a budget of 120 against a price of 150 disables the offer and the text shows
        // the 150 needed.
        if(noMore || DifficultySettings.budget >= selectedCost)
        {
            disabled = false;
        }
        else
        {
            disabled = true;
        }
        
        // The dialog body is the shared herodialog layout with only its text view filled in; the
        // other dialogs build their bodies the same way.
        LayoutInflater inflater = (LayoutInflater)act.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.herodialog, (ViewGroup)act.findViewById(R.id.layout_root));
        TextView text = (TextView)view.findViewById(R.id.text);
        
        if(noMore)
        {
            text.setText("This archer tower is fully upgraded.");
        }
        else if(disabled)
        {
            text.setText("You need " + selectedCost + " gold to upgrade this archer tower.");
        }
        else
        {
            text.setText("Upgrade archer tower to level " + (nextLevel + 1) + " for " + selectedCost + " gold?");
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setView(view);
        builder.setIcon(R.drawable.upgrade);
        // Cancelling, by a back press or by di.cancel() in a button handler, dismisses the dialog
        // and resumes the game that pauseGame stopped just before show().
        builder.setOnCancelListener
        (
            new DialogInterface.OnCancelListener()
            {
                public final void onCancel(final DialogInterface di)
                {
                    di.dismiss();

                    GameScene.resumeGame();
                }
            }
        );
        
        builder.setTitle("Upgrade archer tower");
        
        if(noMore || disabled)
        {
            // OK only closes. cancel() runs the cancel listener above, which resumes the game.
            builder.setPositiveButton
            (
                "OK",
                new DialogInterface.OnClickListener()
                {
                    public final void onClick(final DialogInterface di, final int which)
                    {
                        if(MainActivity.soundEnabled)
                        {
                            SoundClip clip = SoundBank.buttonSound.play();
                            
                            if(clip != null)
                            {
                                clip.setVolume(0.7f);
                            }
                        }
                        
                        di.cancel();
                        di.dismiss();
                        
                        System.gc();
                    }
                }
            );
        }
        else
        {
            // The Yes and No buttons both cancel, so either answer resumes the game; only Yes
            // changes the tower.
            builder.setPositiveButton
            (
                "Yes",
                new DialogInterface.OnClickListener()
                {
                    public final void onClick(final DialogInterface di, final int which)
                    {
                        if(MainActivity.soundEnabled)
                        {
                            SoundClip clip = SoundBank.buttonSound.play();
                            
                            if(clip != null)
                            {
                                clip.setVolume(0.7f);
                            }
                        }
                        
                        // The upgrade runs before closing. applyUpgrade reads the selectedIndex
                        // and selectedCost set for this dialog and then resets both.
                        applyUpgrade(true, false, -1);
                        
                        di.cancel();
                        di.dismiss();
                        
                        System.gc();
                    }
                }
            );
            
            builder.setNegativeButton
            (
                "No",
                new DialogInterface.OnClickListener()
                {
                    public final void onClick(final DialogInterface di, final int which)
                    {
                        if(MainActivity.soundEnabled)
                        {
                            SoundClip clip = SoundBank.buttonSound.play();
                            
                            if(clip != null)
                            {
                                clip.setVolume(0.7f);
                            }
                        }
                        
                        di.cancel();
                        di.dismiss();
                        
                        System.gc();
                    }
                }
            );
        }
        
        // The game is paused just before the dialog appears; the buttons and a back press resume
        // it through the cancel listener.
        GameScene.pauseGame();
        
        AlertDialog dialog = builder.create();
        dialog.show();
        
        System.gc();
    }
    
    /**
     * Adds one upgrade level, or replays one during loading. user picks the player arrays, otherwise
     * the enemy; both take the slot from selectedIndex. With loading set, index is the level being
     * restored, 0 to 2, and only that level's icon is placed: no level change, charge, health
     * reset or message. Without loading, the icon for the current level is placed and the level
     * then rises by one. So the current level must be 0 to 2, or the icon index runs past the
     * three entries.
     */
    public static void applyUpgrade(boolean user, boolean loading, int index)
    {
        // Player branch; the enemy branch below repeats the icon placement on the enemy arrays.
        if(user)
        {
            // The current level picks which of the three icons to place; loading replaces it with
            // the level being replayed.
            int level = playerLevels[selectedIndex]; //Starts at zero.
            
            if(loading)
            {
                level = index;
            }
            
            // The icons sit in a row 30 apart: level 0 at bI+6, level 1 at bI+36 and level 2 at
            // bI+66, all at bJ+65. For a tower at 1952, 1092 the second icon goes to 1988, 1157.
            float iconOffset = 0f;
            
            if(level == 0)
            {
                iconOffset = 6f;
            }
            else if(level == 1)
            {
                iconOffset = 36f;
            }
            else if(level == 2)
            {
                iconOffset = 66f;
            }
            
            if(selectedIndex == 0)
            {
                playerSlot0Icons[level].bI = iconOffset + playerTowers[selectedIndex].bI;
                playerSlot0Icons[level].bJ = playerTowers[selectedIndex].bJ + 65f;
                playerSlot0Icons[level].bE = false;
            }
            else if(selectedIndex == 1)
            {
                playerSlot1Icons[level].bI = iconOffset + playerTowers[selectedIndex].bI;
                playerSlot1Icons[level].bJ = playerTowers[selectedIndex].bJ + 65f;
                playerSlot1Icons[level].bE = false;
            }
            else if(selectedIndex == 2)
            {
                playerSlot2Icons[level].bI = iconOffset + playerTowers[selectedIndex].bI;
                playerSlot2Icons[level].bJ = playerTowers[selectedIndex].bJ + 65f;
                playerSlot2Icons[level].bE = false;
            }
            else if(selectedIndex == 3)
            {
                playerSlot3Icons[level].bI = iconOffset + playerTowers[selectedIndex].bI;
                playerSlot3Icons[level].bJ = playerTowers[selectedIndex].bJ + 65f;
                playerSlot3Icons[level].bE = false;
            }
            
            // A real upgrade raises the level, charges, and restores full health. health becomes
            // 330, healthBar gets c(110) and the same b values placeTower uses, and both flames
            // are covered.
            if(!loading)
            {
                ++playerLevels[selectedIndex];

                // refreshDisplay runs twice on this path: once after the level changes and once
                // after the charge.
                HudScreen.refreshDisplay();

                GameScene.showMessage(upgradeMessage);

                if(MainActivity.soundEnabled)
                {
                    SoundClip clip = SoundBank.heroRecruitedSound.play();

                    if(clip != null)
                    {
                        clip.setVolume(0.4f);
                    }
                }

                // selectedCost comes from showUpgradeDialog. The budget is floored at 0 after the
                // charge, so a budget that fell below the price since the dialog opened ends at 0,
                // not below.
                DifficultySettings.budget -= selectedCost;

                if(DifficultySettings.budget < 0)
                {
                    DifficultySettings.budget = 0;
                }

                HudScreen.refreshDisplay();

                playerTowers[selectedIndex].health = 330;

                playerTowers[selectedIndex].healthBar.c(110f);
                playerTowers[selectedIndex].healthBar.b(0f, 0.7f, 0f, 0.7f);

                playerTowers[selectedIndex].flames[0].bE = true;
                playerTowers[selectedIndex].flames[1].bE = true;

                // An upgraded tower no longer burns, so the fire loop stops; update starts it
                // again next frame if another tower with bF still has health under 222. The loop
                // is non-null whenever playerFirePlaying is set.
                if(playerTowers[selectedIndex].bF)
                {
                    if(playerFirePlaying)
                    {
                        playerFireLoop.setVolume(0f);
                        playerFireLoop.stop();
                        playerFirePlaying = false;
                    }
                }
            }
        }
        else
        {
            // Enemy branch. It places icons from the enemy arrays with the same offsets, reading
            // the slot from selectedIndex like the player branch.
            int level = enemyLevels[selectedIndex]; //Starts at zero.
            
            if(loading)
            {
                level = index;
            }
            
            float iconOffset = 0f;
            
            if(level == 0)
            {
                iconOffset = 6f;
            }
            else if(level == 1)
            {
                iconOffset = 36f;
            }
            else if(level == 2)
            {
                iconOffset = 66f;
            }
            
            if(selectedIndex == 0)
            {
                enemySlot0Icons[level].bI = iconOffset + enemyTowers[selectedIndex].bI;
                enemySlot0Icons[level].bJ = enemyTowers[selectedIndex].bJ + 65f;
                enemySlot0Icons[level].bE = false;
            }
            else if(selectedIndex == 1)
            {
                enemySlot1Icons[level].bI = iconOffset + enemyTowers[selectedIndex].bI;
                enemySlot1Icons[level].bJ = enemyTowers[selectedIndex].bJ + 65f;
                enemySlot1Icons[level].bE = false;
            }
            else if(selectedIndex == 2)
            {
                enemySlot2Icons[level].bI = iconOffset + enemyTowers[selectedIndex].bI;
                enemySlot2Icons[level].bJ = enemyTowers[selectedIndex].bJ + 65f;
                enemySlot2Icons[level].bE = false;
            }
            else if(selectedIndex == 3)
            {
                enemySlot3Icons[level].bI = iconOffset + enemyTowers[selectedIndex].bI;
                enemySlot3Icons[level].bJ = enemyTowers[selectedIndex].bJ + 65f;
                enemySlot3Icons[level].bE = false;
            }
            
            // The enemy branch changes only level, health and flames: no charge, message or sound.
            if(!loading)
            {
                // The enemy level rises without a cost check, since nothing is charged on this
                // side.
                ++enemyLevels[selectedIndex];

                enemyTowers[selectedIndex].health = 330;

                enemyTowers[selectedIndex].healthBar.c(110f);
                enemyTowers[selectedIndex].healthBar.b(0f, 0.7f, 0f, 0.7f);

                enemyTowers[selectedIndex].flames[0].bE = true;
                enemyTowers[selectedIndex].flames[1].bE = true;

                if(enemyTowers[selectedIndex].bF)
                {
                    if(enemyFirePlaying)
                    {
                        enemyFireLoop.setVolume(0f);
                        enemyFireLoop.stop();
                        enemyFirePlaying = false;
                    }
                }
            }
        }
        
        // Only a finished user upgrade consumes the selection. Loading keeps selectedIndex for the
        // load loop, and the enemy side leaves it as it was.
        if(!loading && user)
        {
            // A later dialog sets both again before use.
            selectedCost = -1;
            selectedIndex = -1;
        }
    }
    
    /**
     * Hit test on player towers with bF only. A tap counts if, relative to the tower tile's corner,
     * x is between 280 and 510 and y between 100 and 310, around the tile centre 400,240. With
     * query set it only reports a hit, though selectedIndex is still set. Returns false once the
     * game is over.
     */
    public static boolean showTowerMenu(float x, float y, final MainActivity act, boolean query)
    {
        // found stays false when the game is over, and selectedIndex is left unchanged in that
        // case.
        boolean found = false;
        
        if(!GameScene.gameOver)
        {
            // Cleared before the scan so that a miss leaves -1 and the method returns false.
            selectedIndex = -1;

            int xIn = 0;
            int yIn = 0;

            int tileX = 0;
            int tileY = 0;

            for(int i=0; i<maxTowers; ++i)
            {
                SpawnPoint tower = VeltaTec.playerTowers[i];

                // Only built slots with bF are tested, and the first slot whose box holds the
                // point wins.
                if(tower.bF && VeltaTec.playerBuilt[i])
                {
                    // Tile corner from the slot's col and row: col 2 row 1 is 1600, 480, so a tap
                    // at 1900, 700 is 300, 220 into the tile and hits.
                    tileX = tower.col * 800;
                    tileY = tower.row * 480;

                    xIn = (int)x - tileX;
                    yIn = (int)y - tileY;

                    // The bounds are exclusive: an offset of exactly 280 or 510 misses.
                    xIn = (xIn > 280 && xIn < 510) ? 1 : 0;
                    yIn = (yIn > 100 && yIn < 310) ? 1 : 0;

                    if(xIn != 0 && yIn != 0)
                    {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            
            if(selectedIndex == -1)
            {
                found = false;
            }
            else
            {
                if(query)
                {
                    // selectedIndex is not -1 in this branch, so a query hit always returns true.
                    found = (selectedIndex != -1);
                }
                else
                {
                    // The menu path plays the dialog sound, builds the three-button dialog and
                    // pauses the game, like the other dialogs.
                    if(MainActivity.soundEnabled)
                    {
                        SoundClip clip = SoundBank.heroDialogSound.play();

                        if(clip != null)
                        {
                            clip.setVolume(0.7f);
                        }
                    }

                    LayoutInflater inflater = (LayoutInflater)act.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.herodialog, (ViewGroup)act.findViewById(R.id.layout_root));
                    TextView text = (TextView)view.findViewById(R.id.text);

                    text.setText("Upgrade, repair or demolish this archer tower?");

                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setView(view);
                    builder.setIcon(R.drawable.tower);
                    // The cancel listener resumes the game when the menu is closed without a
                    // choice.
                    builder.setOnCancelListener
                    (
                        new DialogInterface.OnCancelListener()
                        {
                            public final void onCancel(final DialogInterface di)
                            {
                                di.dismiss();

                                GameScene.resumeGame();
                            }
                        }
                    );
                    builder.setTitle("Archer tower");
                    // The three buttons only dismiss and do not cancel, so the cancel listener
                    // does not run and the game stays paused. The chosen follow-up dialog pauses
                    // again and resumes through its own cancel listener.
                    builder.setPositiveButton
                    (
                        "Upgrade",
                        new DialogInterface.OnClickListener()
                        {
                            public final void onClick(final DialogInterface di, final int which)
                            {
                                di.dismiss();

                                VeltaTec.showUpgradeDialog(act);
                            }
                        }
                    );
                    builder.setNegativeButton
                    (
                        "Demolish",
                        new DialogInterface.OnClickListener()
                        {
                            public final void onClick(final DialogInterface di, final int which)
                            {
                                di.dismiss();

                                VeltaTec.showDemolishDialog(act);
                            }
                        }
                    );
                    builder.setNeutralButton
                    (
                        "Repair",
                        new DialogInterface.OnClickListener()
                        {
                            public final void onClick(final DialogInterface di, final int which)
                            {
                                di.dismiss();

                                VeltaTec.showRepairDialog(act);
                            }
                        }
                    );

                    // Pause comes before show, as in the other dialogs.
                    GameScene.pauseGame();

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    System.gc();

                    found = true;
                }
            }
        }

        return found;
    }
    
    /**
     * Builds a tower and returns true if one was built. user true places a player tower; it needs
     * placement mode, a valid spot from update and a confirming second tap. user false places a
     * enemy tower with only the tile and unit checks. The tile is x/800, y/480, and the tower is
     * centred on it wherever in the tile the point falls. Only the player side is charged.
     */
    public static boolean placeTower(boolean user, float x, float y)
    {
        // result is false on every early return; only a completed build sets it to true.
        boolean result = false;

        // Enemy placement skips this gate. A player placement needs placement mode on and the last
        // tile check from update to have passed.
        if(!user || (selecting && placementValid))
        {
            boolean success = false;

            if(user)
            {
                ++tapCount;
                
                // The first tap only arms the placement; a second tap close to it confirms.
                if(tapCount < 2)
                {
                    // The arming tap's position and time are kept. update zeroes the count 1000 ms
                    // later, so a second tap has to come within that time.
                    firstTapX = x;
                    firstTapY = y;
                    lastTapTime = GameScene.currentTime;
                    return result;
                }
                else
                {
                    // Distance between the two taps: taps 40 and 30 apart give a squared distance
                    // of 2500, which goes to MathUtil.sqrt. A result above 80 resets the count, so
                    // the next tap arms again instead of confirming.
                    float dx = firstTapX - x;
                    float dy = firstTapY - y;
                    
                    int distance = (int)((dx * dx) + (dy * dy));
                    
                    if(MathUtil.sqrt(distance) > 80f)
                    {
                        tapCount = 0;
                        return result;
                    }
                }
            }

            // Lowest free slot for the side. When all four are built it stays -1 and the method
            // returns false.
            int index = -1;
            
            if(user)
            {
                for(int i=0; i<VeltaTec.maxTowers; ++i)
                {
                    if(!VeltaTec.playerBuilt[i])
                    {
                        index = i;
                        break;
                    }
                }
            }
            else
            {
                for(int i=0; i<VeltaTec.maxTowers; ++i)
                {
                    if(!VeltaTec.enemyBuilt[i])
                    {
                        index = i;
                        break;
                    }
                }
            }

            if(index == -1)
            {
                success = false;
            }
            else
            {
                if(user)
                {
                    // A full side returns without changes. tapCount is not reset here, so the 1000
                    // ms timeout in update clears it.
                    if(VeltaTec.playerTowerCount >= 4)
                    {
                        return result;
                    }

                    // Tile of the tap point. With 800 by 480 tiles, a tap at 1700, 1000 is on tile
                    // 2, 2.
                    int gridX = (int)x / 800;
                    int gridY = (int)y / 480;

                    // Only the preview's tile, under the screen centre, was checked by update.
                    if(gridX != (int)(GameScene.cameraX + 400f) / 800 || gridY != (int)(GameScene.cameraY + 240f) / 480)
                    {
                        return result;
                    }

                    // Same tile index formula as destroyTower, so the same Tile object is freed
                    // later.
                    int gridId = gridY * GameConfig.gridColumns + gridX;

                    Tile t = (Tile)GameConfig.tiles.get(gridId);

                    // For user placement update has already checked this. For the enemy side it is
                    // the only tile check.
                    if(!t.buildable || t.occupied)
                    {
                        return result;
                    }

                    // col and row are stored on the sprite, since destroyTower, showTowerMenu and
                    // update read the tile back from them.
                    VeltaTec.playerTowers[index].col = gridX;
                    VeltaTec.playerTowers[index].row = gridY;

                    // The tower is centred on the tile wherever in it the tap fell. Tile 2, 2 has
                    // its centre at 2000, 1200, which gives bI 1952 and bJ 1092.
                    int centerX = gridX * 800 + 400;
                    int centerY = gridY * 480 + 240;

                    int posX = centerX - towerWidth / 2;
                    int posY = centerY - towerHeight / 2;

                    VeltaTec.playerTowers[index].bI = posX;
                    VeltaTec.playerTowers[index].bJ = posY;

                    // The health bar and its background share one spot, 55 left of and 55 above
                    // the centre: 1945, 1145 on the example tile.
                    float barX = (centerX - 60f) + 5f;
                    float barY = centerY - 55f;

                    VeltaTec.playerTowers[index].healthBar.bI = barX;
                    VeltaTec.playerTowers[index].healthBar.bJ = barY;
                    VeltaTec.playerTowers[index].healthBackground.bI = barX;
                    VeltaTec.playerTowers[index].healthBackground.bJ = barY;

                    VeltaTec.playerTowers[index].healthBar.k();
                    VeltaTec.playerTowers[index].healthBackground.k();

                    // Taken and blocked together, so neither side can build here until destroyTower
                    // clears both.
                    t.occupied = true;
                    t.blocked = true;

                    // The tile lists the tower and both bar sprites; destroyTower removes the same
                    // three.
                    t.occupants.add(VeltaTec.playerTowers[index]);
                    t.occupants.add(VeltaTec.playerTowers[index].healthBar);
                    t.occupants.add(VeltaTec.playerTowers[index].healthBackground);

                    VeltaTec.playerTowers[index].bE = false;
                    VeltaTec.playerTowers[index].icon.enabled = true;
                    VeltaTec.playerTowers[index].icon.bE = false;

                    // A new tower starts at full health 330, and healthBar.c gets 110, which is
                    // 330/3 as in loadState's bar rebuild.
                    VeltaTec.playerTowers[index].health = 330;

                    VeltaTec.playerTowers[index].healthBar.c(110f);
                    VeltaTec.playerTowers[index].healthBar.b(0f, 0.7f, 0f, 0.7f);

                    // The gold is charged here, not in showBuildDialog, and the budget is floored
                    // at 0.
                    DifficultySettings.budget -= buildCost;

                    if(DifficultySettings.budget < 0)
                    {
                        DifficultySettings.budget = 0;
                    }

                    HudScreen.refreshDisplay();

                    GameScene.showMessage(buildMessage);

                    // Two sounds play on a build: the placement sound and the recruited sound at
                    // volume 0.4.
                    if(MainActivity.soundEnabled)
                    {
                        SoundBank.towerPlacementSound.play(2, 1f);
                    }

                    if(MainActivity.soundEnabled)
                    {
                        SoundClip clip = SoundBank.heroRecruitedSound.play();

                        if(clip != null)
                        {
                            clip.setVolume(0.4f);
                        }
                    }

                    // Ring of 128 points around the tower, 32 per side. The top row is at bJ+5,
                    // from bI-25 to bI+130 in steps of 5. The right column is at bI+110. The
                    // bottom row is at bJ+230, from bI-25 to bI+130. The left column is at bI-25.
                    // Both columns run from bJ-15 to bJ+264 in steps of 9. ringSize and slotTaken,
                    // set up in initialize, match this length.
                    SpawnPoint tower = VeltaTec.playerTowers[index];

                    int increment = 5;

                    int offset = -25;

                    int i = 0;

                    for(i=0; i<32; ++i)
                    {
                        tower.ringX[i] = posX + offset;
                        tower.ringY[i] = posY + 5;
                        offset += increment;
                    }

                    // Right column: offset -15 rising by 9 over 32 points ends at 264.
                    offset = -15;
                    increment = 9;

                    for(i = 32; i < 64; ++i)
                    {
                        tower.ringX[i] = posX + 110;
                        tower.ringY[i] = posY + offset;
                        offset += increment;
                    }

                    offset = -25;
                    increment = 5;

                    // Bottom row, with the same x run as the player top row.
                    for(i = 64; i < 96; ++i)
                    {
                        tower.ringX[i] = posX + offset;
                        tower.ringY[i] = posY + 230;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    // Left column, mirroring the right one at bI-25.
                    for(i = 96; i < 128; ++i)
                    {
                        tower.ringX[i] = posX - 25;
                        tower.ringY[i] = posY + offset;
                        offset += increment;
                    }
                    
                    // Both flames start covered, since the tower is at full health.
                    VeltaTec.playerTowers[index].flames[0].bE = true;
                    VeltaTec.playerTowers[index].flames[1].bE = true;

                    // The flag and the count change last, after every early return has been
                    // passed.
                    VeltaTec.playerBuilt[index] = true;

                    ++VeltaTec.playerTowerCount;
                }
                else
                {
                    // Enemy placement needs no tap confirmation, costs nothing and has no
                    // soldier-distance or spawn-point rule. It refuses a tile where an enabled
                    // player unit not in state 3 stands.
                    if(VeltaTec.enemyTowerCount >= 4)
                    {
                        // A full enemy side returns without changes.
                        return result;
                    }

                    // Tile of the given point, with no comparison against the tile under the
                    // screen centre.
                    int gridX = (int)x / 800;
                    int gridY = (int)y / 480;

                    int gridId = gridY * GameConfig.gridColumns + gridX;

                    Tile t = (Tile)GameConfig.tiles.get(gridId);

                    if(!t.buildable || t.occupied)
                    {
                        return result;
                    }

                    // A player unit that is active and not in state 3 on the tile blocks the
                    // build. Units on other tiles do not matter.
                    for(Unit u : ArmyManager.playerUnits)
                    {
                        ArmyController controller = u.controller;

                        if(u.active && controller.state != 3)
                        {
                            if(u.gridX == gridX && u.gridY == gridY)
                            {
                                return result;
                            }
                        }
                    }

                    // Position, bars, tile flags and occupants follow the same steps and numbers
                    // as the player branch.
                    VeltaTec.enemyTowers[index].col = gridX;
                    VeltaTec.enemyTowers[index].row = gridY;

                    int centerX = gridX * 800 + 400;
                    int centerY = gridY * 480 + 240;

                    int posX = centerX - towerWidth / 2;
                    int posY = centerY - towerHeight / 2;

                    VeltaTec.enemyTowers[index].bI = posX;
                    VeltaTec.enemyTowers[index].bJ = posY;

                    float barX = (centerX - 60f) + 5f;
                    float barY = centerY - 55f;

                    VeltaTec.enemyTowers[index].healthBar.bI = barX;
                    VeltaTec.enemyTowers[index].healthBar.bJ = barY;
                    VeltaTec.enemyTowers[index].healthBackground.bI = barX;
                    VeltaTec.enemyTowers[index].healthBackground.bJ = barY;

                    VeltaTec.enemyTowers[index].healthBar.k();
                    VeltaTec.enemyTowers[index].healthBackground.k();

                    t.occupied = true;
                    t.blocked = true;

                    t.occupants.add(VeltaTec.enemyTowers[index]);
                    t.occupants.add(VeltaTec.enemyTowers[index].healthBar);
                    t.occupants.add(VeltaTec.enemyTowers[index].healthBackground);

                    // Only the tower's bE is cleared here. The icon keeps the flags initialize
                    // gave it until loadState or showSlot changes them.
                    VeltaTec.enemyTowers[index].bE = false;

                    VeltaTec.enemyTowers[index].health = 330;

                    VeltaTec.enemyTowers[index].healthBar.c(110f);
                    VeltaTec.enemyTowers[index].healthBar.b(0f, 0.7f, 0f, 0.7f);

                    // Same ring as the player side, except the top row runs from x-25 to x+68 in
                    // steps of 3.
                    SpawnPoint tower = VeltaTec.enemyTowers[index];

                    // Top row in steps of 3; the other three sides use the same values as the
                    // player ring.
                    int increment = 3;

                    int offset = -25;

                    int i = 0;

                    for(i=0; i<32; ++i)
                    {
                        tower.ringX[i] = posX + offset;
                        tower.ringY[i] = posY + 5;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(i = 32; i < 64; ++i)
                    {
                        tower.ringX[i] = posX + 110;
                        tower.ringY[i] = posY + offset;
                        offset += increment;
                    }

                    offset = -25;
                    increment = 5;

                    for(i = 64; i < 96; ++i)
                    {
                        tower.ringX[i] = posX + offset;
                        tower.ringY[i] = posY + 230;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(i = 96; i < 128; ++i)
                    {
                        tower.ringX[i] = posX - 25;
                        tower.ringY[i] = posY + offset;
                        offset += increment;
                    }
                    
                    VeltaTec.enemyTowers[index].flames[0].bE = true;
                    VeltaTec.enemyTowers[index].flames[1].bE = true;

                    // Flag and count change last, as on the player side.
                    VeltaTec.enemyBuilt[index] = true;

                    ++VeltaTec.enemyTowerCount;
                }

                // Leaving placement mode after a player build undoes what showSelection set.
                // hideSelection does the same but also plays the cancel sound.
                if(user)
                {
                    VeltaTec.selectionBackdrop.l();
                    VeltaTec.towerPreview.l();
                    HudScreen.exitButton.l();
                    VeltaTec.selecting = false;
                }
                
                // success is true only when a slot was filled; the early returns above leave
                // result false.
                success = true;
            }
            
            result = success;
        }
        
        return result;
    }
    
    /**
     * Repair dialog for player slot selectedIndex. The cost is half the missing health, rounded
     * down: at 200 health, (330-200)/2 = 65.
     */
    static void showRepairDialog(final MainActivity act)
    {
        // Same dialog structure as the upgrade dialog: sound, price, text, buttons, pause.
        if(MainActivity.soundEnabled)
        {
            SoundClip clip = SoundBank.heroDialogSound.play();

            if(clip != null)
            {
                clip.setVolume(0.7f);
            }
        }

        boolean fullHealth = false;

        int cost = 0;

        // A tower at 330 or more gets an OK-only dialog. Below that the price is half the missing
        // health, so at 329 health the price is 0 and the Yes offer still shows.
        if(playerTowers[selectedIndex].health < 330)
        {
            cost = (330 - playerTowers[selectedIndex].health) / 2;
            fullHealth = false;
        }
        else
        {
            fullHealth = true;
        }

        boolean disabled = false;

        // A price above the budget gives the OK-only dialog with the gold needed.
        if(fullHealth || DifficultySettings.budget >= cost)
        {
            disabled = false;
        }
        else
        {
            disabled = true;
        }

        LayoutInflater inflater = (LayoutInflater)act.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.herodialog, (ViewGroup)act.findViewById(R.id.layout_root));
        TextView text = (TextView)view.findViewById(R.id.text);

        if(fullHealth)
        {
            text.setText("This archer tower does not need to be repaired.");
        }
        else if(disabled)
        {
            text.setText("You need " + cost + " gold to repair this archer tower.");
        }
        else
        {
            text.setText("Repair this archer tower for " + cost + " gold?");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setView(view);
        builder.setIcon(R.drawable.repair);
        // Cancelling resumes the game; the buttons below reach it through cancel().
        builder.setOnCancelListener
        (
            new DialogInterface.OnCancelListener()
            {
                public final void onCancel(final DialogInterface di)
                {
                    di.dismiss();

                    GameScene.resumeGame();
                }
            }
        );

        builder.setTitle("Repair archer tower");

        if(fullHealth || disabled)
        {
            builder.setPositiveButton
            (
                "OK",
                new DialogInterface.OnClickListener()
                {
                    public final void onClick(final DialogInterface di, final int which)
                    {
                        if(MainActivity.soundEnabled)
                        {
                            SoundClip clip = SoundBank.buttonSound.play();

                            if(clip != null)
                            {
                                clip.setVolume(0.7f);
                            }
                        }

                        di.cancel();
                        di.dismiss();

                        System.gc();
                    }
                }
            );
        }
        else
        {
            builder.setPositiveButton
            (
                "Yes",
                new DialogInterface.OnClickListener()
                {
                    public final void onClick(final DialogInterface di, final int which)
                    {
                        if(MainActivity.soundEnabled)
                        {
                            SoundClip clip = SoundBank.buttonSound.play();

                            if(clip != null)
                            {
                                clip.setVolume(0.7f);
                            }
                        }

                        // repairTower works out the price again from the tower's health rather
                        // than taking it from this dialog.
                        repairTower();

                        di.cancel();
                        di.dismiss();

                        System.gc();
                    }
                }
            );

            builder.setNegativeButton
            (
                "No",
                new DialogInterface.OnClickListener()
                {
                    public final void onClick(final DialogInterface di, final int which)
                    {
                        if(MainActivity.soundEnabled)
                        {
                            SoundClip clip = SoundBank.buttonSound.play();

                            if(clip != null)
                            {
                                clip.setVolume(0.7f);
                            }
                        }

                        di.cancel();
                        di.dismiss();

                        System.gc();
                    }
                }
            );
        }

        GameScene.pauseGame();

        AlertDialog dialog = builder.create();
        dialog.show();

        System.gc();
    }
    
    public static void showSelection()
    {
        // The backdrop is 160 by 281 and the preview 96 by 217, both centred on the tap saved by
        // showBuildDialog. A tap at 1000, 600 puts the backdrop at 920, 460 and the preview at
        // 952, 492.
        int backdropWidth = towerWidth + 64;
        int backdropHeight = towerHeight + 64;
        
        int halfBackdropWidth = backdropWidth / 2;
        int halfBackdropHeight = backdropHeight / 2;
        
        float x = touchX - halfBackdropWidth;
        float y = touchY - halfBackdropHeight;
        selectionBackdrop.bI = x;
        selectionBackdrop.bJ = y;

        int halfWidth = towerWidth / 2;
        int halfHeight = towerHeight / 2;
        
        float previewX = touchX - halfWidth;
        float previewY = touchY - halfHeight;
        towerPreview.bI = previewX;
        towerPreview.bJ = previewY;

        // The k() calls here, including the one on the exit button, are matched by l() calls in
        // hideSelection and in placeTower after a build.
        selectionBackdrop.k();
        towerPreview.k();
 
        // From here update moves both sprites to the tile under the screen centre each frame, so
        // the tap position lasts only until the next update.
        selecting = true;
        
        HudScreen.exitButton.k();
    }
    
    /**
     * Demolish dialog for player slot selectedIndex. The refund is a quarter of the health plus 50
     * per level: a full-health level 2 tower gives 330/4 + 100 = 182.
     */
    static void showDemolishDialog(final MainActivity act)
    {
        if(MainActivity.soundEnabled)
        {
            SoundClip clip = SoundBank.heroDialogSound.play();

            if(clip != null)
            {
                clip.setVolume(0.7f);
            }
        }

        // The offer is worked out from the health and level at the moment the dialog opens;
        // demolishTower uses the same formula.
        int refund = playerTowers[selectedIndex].health / 4;
        refund += (playerLevels[selectedIndex] * 50);

        LayoutInflater inflater = (LayoutInflater)act.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.herodialog, (ViewGroup)act.findViewById(R.id.layout_root));
        TextView text = (TextView)view.findViewById(R.id.text);
        // The dialog has no disabled case: demolishing is always offered, even at 0 health or
        // level 0.
        text.setText("Demolish this archer tower to receive " + refund + " gold?");

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setView(view);
        builder.setIcon(R.drawable.demolish);
        // As in the other dialogs, the cancel listener resumes the game.
        builder.setOnCancelListener
        (
            new DialogInterface.OnCancelListener()
            {
                public final void onCancel(final DialogInterface di)
                {
                    di.dismiss();

                    GameScene.resumeGame();
                }
            }
        );

        builder.setTitle("Demolish archer tower");
        builder.setPositiveButton
        (
            "Yes",
            new DialogInterface.OnClickListener()
            {
                public final void onClick(final DialogInterface di, final int which)
                {
                    if(MainActivity.soundEnabled)
                    {
                        SoundClip clip = SoundBank.buttonSound.play();

                        if(clip != null)
                        {
                            clip.setVolume(0.7f);
                        }
                    }

                    VeltaTec.demolishTower();
                    
                    di.cancel();
                    di.dismiss();

                    System.gc();
                }
            }
        );
        builder.setNegativeButton
        (
            "No",
            new DialogInterface.OnClickListener()
            {
                public final void onClick(final DialogInterface di, final int which)
                {
                    if(MainActivity.soundEnabled)
                    {
                        SoundClip clip = SoundBank.buttonSound.play();

                        if(clip != null)
                        {
                            clip.setVolume(0.7f);
                        }
                    }

                    di.cancel();
                    di.dismiss();

                    System.gc();
                }
            }
        );

        // Pause comes just before show.
        GameScene.pauseGame();

        AlertDialog dialog = builder.create();
        dialog.show();

        System.gc();
    }
    
    public static void hideSelection()
    {
        // Runs only in placement mode, so a second call plays no sound and changes nothing.
        if(selecting)
        {
            selectionBackdrop.l();
            towerPreview.l();
            HudScreen.exitButton.l();
            selecting = false;

            if(MainActivity.soundEnabled)
            {
                SoundClip clip = SoundBank.cancelSound.play();

                if(clip != null)
                {
                    clip.setVolume(0.7f);
                }
            }
        }
    }
    
    static void repairTower()
    {
        // Same formula as the dialog: 330 minus health, halved and rounded down. A tower at 330
        // would cost 0, but the dialog offers Yes only below 330.
        int cost = (330 - playerTowers[selectedIndex].health) / 2;
        
        // The budget is floored at 0 after the charge.
        DifficultySettings.budget -= cost;
        
        if(DifficultySettings.budget < 0)
        {
            DifficultySettings.budget = 0;
        }
        
        HudScreen.refreshDisplay();
        
        // Restores health, the bar values and the flame cover in the same way as an upgrade, but
        // the level does not change.
        playerTowers[selectedIndex].health = 330;
        
        playerTowers[selectedIndex].healthBar.c(110f);
        playerTowers[selectedIndex].healthBar.b(0f, 0.7f, 0f, 0.7f);
        
        playerTowers[selectedIndex].flames[0].bE = true;
        playerTowers[selectedIndex].flames[1].bE = true;
        
        // Same stop as in applyUpgrade; the loop is non-null whenever playerFirePlaying is set.
        if(playerTowers[selectedIndex].bF)
        {
            if(playerFirePlaying)
            {
                playerFireLoop.setVolume(0f);
                playerFireLoop.stop();
                playerFirePlaying = false;
            }
        }
        
        if(MainActivity.soundEnabled)
        {
            SoundClip clip = SoundBank.heroRecruitedSound.play();

            if(clip != null)
            {
                clip.setVolume(0.4f);
            }
        }
        
        GameScene.showMessage(repairMessage);
    }
    
    /**
     * The refund is computed before destroyTower, which resets the level to 0. The game stays
     * paused while the dialog is open, so the amount matches what it showed.
     */
    static void demolishTower()
    {
        // A level 1 tower at 120 health gives 30 + 50 = 80.
        int refund = playerTowers[selectedIndex].health / 4;
        refund += (playerLevels[selectedIndex] * 50);
        
        DifficultySettings.budget += refund;
        
        // The refund is added and shown before the tower is removed.
        HudScreen.refreshDisplay();
        
        // killed is true, so destroyTower shows no destroyed message and sets no alert; the
        // demolish message follows instead.
        VeltaTec.destroyTower(selectedIndex, true, true);
        
        if(MainActivity.soundEnabled)
        {
            SoundClip clip = SoundBank.heroRecruitedSound.play();

            if(clip != null)
            {
                clip.setVolume(0.4f);
            }
        }
        
        GameScene.showMessage(demolishMessage);
    }
    
    /**
     * Restores towers from a save, only while a save is loading and its version is above 7. Stream
     * layout, one read() per value: player count, then grid x, grid y, health and level for each
     * player tower; the enemy count and its records in the same layout; then one value for
     * MainActivity.current.savedBudget. The fallback stream is used only when the primary one is
     * null, not when reading the primary one throws. On an exception the rest is not read and the
     * towers already restored stay as they are.
     */
    public static void loadState()
    {
        // Nothing is restored unless MainActivity.resumed is set.
        if(MainActivity.resumed == false)
        {
            return;
        }
        
        // Version 7 or lower returns before any read, leaving the slots as initialize set them.
        if(MainActivity.saveVersion <= 7)
        {
            return;
        }

        // The stream is chosen once: secondaryInput is read only when primaryInput is null.
        if(GameConfig.primaryInput != null)
        {
            try
            {
                // The count is the loop bound, and slots 0 to count-1 are filled in order.
                VeltaTec.playerTowerCount = GameConfig.primaryInput.read();

                for(int i=0; i<playerTowerCount; ++i)
                {
                    // Record fields in order: col, row, health, level.
                    VeltaTec.playerTowers[i].col = GameConfig.primaryInput.read();
                    VeltaTec.playerTowers[i].row = GameConfig.primaryInput.read();

                    VeltaTec.playerTowers[i].health = GameConfig.primaryInput.read();
                    
                    VeltaTec.playerLevels[i] = GameConfig.primaryInput.read();

                    int gridX = VeltaTec.playerTowers[i].col;
                    int gridY = VeltaTec.playerTowers[i].row;

                    // Same tile index and centring as placeTower: col 2 row 2 gives bI 1952 and bJ
                    // 1092.
                    int gridId = gridY * GameConfig.gridColumns + gridX;

                    Tile t = (Tile)GameConfig.tiles.get(gridId);

                    int centerX = gridX * 800 + 400;
                    int centerY = gridY * 480 + 240;

                    int posX = centerX - VeltaTec.towerWidth / 2;
                    int posY = centerY - VeltaTec.towerHeight / 2;

                    VeltaTec.playerTowers[i].bI = posX;
                    VeltaTec.playerTowers[i].bJ = posY;

                    // The bars are placed at centre minus 55 on both axes, as in placeTower.
                    float barX = (centerX - 60f) + 5f;
                    float barY = centerY - 55f;

                    VeltaTec.playerTowers[i].healthBar.bI = barX;
                    VeltaTec.playerTowers[i].healthBar.bJ = barY;
                    VeltaTec.playerTowers[i].healthBackground.bI = barX;
                    VeltaTec.playerTowers[i].healthBackground.bJ = barY;

                    VeltaTec.playerTowers[i].healthBar.k();
                    VeltaTec.playerTowers[i].healthBackground.k();

                    // The tile is marked as taken with the same three occupants placeTower adds,
                    // so destroyTower can release a loaded tower too.
                    t.blocked = true;
                    t.occupied = true;

                    t.occupants.add(VeltaTec.playerTowers[i]);
                    t.occupants.add(VeltaTec.playerTowers[i].healthBar);
                    t.occupants.add(VeltaTec.playerTowers[i].healthBackground);

                    // The icon is enabled and uncovered as well, unlike an enemy build in
                    // placeTower.
                    VeltaTec.playerTowers[i].bE = false;
                    VeltaTec.playerTowers[i].icon.enabled = true;
                    VeltaTec.playerTowers[i].icon.bE = false;

                    // applyUpgrade takes the slot from selectedIndex, so it is set before the
                    // replay. Level 2 replays j = 0 and 1, placing icons at bI+6 and bI+36.
                    selectedIndex = i;

                    for(int j=0; j<playerLevels[i]; ++j)
                    {
                        applyUpgrade(true, true, j);
                    }
                    
                    // Below full health the bar and flames are rebuilt from the saved value.
                    // Health 180 gives 60, which goes to healthBar.c, picks the second set of b
                    // values and uncovers only flames[0]; health 90 gives 30 and uncovers both.
                    if(VeltaTec.playerTowers[i].health < 330)
                    {
                        int width = VeltaTec.playerTowers[i].health / 3;

                        VeltaTec.playerTowers[i].healthBar.c(width);

                        if(width < 38)
                        {
                            VeltaTec.playerTowers[i].healthBar.b(0.7f, 0f, 0f, 0.7f);
                        }
                        else if(width < 74)
                        {
                            VeltaTec.playerTowers[i].healthBar.b(0.7f, 0.7f, 0f, 0.7f);
                        }

                        // Flame positions are relative to the tower: flames[0] at bI-20, bJ+40 and
                        // flames[1] at bI+26, bJ+50. Each gets c(88) and d(96) here, while the
                        // enemy block uses 86.
                        if(width < 38)
                        {
                            VeltaTec.playerTowers[i].flames[0].bE = false;
                            // flameLit is set for each uncovered flame; a flame left covered keeps
                            // the value initialize gave it.
                            VeltaTec.playerTowers[i].flameLit[0] = true;
                            VeltaTec.playerTowers[i].flames[0].bI = VeltaTec.playerTowers[i].bI - 20f;
                            VeltaTec.playerTowers[i].flames[0].bJ = VeltaTec.playerTowers[i].bJ + 40f;
                            VeltaTec.playerTowers[i].flames[0].c(88f);
                            VeltaTec.playerTowers[i].flames[0].d(96f);

                            VeltaTec.playerTowers[i].flames[1].bE = false;
                            VeltaTec.playerTowers[i].flameLit[1] = true;
                            VeltaTec.playerTowers[i].flames[1].bI = VeltaTec.playerTowers[i].bI + 26f;
                            VeltaTec.playerTowers[i].flames[1].bJ = VeltaTec.playerTowers[i].bJ + 50f;
                            VeltaTec.playerTowers[i].flames[1].c(88f);
                            VeltaTec.playerTowers[i].flames[1].d(96f);
                        }
                        else if(width < 74)
                        {
                            VeltaTec.playerTowers[i].flames[0].bE = false;
                            VeltaTec.playerTowers[i].flameLit[0] = true;
                            VeltaTec.playerTowers[i].flames[0].bI = VeltaTec.playerTowers[i].bI - 20f;
                            VeltaTec.playerTowers[i].flames[0].bJ = VeltaTec.playerTowers[i].bJ + 40f;
                            VeltaTec.playerTowers[i].flames[0].c(88f);
                            VeltaTec.playerTowers[i].flames[0].d(96f);
                        }
                    }

                    // The ring is rebuilt with the same layout as placeTower, except that the top
                    // row steps by 3 here, running from bI-25 to bI+68.
                    SpawnPoint tower = VeltaTec.playerTowers[i];

                    int increment = 3;

                    int offset = -25;

                    int v = 0;

                    for(v=0; v<32; ++v)
                    {
                        tower.ringX[v] = posX + offset;
                        tower.ringY[v] = posY + 5;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(v = 32; v < 64; ++v)
                    {
                        tower.ringX[v] = posX + 110;
                        tower.ringY[v] = posY + offset;
                        offset += increment;
                    }

                    offset = -25;
                    increment = 5;

                    for(v = 64; v < 96; ++v)
                    {
                        tower.ringX[v] = posX + offset;
                        tower.ringY[v] = posY + 230;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(v = 96; v < 128; ++v)
                    {
                        tower.ringX[v] = posX - 25;
                        tower.ringY[v] = posY + offset;
                        offset += increment;
                    }

                    // The slot is marked built after the tile and sprites are set.
                    VeltaTec.playerBuilt[i] = true;
                }

                // The enemy records follow directly after the player ones, with the same layout.
                VeltaTec.enemyTowerCount = GameConfig.primaryInput.read();

                // The enemy records are restored with the same steps as the player records.
                for(int i=0; i<enemyTowerCount; ++i)
                {
                    VeltaTec.enemyTowers[i].col = GameConfig.primaryInput.read();
                    VeltaTec.enemyTowers[i].row = GameConfig.primaryInput.read();

                    VeltaTec.enemyTowers[i].health = GameConfig.primaryInput.read();

                    VeltaTec.enemyLevels[i] = GameConfig.primaryInput.read();
                    
                    int gridX = VeltaTec.enemyTowers[i].col;
                    int gridY = VeltaTec.enemyTowers[i].row;

                    int gridId = gridY * GameConfig.gridColumns + gridX;

                    Tile t = (Tile)GameConfig.tiles.get(gridId);

                    int centerX = gridX * 800 + 400;
                    int centerY = gridY * 480 + 240;

                    int posX = centerX - VeltaTec.towerWidth / 2;
                    int posY = centerY - VeltaTec.towerHeight / 2;

                    VeltaTec.enemyTowers[i].bI = posX;
                    VeltaTec.enemyTowers[i].bJ = posY;

                    float barX = (centerX - 60f) + 5f;
                    float barY = centerY - 55f;

                    VeltaTec.enemyTowers[i].healthBar.bI = barX;
                    VeltaTec.enemyTowers[i].healthBar.bJ = barY;
                    VeltaTec.enemyTowers[i].healthBackground.bI = barX;
                    VeltaTec.enemyTowers[i].healthBackground.bJ = barY;

                    VeltaTec.enemyTowers[i].healthBar.k();
                    VeltaTec.enemyTowers[i].healthBackground.k();

                    t.blocked = true;
                    t.occupied = true;

                    t.occupants.add(VeltaTec.enemyTowers[i]);
                    t.occupants.add(VeltaTec.enemyTowers[i].healthBar);
                    t.occupants.add(VeltaTec.enemyTowers[i].healthBackground);

                    VeltaTec.enemyTowers[i].bE = false;
                    VeltaTec.enemyTowers[i].icon.enabled = true;
                    VeltaTec.enemyTowers[i].icon.bE = false;

                    // The enemy replay also goes through selectedIndex; after loading it holds the
                    // last enemy slot read.
                    selectedIndex = i;

                    // Enemy towers replay their levels through the enemy branch of applyUpgrade.
                    for(int j=0; j<enemyLevels[i]; ++j)
                    {
                        applyUpgrade(false, true, j);
                    }
                    
                    // Same rebuild as the player block, with the flames given c(86).
                    if(VeltaTec.enemyTowers[i].health < 330)
                    {
                        int width = VeltaTec.enemyTowers[i].health / 3;

                        VeltaTec.enemyTowers[i].healthBar.c(width);

                        if(width < 38)
                        {
                            VeltaTec.enemyTowers[i].healthBar.b(0.7f, 0f, 0f, 0.7f);
                        }
                        else if(width < 74)
                        {
                            VeltaTec.enemyTowers[i].healthBar.b(0.7f, 0.7f, 0f, 0.7f);
                        }

                        if(width < 38)
                        {
                            VeltaTec.enemyTowers[i].flames[0].bE = false;
                            VeltaTec.enemyTowers[i].flameLit[0] = true;
                            VeltaTec.enemyTowers[i].flames[0].bI = VeltaTec.enemyTowers[i].bI - 20f;
                            VeltaTec.enemyTowers[i].flames[0].bJ = VeltaTec.enemyTowers[i].bJ + 40f;
                            VeltaTec.enemyTowers[i].flames[0].c(86f);
                            VeltaTec.enemyTowers[i].flames[0].d(96f);

                            VeltaTec.enemyTowers[i].flames[1].bE = false;
                            VeltaTec.enemyTowers[i].flameLit[1] = true;
                            VeltaTec.enemyTowers[i].flames[1].bI = VeltaTec.enemyTowers[i].bI + 26f;
                            VeltaTec.enemyTowers[i].flames[1].bJ = VeltaTec.enemyTowers[i].bJ + 50f;
                            VeltaTec.enemyTowers[i].flames[1].c(86f);
                            VeltaTec.enemyTowers[i].flames[1].d(96f);
                        }
                        else if(width < 74)
                        {
                            VeltaTec.enemyTowers[i].flames[0].bE = false;
                            VeltaTec.enemyTowers[i].flameLit[0] = true;
                            VeltaTec.enemyTowers[i].flames[0].bI = VeltaTec.enemyTowers[i].bI - 20f;
                            VeltaTec.enemyTowers[i].flames[0].bJ = VeltaTec.enemyTowers[i].bJ + 40f;
                            VeltaTec.enemyTowers[i].flames[0].c(86f);
                            VeltaTec.enemyTowers[i].flames[0].d(96f);
                        }

                        // enemyBuilt is set inside this block for damaged towers and again after
                        // the ring for every record.
                        VeltaTec.enemyBuilt[i] = true;
                    }

                    // Same ring as the player records in this method, including the top row
                    // stepping by 3.
                    SpawnPoint tower = VeltaTec.enemyTowers[i];

                    int increment = 3;

                    int offset = -25;

                    int j = 0;

                    for(j=0; j<32; ++j)
                    {
                        tower.ringX[j] = posX + offset;
                        tower.ringY[j] = posY + 5;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(j = 32; j < 64; ++j)
                    {
                        tower.ringX[j] = posX + 110;
                        tower.ringY[j] = posY + offset;
                        offset += increment;
                    }

                    offset = -25;
                    increment = 5;

                    for(j = 64; j < 96; ++j)
                    {
                        tower.ringX[j] = posX + offset;
                        tower.ringY[j] = posY + 230;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(j = 96; j < 128; ++j)
                    {
                        tower.ringX[j] = posX - 25;
                        tower.ringY[j] = posY + offset;
                        offset += increment;
                    }

                    VeltaTec.enemyBuilt[i] = true;
                }

                // The final value is stored in MainActivity.current.savedBudget;
                // DifficultySettings.budget is not changed here.
                MainActivity.current.savedBudget = GameConfig.primaryInput.read();

                // Returning ends loading. On an exception the empty catch falls through to the
                // end, and whatever was read before it stays in place, including a count larger
                // than the slots actually restored.
                return;
            }
            catch(Exception e)
            {
                
            }
        }
        else if(GameConfig.secondaryInput != null)
        {
            // Same layout and steps as the primary branch, read from secondaryInput instead.
            try
            {
                // The count again bounds the loop, and slots are filled from 0.
                VeltaTec.playerTowerCount = GameConfig.secondaryInput.read();

                for(int i=0; i<playerTowerCount; ++i)
                {
                    VeltaTec.playerTowers[i].col = GameConfig.secondaryInput.read();
                    VeltaTec.playerTowers[i].row = GameConfig.secondaryInput.read();

                    VeltaTec.playerTowers[i].health = GameConfig.secondaryInput.read();
                    
                    VeltaTec.playerLevels[i] = GameConfig.secondaryInput.read();

                    int gridX = VeltaTec.playerTowers[i].col;
                    int gridY = VeltaTec.playerTowers[i].row;

                    int gridId = gridY * GameConfig.gridColumns + gridX;

                    Tile t = (Tile)GameConfig.tiles.get(gridId);

                    int centerX = gridX * 800 + 400;
                    int centerY = gridY * 480 + 240;

                    int posX = centerX - VeltaTec.towerWidth / 2;
                    int posY = centerY - VeltaTec.towerHeight / 2;

                    VeltaTec.playerTowers[i].bI = posX;
                    VeltaTec.playerTowers[i].bJ = posY;

                    float barX = (centerX - 60f) + 5f;
                    float barY = centerY - 55f;

                    VeltaTec.playerTowers[i].healthBar.bI = barX;
                    VeltaTec.playerTowers[i].healthBar.bJ = barY;
                    VeltaTec.playerTowers[i].healthBackground.bI = barX;
                    VeltaTec.playerTowers[i].healthBackground.bJ = barY;

                    VeltaTec.playerTowers[i].healthBar.k();
                    VeltaTec.playerTowers[i].healthBackground.k();

                    // Tile flags and occupants as in the primary branch.
                    t.blocked = true;
                    t.occupied = true;

                    t.occupants.add(VeltaTec.playerTowers[i]);
                    t.occupants.add(VeltaTec.playerTowers[i].healthBar);
                    t.occupants.add(VeltaTec.playerTowers[i].healthBackground);

                    VeltaTec.playerTowers[i].bE = false;
                    VeltaTec.playerTowers[i].icon.enabled = true;
                    VeltaTec.playerTowers[i].icon.bE = false;

                    // selectedIndex is set before the replay, as applyUpgrade requires.
                    selectedIndex = i;

                    for(int j=0; j<playerLevels[i]; ++j)
                    {
                        applyUpgrade(true, true, j);
                    }
                    
                    // Same health thresholds and flame positions as the primary branch: health/3
                    // below 38 uncovers both flames, and below 74 only flames[0].
                    if(VeltaTec.playerTowers[i].health < 330)
                    {
                        int width = VeltaTec.playerTowers[i].health / 3;

                        VeltaTec.playerTowers[i].healthBar.c(width);

                        if(width < 38)
                        {
                            VeltaTec.playerTowers[i].healthBar.b(0.7f, 0f, 0f, 0.7f);
                        }
                        else if(width < 74)
                        {
                            VeltaTec.playerTowers[i].healthBar.b(0.7f, 0.7f, 0f, 0.7f);
                        }

                        if(width < 38)
                        {
                            VeltaTec.playerTowers[i].flames[0].bE = false;
                            VeltaTec.playerTowers[i].flameLit[0] = true;
                            VeltaTec.playerTowers[i].flames[0].bI = VeltaTec.playerTowers[i].bI - 20f;
                            VeltaTec.playerTowers[i].flames[0].bJ = VeltaTec.playerTowers[i].bJ + 40f;
                            VeltaTec.playerTowers[i].flames[0].c(88f);
                            VeltaTec.playerTowers[i].flames[0].d(96f);

                            VeltaTec.playerTowers[i].flames[1].bE = false;
                            VeltaTec.playerTowers[i].flameLit[1] = true;
                            VeltaTec.playerTowers[i].flames[1].bI = VeltaTec.playerTowers[i].bI + 26f;
                            VeltaTec.playerTowers[i].flames[1].bJ = VeltaTec.playerTowers[i].bJ + 50f;
                            VeltaTec.playerTowers[i].flames[1].c(88f);
                            VeltaTec.playerTowers[i].flames[1].d(96f);
                        }
                        else if(width < 74)
                        {
                            VeltaTec.playerTowers[i].flames[0].bE = false;
                            VeltaTec.playerTowers[i].flameLit[0] = true;
                            VeltaTec.playerTowers[i].flames[0].bI = VeltaTec.playerTowers[i].bI - 20f;
                            VeltaTec.playerTowers[i].flames[0].bJ = VeltaTec.playerTowers[i].bJ + 40f;
                            VeltaTec.playerTowers[i].flames[0].c(88f);
                            VeltaTec.playerTowers[i].flames[0].d(96f);
                        }
                    }

                    // Top row in steps of 3, as in the primary branch.
                    SpawnPoint tower = VeltaTec.playerTowers[i];

                    int increment = 3;

                    int offset = -25;

                    int v = 0;

                    for(v=0; v<32; ++v)
                    {
                        tower.ringX[v] = posX + offset;
                        tower.ringY[v] = posY + 5;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(v = 32; v < 64; ++v)
                    {
                        tower.ringX[v] = posX + 110;
                        tower.ringY[v] = posY + offset;
                        offset += increment;
                    }

                    offset = -25;
                    increment = 5;

                    for(v = 64; v < 96; ++v)
                    {
                        tower.ringX[v] = posX + offset;
                        tower.ringY[v] = posY + 230;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(v = 96; v < 128; ++v)
                    {
                        tower.ringX[v] = posX - 25;
                        tower.ringY[v] = posY + offset;
                        offset += increment;
                    }

                    VeltaTec.playerBuilt[i] = true;
                }

                // Enemy count and records follow the player records in the same layout.
                VeltaTec.enemyTowerCount = GameConfig.secondaryInput.read();

                for(int i=0; i<enemyTowerCount; ++i)
                {
                    VeltaTec.enemyTowers[i].col = GameConfig.secondaryInput.read();
                    VeltaTec.enemyTowers[i].row = GameConfig.secondaryInput.read();

                    VeltaTec.enemyTowers[i].health = GameConfig.secondaryInput.read();

                    VeltaTec.enemyLevels[i] = GameConfig.secondaryInput.read();
                    
                    int gridX = VeltaTec.enemyTowers[i].col;
                    int gridY = VeltaTec.enemyTowers[i].row;

                    int gridId = gridY * GameConfig.gridColumns + gridX;

                    Tile t = (Tile)GameConfig.tiles.get(gridId);

                    int centerX = gridX * 800 + 400;
                    int centerY = gridY * 480 + 240;

                    int posX = centerX - VeltaTec.towerWidth / 2;
                    int posY = centerY - VeltaTec.towerHeight / 2;

                    VeltaTec.enemyTowers[i].bI = posX;
                    VeltaTec.enemyTowers[i].bJ = posY;

                    float barX = (centerX - 60f) + 5f;
                    float barY = centerY - 55f;

                    VeltaTec.enemyTowers[i].healthBar.bI = barX;
                    VeltaTec.enemyTowers[i].healthBar.bJ = barY;
                    VeltaTec.enemyTowers[i].healthBackground.bI = barX;
                    VeltaTec.enemyTowers[i].healthBackground.bJ = barY;

                    VeltaTec.enemyTowers[i].healthBar.k();
                    VeltaTec.enemyTowers[i].healthBackground.k();

                    t.blocked = true;
                    t.occupied = true;

                    t.occupants.add(VeltaTec.enemyTowers[i]);
                    t.occupants.add(VeltaTec.enemyTowers[i].healthBar);
                    t.occupants.add(VeltaTec.enemyTowers[i].healthBackground);

                    VeltaTec.enemyTowers[i].bE = false;
                    VeltaTec.enemyTowers[i].icon.enabled = true;
                    VeltaTec.enemyTowers[i].icon.bE = false;

                    // selectedIndex is set for the enemy replay as well.
                    selectedIndex = i;

                    for(int j=0; j<enemyLevels[i]; ++j)
                    {
                        applyUpgrade(false, true, j);
                    }
                    
                    // Same enemy rebuild as the primary branch, with the flames given c(86).
                    if(VeltaTec.enemyTowers[i].health < 330)
                    {
                        int width = VeltaTec.enemyTowers[i].health / 3;

                        VeltaTec.enemyTowers[i].healthBar.c(width);

                        if(width < 38)
                        {
                            VeltaTec.enemyTowers[i].healthBar.b(0.7f, 0f, 0f, 0.7f);
                        }
                        else if(width < 74)
                        {
                            VeltaTec.enemyTowers[i].healthBar.b(0.7f, 0.7f, 0f, 0.7f);
                        }

                        if(width < 38)
                        {
                            VeltaTec.enemyTowers[i].flames[0].bE = false;
                            VeltaTec.enemyTowers[i].flameLit[0] = true;
                            VeltaTec.enemyTowers[i].flames[0].bI = VeltaTec.enemyTowers[i].bI - 20f;
                            VeltaTec.enemyTowers[i].flames[0].bJ = VeltaTec.enemyTowers[i].bJ + 40f;
                            VeltaTec.enemyTowers[i].flames[0].c(86f);
                            VeltaTec.enemyTowers[i].flames[0].d(96f);

                            VeltaTec.enemyTowers[i].flames[1].bE = false;
                            VeltaTec.enemyTowers[i].flameLit[1] = true;
                            VeltaTec.enemyTowers[i].flames[1].bI = VeltaTec.enemyTowers[i].bI + 26f;
                            VeltaTec.enemyTowers[i].flames[1].bJ = VeltaTec.enemyTowers[i].bJ + 50f;
                            VeltaTec.enemyTowers[i].flames[1].c(86f);
                            VeltaTec.enemyTowers[i].flames[1].d(96f);
                        }
                        else if(width < 74)
                        {
                            VeltaTec.enemyTowers[i].flames[0].bE = false;
                            VeltaTec.enemyTowers[i].flameLit[0] = true;
                            VeltaTec.enemyTowers[i].flames[0].bI = VeltaTec.enemyTowers[i].bI - 20f;
                            VeltaTec.enemyTowers[i].flames[0].bJ = VeltaTec.enemyTowers[i].bJ + 40f;
                            VeltaTec.enemyTowers[i].flames[0].c(86f);
                            VeltaTec.enemyTowers[i].flames[0].d(96f);
                        }

                        VeltaTec.enemyBuilt[i] = true;
                    }

                    // Same ring layout as the other loaded towers.
                    SpawnPoint tower = VeltaTec.enemyTowers[i];

                    int increment = 3;

                    int offset = -25;

                    int j = 0;

                    for(j=0; j<32; ++j)
                    {
                        tower.ringX[j] = posX + offset;
                        tower.ringY[j] = posY + 5;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(j = 32; j < 64; ++j)
                    {
                        tower.ringX[j] = posX + 110;
                        tower.ringY[j] = posY + offset;
                        offset += increment;
                    }

                    offset = -25;
                    increment = 5;

                    for(j = 64; j < 96; ++j)
                    {
                        tower.ringX[j] = posX + offset;
                        tower.ringY[j] = posY + 230;
                        offset += increment;
                    }

                    offset = -15;
                    increment = 9;

                    for(j = 96; j < 128; ++j)
                    {
                        tower.ringX[j] = posX - 25;
                        tower.ringY[j] = posY + offset;
                        offset += increment;
                    }

                    VeltaTec.enemyBuilt[i] = true;
                }

                // savedBudget is again the last value read.
                MainActivity.current.savedBudget = GameConfig.secondaryInput.read();

                return;
            }
            catch(Exception e)
            {
                
            }
        }
    }
    
    /**
     * Enemy towers only: sets bE on each built tower, its health sprites, icon, both flames and
     * all three upgrade icons. showSlot clears them again per slot.
     */
    public static void hideTowers()
    {
        // Only built enemy slots change; a free slot keeps its flags.
        for(int i=0; i<VeltaTec.maxTowers; ++i)
        {
            if(VeltaTec.enemyBuilt[i])
            {
                // The tower, both bars, the icon and both flames all get bE set, and the icon is
                // disabled; showSlot reverses each of these.
                VeltaTec.enemyTowers[i].bE = true;
                VeltaTec.enemyTowers[i].healthBar.bE = true;
                VeltaTec.enemyTowers[i].healthBackground.bE = true;
                VeltaTec.enemyTowers[i].icon.enabled = false;
                VeltaTec.enemyTowers[i].icon.bE = true;
                VeltaTec.enemyTowers[i].flames[0].bE = true;
                VeltaTec.enemyTowers[i].flames[1].bE = true;

                // All three icons get bE set, whatever the level, so showSlot uncovers only
                // enemyLevels[i] of them.
                if(i == 0)
                {
                    for(int j=0; j<3; ++j)
                    {
                        VeltaTec.enemySlot0Icons[j].bE = true;
                    }
                }
                else if(i == 1)
                {
                    for(int j=0; j<3; ++j)
                    {
                        VeltaTec.enemySlot1Icons[j].bE = true;
                    }
                }
                else if(i == 2)
                {
                    for(int j=0; j<3; ++j)
                    {
                        VeltaTec.enemySlot2Icons[j].bE = true;
                    }
                }
                else if(i == 3)
                {
                    for(int j=0; j<3; ++j)
                    {
                        VeltaTec.enemySlot3Icons[j].bE = true;
                    }
                }
            }
        }
    }
    
    /**
     * Releases and nulls both loops, playing or stopped.
     */
    public static void stopLoops()
    {
        // Only a non-null loop is released, and the handle and the flag reset together, which
        // keeps the flag from being true while the handle is null.
        if(playerFirePlaying || playerFireLoop != null)
        {
            if(playerFireLoop != null)
            {
                playerFireLoop.release();
                playerFireLoop = null;
                playerFirePlaying = false;
            }
        }
        
        // The enemy loop follows the same rule.
        if(enemyFirePlaying || enemyFireLoop != null)
        {
            if(enemyFireLoop != null)
            {
                enemyFireLoop.release();
                enemyFireLoop = null;
                enemyFirePlaying = false;
            }
        }
    }
    
    public static void release()
    {
        // The loops go first, then the sprites initialize created: towers, flames, bar references,
        // ring arrays, slot icons, the hover icon, the backdrop and the preview. initialize has to
        // run again before any slot is used.
        stopLoops();
        
        for(int i=0; i<maxTowers; ++i)
        {
            // The null checks let release run before initialize or a second time without touching
            // freed slots.
            if(playerTowers[i] != null)
            {
                // o() is called on the tower and both flames; the two bar sprites only have their
                // references cleared.
                playerTowers[i].o();

                playerTowers[i].flames[0].o();
                playerTowers[i].flames[1].o();

                playerTowers[i].healthBar = null;
                playerTowers[i].healthBackground = null;

                playerTowers[i].ringX = null;
                playerTowers[i].ringY = null;
                playerTowers[i].slotTaken = null;

                playerTowers[i].flames = null;
                playerTowers[i].flameLit = null;

                playerTowers[i] = null;
            }
            
            // Slot icons are freed in the same loop, one array per i through the if chain.
            if(i == 0)
            {
                for(int j=0; j<3; ++j)
                {
                    if(playerSlot0Icons[j] != null)
                    {
                        playerSlot0Icons[j].o();
                        playerSlot0Icons[j] = null;
                    }
                }
            }
            else if(i == 1)
            {
                for(int j=0; j<3; ++j)
                {
                    if(playerSlot1Icons[j] != null)
                    {
                        playerSlot1Icons[j].o();
                        playerSlot1Icons[j] = null;
                    }
                }
            }
            else if(i == 2)
            {
                for(int j=0; j<3; ++j)
                {
                    if(playerSlot2Icons[j] != null)
                    {
                        playerSlot2Icons[j].o();
                        playerSlot2Icons[j] = null;
                    }
                }
            }
            else if(i == 3)
            {
                for(int j=0; j<3; ++j)
                {
                    if(playerSlot3Icons[j] != null)
                    {
                        playerSlot3Icons[j].o();
                        playerSlot3Icons[j] = null;
                    }
                }
            }
            
            // The enemy slot gets the same treatment as the player slot above.
            if(enemyTowers[i] != null)
            {
                enemyTowers[i].o();

                enemyTowers[i].flames[0].o();
                enemyTowers[i].flames[1].o();

                enemyTowers[i].healthBar = null;
                enemyTowers[i].healthBackground = null;

                enemyTowers[i].ringX = null;
                enemyTowers[i].ringY = null;
                enemyTowers[i].slotTaken = null;

                enemyTowers[i].flames = null;
                enemyTowers[i].flameLit = null;

                enemyTowers[i] = null;
            }
            
            // Enemy slot icons are freed the same way, one array per i.
            if(i == 0)
            {
                for(int j=0; j<3; ++j)
                {
                    if(enemySlot0Icons[j] != null)
                    {
                        enemySlot0Icons[j].o();
                        enemySlot0Icons[j] = null;
                    }
                }
            }
            else if(i == 1)
            {
                for(int j=0; j<3; ++j)
                {
                    if(enemySlot1Icons[j] != null)
                    {
                        enemySlot1Icons[j].o();
                        enemySlot1Icons[j] = null;
                    }
                }
            }
            else if(i == 2)
            {
                for(int j=0; j<3; ++j)
                {
                    if(enemySlot2Icons[j] != null)
                    {
                        enemySlot2Icons[j].o();
                        enemySlot2Icons[j] = null;
                    }
                }
            }
            else if(i == 3)
            {
                for(int j=0; j<3; ++j)
                {
                    if(enemySlot3Icons[j] != null)
                    {
                        enemySlot3Icons[j].o();
                        enemySlot3Icons[j] = null;
                    }
                }
            }
        }
        
        // The hover icon, backdrop and preview are single sprites freed once after the loop.
        if(hoverIcon != null)
        {
            hoverIcon.o();
            hoverIcon = null;
        }
        
        if(VeltaTec.selectionBackdrop != null)
        {
            VeltaTec.selectionBackdrop.o();
            VeltaTec.selectionBackdrop = null;
        }
        
        if(VeltaTec.towerPreview != null)
        {
            VeltaTec.towerPreview.o();
            VeltaTec.towerPreview = null;
        }
        
        // initialize adds sprites to game, so it needs a new constructor call after this.
        game = null;
        System.gc();
    }
    
    public final void initialize()
    {
        // The shared counts and flags are reset for a new game before every slot's sprites are
        // rebuilt.
        VeltaTec.playerTowerCount = 0;
        VeltaTec.enemyTowerCount = 0;
        // A game left while placing a tower must not start the next one placing.
        VeltaTec.selecting = false;
        
        // Each pass builds one player slot and one enemy slot, with towers, bars, icons and
        // flames.
        for(int i=0; i<VeltaTec.maxTowers; ++i)
        {
            playerLevels[i] = 0;
            enemyLevels[i] = 0;
            
            // Player towers use the base texture, enemy towers the top texture; both are 96 by 217
            // and start at full health 330.
            playerTowers[i] = new SpawnPoint(0f, 0f, VeltaTec.towerWidth, VeltaTec.towerHeight);
            // The player tower is added to layer 2 of game and to OverlayManager; initialize then
            // calls l() on it, which placeTower and loadState undo by clearing bE.
            playerTowers[i].b(1f, 1f, 1f, 1f);
            
            playerTowers[i].a(GameTextures.veltaTecBase);
            VeltaTec.game.addToLayer(2, playerTowers[i]);
            playerTowers[i].l();
            playerTowers[i].health = 330;
            
            // The bar and its background are 110 by 5, which matches the 110 that health/3 gives
            // at 330.
            playerTowers[i].healthBar = new SpawnPoint(0f, 0f, 110, 5);
            playerTowers[i].healthBar.b(0f, 0.7f, 0f, 0.7f);
            playerTowers[i].healthBar.k();
            playerTowers[i].healthBackground = new SpawnPoint(0f, 0f, 110, 5);
            playerTowers[i].healthBackground.b(1f, 1f, 1f, 0f);
            playerTowers[i].healthBackground.a(0f, 0f, 0f, 0.6f);
            playerTowers[i].healthBackground.f(2f);
            playerTowers[i].healthBackground.l();
            
            // These values differ by side: the player tower gets offsetX 0, offsetY 0, sideFactor
            // 1 and layerIndex 2, and the enemy tower 1, 0, 0 and 2.
            playerTowers[i].offsetX = 0f;
            playerTowers[i].offsetY = 0f;
            playerTowers[i].sideFactor = 1f;
            playerTowers[i].layerIndex = 2;
            
            playerTowers[i].pulseScale = 1f;
            
            OverlayManager.addSprite(playerTowers[i], false, false, false);
            
            // 128 ring points per tower, filled when a tower is placed or loaded.
            playerTowers[i].ringSize = 128;
            playerTowers[i].ringX = new int[128];
            playerTowers[i].ringY = new int[128];
            playerTowers[i].slotTaken = new boolean[128];
            
            // Three 24 by 24 icons per slot start with enabled false and bE true in layer 6 of
            // MainActivity.scene; applyUpgrade positions and uncovers them.
            if(i == 0)
            {
                for(int j=0; j<3; ++j)
                {
                    VeltaTec.playerSlot0Icons[j] = new IconSprite(0f, 0f, 24, 24);
                    VeltaTec.playerSlot0Icons[j].a(GameTextures.towerSprite);
                    VeltaTec.playerSlot0Icons[j].g(1f);
                    VeltaTec.playerSlot0Icons[j].h(1f);
                    VeltaTec.playerSlot0Icons[j].i(1f);
                    VeltaTec.playerSlot0Icons[j].bB = 1f;
                    VeltaTec.playerSlot0Icons[j].enabled = false;
                    VeltaTec.playerSlot0Icons[j].bE = true;
                    MainActivity.scene.addToLayer(6, VeltaTec.playerSlot0Icons[j]);
                }
            }
            else if(i == 1)
            {
                for(int j=0; j<3; ++j)
                {
                    VeltaTec.playerSlot1Icons[j] = new IconSprite(0f, 0f, 24, 24);
                    VeltaTec.playerSlot1Icons[j].a(GameTextures.towerSprite);
                    VeltaTec.playerSlot1Icons[j].g(1f);
                    VeltaTec.playerSlot1Icons[j].h(1f);
                    VeltaTec.playerSlot1Icons[j].i(1f);
                    VeltaTec.playerSlot1Icons[j].bB = 1f;
                    VeltaTec.playerSlot1Icons[j].enabled = false;
                    VeltaTec.playerSlot1Icons[j].bE = true;
                    MainActivity.scene.addToLayer(6, VeltaTec.playerSlot1Icons[j]);
                }
            }
            else if(i == 2)
            {
                for(int j=0; j<3; ++j)
                {
                    VeltaTec.playerSlot2Icons[j] = new IconSprite(0f, 0f, 24, 24);
                    VeltaTec.playerSlot2Icons[j].a(GameTextures.towerSprite);
                    VeltaTec.playerSlot2Icons[j].g(1f);
                    VeltaTec.playerSlot2Icons[j].h(1f);
                    VeltaTec.playerSlot2Icons[j].i(1f);
                    VeltaTec.playerSlot2Icons[j].bB = 1f;
                    VeltaTec.playerSlot2Icons[j].enabled = false;
                    VeltaTec.playerSlot2Icons[j].bE = true;
                    MainActivity.scene.addToLayer(6, VeltaTec.playerSlot2Icons[j]);
                }
            }
            else if(i == 3)
            {
                for(int j=0; j<3; ++j)
                {
                    VeltaTec.playerSlot3Icons[j] = new IconSprite(0f, 0f, 24, 24);
                    VeltaTec.playerSlot3Icons[j].a(GameTextures.towerSprite);
                    VeltaTec.playerSlot3Icons[j].g(1f);
                    VeltaTec.playerSlot3Icons[j].h(1f);
                    VeltaTec.playerSlot3Icons[j].i(1f);
                    VeltaTec.playerSlot3Icons[j].bB = 1f;
                    VeltaTec.playerSlot3Icons[j].enabled = false;
                    VeltaTec.playerSlot3Icons[j].bE = true;
                    MainActivity.scene.addToLayer(6, VeltaTec.playerSlot3Icons[j]);
                }
            }
            
            // Two 96 by 96 flame sprites per tower, each with a random bD from 0 to 15 and
            // flameLit false. loadState and showSlot uncover them.
            playerTowers[i].flames = new SpawnPoint[2];
            playerTowers[i].flameLit = new boolean[2];
            
            for(int j=0; j<2; ++j)
            {
                playerTowers[i].flames[j] = new SpawnPoint(0f, 0f, 96, 96);
                playerTowers[i].flames[j].a(GameTextures.towerFlames);
                playerTowers[i].flames[j].b(1f, 1f, 1f, 0.7f);
                playerTowers[i].flames[j].a(15, 200L, true);
                
                playerTowers[i].flames[j].bD = GameScene.random.nextInt(16);
                playerTowers[i].flames[j].bE = true;
                playerTowers[i].flameLit[j] = false;
                MainActivity.scene.addToLayer(6, playerTowers[i].flames[j]);
            }
            
            // Enemy towers use the veltaTecTop texture and otherwise the same size and health as
            // player towers.
            enemyTowers[i] = new SpawnPoint(0f, 0f, VeltaTec.towerWidth, VeltaTec.towerHeight);
            enemyTowers[i].b(1f, 1f, 1f, 1f);
            
            enemyTowers[i].a(GameTextures.veltaTecTop);
            VeltaTec.game.addToLayer(2, enemyTowers[i]);
            enemyTowers[i].l();
            enemyTowers[i].health = 330;
            
            // Enemy bars are built in the same way as the player bars.
            enemyTowers[i].healthBar = new SpawnPoint(0f, 0f, 110, 5);
            enemyTowers[i].healthBar.b(0f, 0.7f, 0f, 0.7f);
            enemyTowers[i].healthBar.k();
            enemyTowers[i].healthBackground = new SpawnPoint(0f, 0f, 110, 5);
            enemyTowers[i].healthBackground.b(1f, 1f, 1f, 0f);
            enemyTowers[i].healthBackground.a(0f, 0f, 0f, 0.6f);
            enemyTowers[i].healthBackground.f(2f);
            enemyTowers[i].healthBackground.l();
            
            enemyTowers[i].offsetX = 1f;
            enemyTowers[i].offsetY = 0f;
            enemyTowers[i].sideFactor = 0f;
            enemyTowers[i].layerIndex = 2;
            enemyTowers[i].pulseScale = 1f;
            
            OverlayManager.addSprite(enemyTowers[i], false, false, false);
            
            enemyTowers[i].ringSize = 128;
            enemyTowers[i].ringX = new int[128];
            enemyTowers[i].ringY = new int[128];
            enemyTowers[i].slotTaken = new boolean[128];
            
            // Enemy icons are built in the same way, one array per slot.
            if(i == 0)
            {
                for(int j=0; j<3; ++j)
                {
                    VeltaTec.enemySlot0Icons[j] = new IconSprite(0f, 0f, 24, 24);
                    VeltaTec.enemySlot0Icons[j].a(GameTextures.towerSprite);
                    VeltaTec.enemySlot0Icons[j].g(1f);
                    VeltaTec.enemySlot0Icons[j].h(1f);
                    VeltaTec.enemySlot0Icons[j].i(1f);
                    VeltaTec.enemySlot0Icons[j].bB = 1f;
                    VeltaTec.enemySlot0Icons[j].enabled = false;
                    VeltaTec.enemySlot0Icons[j].bE = true;
                    MainActivity.scene.addToLayer(6, VeltaTec.enemySlot0Icons[j]);
                }
            }
            else if(i == 1)
            {
                for(int j=0; j<3; ++j)
                {
                    VeltaTec.enemySlot1Icons[j] = new IconSprite(0f, 0f, 24, 24);
                    VeltaTec.enemySlot1Icons[j].a(GameTextures.towerSprite);
                    VeltaTec.enemySlot1Icons[j].g(1f);
                    VeltaTec.enemySlot1Icons[j].h(1f);
                    VeltaTec.enemySlot1Icons[j].i(1f);
                    VeltaTec.enemySlot1Icons[j].bB = 1f;
                    VeltaTec.enemySlot1Icons[j].enabled = false;
                    VeltaTec.enemySlot1Icons[j].bE = true;
                    MainActivity.scene.addToLayer(6, VeltaTec.enemySlot1Icons[j]);
                }
            }
            else if(i == 2)
            {
                for(int j=0; j<3; ++j)
                {
                    VeltaTec.enemySlot2Icons[j] = new IconSprite(0f, 0f, 24, 24);
                    VeltaTec.enemySlot2Icons[j].a(GameTextures.towerSprite);
                    VeltaTec.enemySlot2Icons[j].g(1f);
                    VeltaTec.enemySlot2Icons[j].h(1f);
                    VeltaTec.enemySlot2Icons[j].i(1f);
                    VeltaTec.enemySlot2Icons[j].bB = 1f;
                    VeltaTec.enemySlot2Icons[j].enabled = false;
                    VeltaTec.enemySlot2Icons[j].bE = true;
                    MainActivity.scene.addToLayer(6, VeltaTec.enemySlot2Icons[j]);
                }
            }
            else if(i == 3)
            {
                for(int j=0; j<3; ++j)
                {
                    VeltaTec.enemySlot3Icons[j] = new IconSprite(0f, 0f, 24, 24);
                    VeltaTec.enemySlot3Icons[j].a(GameTextures.towerSprite);
                    VeltaTec.enemySlot3Icons[j].g(1f);
                    VeltaTec.enemySlot3Icons[j].h(1f);
                    VeltaTec.enemySlot3Icons[j].i(1f);
                    VeltaTec.enemySlot3Icons[j].bB = 1f;
                    VeltaTec.enemySlot3Icons[j].enabled = false;
                    VeltaTec.enemySlot3Icons[j].bE = true;
                    MainActivity.scene.addToLayer(6, VeltaTec.enemySlot3Icons[j]);
                }
            }
            
            // Enemy flames are built in the same way as the player flames.
            enemyTowers[i].flames = new SpawnPoint[2];
            enemyTowers[i].flameLit = new boolean[2];
            
            for(int j=0; j<2; ++j)
            {
                enemyTowers[i].flames[j] = new SpawnPoint(0f, 0f, 96, 96);
                enemyTowers[i].flames[j].a(GameTextures.towerFlames);
                enemyTowers[i].flames[j].b(1f, 1f, 1f, 0.7f);
                enemyTowers[i].flames[j].a(15, 200L, true);
                
                enemyTowers[i].flames[j].bD = GameScene.random.nextInt(16);
                enemyTowers[i].flames[j].bE = true;
                enemyTowers[i].flameLit[j] = false;
                MainActivity.scene.addToLayer(6, enemyTowers[i].flames[j]);
            }
            
            // The attack timers start at 0, so the first volley waits only until currentTime
            // exceeds the level's cooldown.
            playerLastAttack[i] = 0L;
            enemyLastAttack[i] = 0L;
            
            // Loop flags and handles are cleared for the new game; release calls stopLoops to
            // release live handles.
            playerFirePlaying = false;
            enemyFirePlaying = false;
            
            playerFireLoop = null;
            enemyFireLoop = null;
            
            // Every slot starts free on both sides.
            playerBuilt[i] = false;
            enemyBuilt[i] = false;
        }
        
        (selectionBackdrop = new SpawnPoint(0f, 0f, VeltaTec.towerWidth + 64, VeltaTec.towerHeight + 64)).b(1f, 1f, 1f, 0.4f);
        // The backdrop and the preview go to layer 8 of game, and the l() calls leave them as
        // hideSelection does until showSelection calls k().
        VeltaTec.game.addToLayer(8, VeltaTec.selectionBackdrop);
        VeltaTec.selectionBackdrop.a(1f, 1f, 1f, 1f);
        VeltaTec.selectionBackdrop.f(3f);
        VeltaTec.selectionBackdrop.l();

        (VeltaTec.towerPreview = new SpawnPoint(0f, 0f, VeltaTec.towerWidth, VeltaTec.towerHeight)).b(1f, 1f, 1f, 1f);
        // The preview uses the player tower texture.
        VeltaTec.towerPreview.a(GameTextures.veltaTecBase);
        VeltaTec.game.addToLayer(8, VeltaTec.towerPreview);
        VeltaTec.towerPreview.l();
        
        // Placement state is cleared again after the sprites exist, together with the pending tap
        // count.
        VeltaTec.selecting = false;
        VeltaTec.placementValid = false;
        
        VeltaTec.tapCount = 0;
        
        // Prices for reaching levels 1, 2 and 3, so taking a tower to level 3 costs 50 + 150 + 250
        // = 450 in upgrades.
        upgradeCosts[0] = 50;
        upgradeCosts[1] = 150;
        upgradeCosts[2] = 250;
        
        // Time between volleys per level, 0 to 3. Hit chance and damage are equal at every level,
        // so upgrades add only speed and extra arrows.
        levelCooldowns[0] = 5000L;
        levelCooldowns[1] = 4000L;
        levelCooldowns[2] = 3000L;
        levelCooldowns[3] = 3000L;
        
        // Hit chance and damage are passed straight to MainActivity.arrows.launch for every arrow.
        levelHitChance[0] = 70;
        levelHitChance[1] = 70;
        levelHitChance[2] = 70;
        levelHitChance[3] = 70;
        
        levelDamage[0] = 3;
        levelDamage[1] = 3;
        levelDamage[2] = 3;
        levelDamage[3] = 3;
        
        // The icon is placed relative to spawn point 0, the same point whose tile the build dialog
        // is tapped on.
        SpawnPoint hoverPoint = (SpawnPoint)GameConfig.spawnPoints.get(0);
        
        (hoverIcon = new IconSprite(0f, 0f, 24, 24)).a(GameTextures.towerSprite);
        hoverIcon.g(1f);
        hoverIcon.h(1f);
        hoverIcon.i(1f);
        hoverIcon.bB = 1f;
        hoverIcon.enabled = false;
        hoverIcon.bE = false;
        hoverIcon.bI = hoverPoint.bI + 70f;
        hoverIcon.bJ = hoverPoint.bJ + 61f;
        MainActivity.scene.addToLayer(6, hoverIcon);
    }
    
    /**
     * Opens the build dialog for a tap on the spawnPoints[0] tile, with x between 300 and 500 and
     * y between 80 and 330 from the tile corner. With query set it only reports the hit. Nothing
     * is charged here: "Yes" enters placement mode and placeTower charges. Returns false once
     * the game is over or while already placing.
     */
    public final boolean showBuildDialog(float x, float y, final MainActivity act, final GameScene scene, boolean query)
    {
        // found is true when a hit was reported or a dialog opened.
        boolean found = false;
        
        // Taps are ignored once the game is over or while a placement is already in progress.
        if(!GameScene.gameOver && !selecting)
        {
            SpawnPoint castle = (SpawnPoint)GameConfig.spawnPoints.get(0);
            
            // Spawn point 0 must have bF; its tile corner is col*800, row*480.
            if(castle.bF)
            {
                int castleX = castle.col * 800;
                int castleY = castle.row * 480;

                int xIn = (int)x - castleX;
                int yIn = (int)y - castleY;

                // Exclusive bounds of 300 to 500 by 80 to 330 from the corner. With spawn point 0
                // at col 1 row 0, a tap at 1200, 200 lies 400, 200 into the tile and hits.
                xIn = (xIn > 300 && xIn < 500) ? 1 : 0;
                yIn = (yIn > 80 && yIn < 330) ? 1 : 0;

                boolean near = (xIn != 0 && yIn != 0);
                
                if(near)
                {
                    if(query)
                    {
                        found = true;
                    }
                    else
                    {
                        if(MainActivity.soundEnabled)
                        {
                            SoundClip clip = SoundBank.heroDialogSound.play();

                            if(clip != null)
                            {
                                clip.setVolume(0.7f);
                            }
                        }
                        
                        // The tower limit is checked before gold, so when both fail only the limit
                        // message shows.
                        boolean disabled = false;
                        
                        if(playerTowerCount >= maxTowers)
                        {
                            disabled = true;
                        }
                        
                        if(!disabled && DifficultySettings.budget < buildCost)
                        {
                            disabled = true;
                        }
                        
                        // The tap is saved only when building is possible, so showSelection starts
                        // at it.
                        if(!disabled)
                        {
                            touchX = x;
                            touchY = y;
                        }
                        
                        LayoutInflater inflater = (LayoutInflater)act.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.herodialog, (ViewGroup)act.findViewById(R.id.layout_root));
                        TextView text = (TextView)view.findViewById(R.id.text);

                        if(disabled)
                        {
                            if(playerTowerCount >= maxTowers)
                            {
                                text.setText("Maximum number of archer towers reached.");
                            }
                            else
                            {
                                text.setText("Not enough gold to build an archer tower.");
                            }
                        }
                        else
                        {
                            text.setText("Build an archer tower for " + buildCost + " gold?");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(act);
                        builder.setView(view);
                        builder.setIcon(R.drawable.tower);
                        // The cancel listener resumes the game, and both buttons reach it through
                        // cancel().
                        builder.setOnCancelListener
                        (
                            new DialogInterface.OnCancelListener()
                            {
                                public final void onCancel(final DialogInterface di)
                                {
                                    di.dismiss();
                                    
                                    GameScene.resumeGame();
                                }
                            }
                        );
                        builder.setTitle("Build archer tower");
                        
                        if(disabled)
                        {
                            builder.setPositiveButton
                            (
                                "OK",
                                new DialogInterface.OnClickListener()
                                {
                                    public final void onClick(final DialogInterface di, final int which)
                                    {
                                        if(MainActivity.soundEnabled)
                                        {
                                            SoundClip clip = SoundBank.buttonSound.play();
                                            
                                            if(clip != null)
                                            {
                                                clip.setVolume(0.7f);
                                            }
                                        }
                                        
                                        di.cancel();
                                        di.dismiss();
                                        
                                        System.gc();
                                    }
                                }
                            );
                        }
                        else
                        {
                            builder.setPositiveButton
                            (
                                "Yes",
                                new DialogInterface.OnClickListener()
                                {
                                    public final void onClick(final DialogInterface di, final int which)
                                    {
                                        if(MainActivity.soundEnabled)
                                        {
                                            SoundClip clip = SoundBank.buttonSound.play();

                                            if(clip != null)
                                            {
                                                clip.setVolume(0.7f);
                                            }
                                        }

                                        // Yes enters placement mode; the gold changes only when
                                        // placeTower builds.
                                        VeltaTec.showSelection();

                                        di.cancel();
                                        di.dismiss();

                                        System.gc();
                                    }
                                }
                            );
                            builder.setNegativeButton
                            (
                                "No",
                                new DialogInterface.OnClickListener()
                                {
                                    public final void onClick(final DialogInterface di, final int which)
                                    {
                                        if(MainActivity.soundEnabled)
                                        {
                                            SoundClip clip = SoundBank.buttonSound.play();
                                            
                                            if(clip != null)
                                            {
                                                clip.setVolume(0.7f);
                                            }
                                        }
                                        
                                        di.cancel();
                                        di.dismiss();
                                        
                                        System.gc();
                                    }
                                }
                            );
                        }
                        
                        // Pause comes just before show.
                        GameScene.pauseGame();

                        AlertDialog dialog = builder.create();
                        dialog.show();
                        
                        System.gc();
                        
                        // found is true even for the OK-only dialog.
                        found = true;
                    }
                }
            }
        }
        
        return found;
    }
    
    /**
     * Per-frame work, in order: placement preview and validity, tap timeout, fog clearing and
     * volleys for player towers, the player fire loop, volleys for enemy towers, the enemy fire loop.
     */
    public final void update()
    {
        // While placing, the preview follows the tile under the screen centre, cameraX+400 and
        // cameraY+240. A camera at 1300, 900 gives tile 2, 2 and a preview at 1952, 1092.
        if(VeltaTec.selecting)
        {
            int gridX = (int)(GameScene.cameraX + 400f) / 800;
            int gridY = (int)(GameScene.cameraY + 240f) / 480;
            
            int gridId = gridY * GameConfig.gridColumns + gridX;
            
            Tile t = (Tile)GameConfig.tiles.get(gridId);
            
            int centerX = gridX * 800 + 400;
            int centerY = gridY * 480 + 240;
            
            // The backdrop is centred on the same tile: 1920, 1060 for tile 2, 2.
            selectionBackdrop.bI = centerX - (VeltaTec.towerWidth + 64) / 2;
            selectionBackdrop.bJ = centerY - (VeltaTec.towerHeight + 64) / 2;
            
            towerPreview.bI = centerX - towerWidth / 2;
            towerPreview.bJ = centerY - towerHeight / 2;
            
            // A tile that is not buildable or already taken is refused before any unit check.
            if(!t.buildable || t.occupied)
            {
                VeltaTec.selectionBackdrop.b(1f, 0f, 0f, 0.4f);
                VeltaTec.selectionBackdrop.a(1f, 0f, 0f, 1f);
                VeltaTec.placementValid = false;
            }
            else
            {
                boolean tileTaken = false;
                
                // No tower on a tile where an enemy unit or monster not in state 3 stands.
                for(Unit u : ArmyManager.enemyUnits)
                {
                    // The first match ends the search, and the monster list is checked only when
                    // no enemy unit was found.
                    ArmyController controller = u.controller;
                    
                    if(u.active && controller.state != 3 && u.gridX == gridX && u.gridY == gridY)
                    {
                        tileTaken = true;
                        break;
                    }
                }
                
                if(!tileTaken)
                {
                    for(Unit u : EnemyList.monsters)
                    {
                        // Null entries and entries without a controller are skipped.
                        if(u != null && u.controller != null)
                        {
                            ArmyController controller = u.controller;

                            if(u.active && controller.state != 3 && u.gridX == gridX && u.gridY == gridY)
                            {
                                tileTaken = true;
                                break;
                            }
                        }
                    }
                }
                
                // A tower may only be placed within reach of one of the player's units.
                boolean playerUnitNear = false;
                
                for(Unit u : ArmyManager.playerUnits)
                {
                    if(u.active && u.controller.state != 3)
                    {
                        float dx = u.bI - towerPreview.bI;
                        float dy = u.bJ - towerPreview.bJ;
                        
                        if(dx < 0)
                        {
                            dx = -dx;
                        }
                        
                        if(dy < 0)
                        {
                            dy = -dy;
                        }
                        
                        // Manhattan distance from the unit's bI, bJ to the preview's bI, bJ, which
                        // must be under 676. The loop does not break; it only sets the flag.
                        if((dx + dy) < 676f)
                        {
                            playerUnitNear = true;
                        }
                    }
                }
                
                // Tiles within one row and one column of spawn point 3 are refused. With it at col
                // 5 row 2, tile 4, 3 is refused and tile 3, 3 allowed.
                SpawnPoint enemyBase = (SpawnPoint)GameConfig.spawnPoints.get(3);
                
                int rdx = enemyBase.col - gridX;

                if(rdx < 0)
                {
                    rdx = -rdx;
                }

                int rdy = enemyBase.row - gridY;

                if(rdy < 0)
                {
                    rdy = -rdy;
                }
                
                boolean nearEnemyBase = (rdx < 2 && rdy < 2);

                // All three rules must pass. The result goes to placementValid for placeTower and
                // is shown through the backdrop values.
                if(playerUnitNear && !tileTaken && !nearEnemyBase)
                {
                    VeltaTec.selectionBackdrop.b(1f, 1f, 1f, 0.4f);
                    VeltaTec.selectionBackdrop.a(1f, 1f, 1f, 1f);
                    VeltaTec.placementValid = true;
                }
                else
                {
                    VeltaTec.selectionBackdrop.b(1f, 0f, 0f, 0.4f);
                    VeltaTec.selectionBackdrop.a(1f, 0f, 0f, 1f);
                    VeltaTec.placementValid = false;
                }
            }
        }
        
        // Tap timeout: 1000 ms after the arming tap the count drops to 0, so a late second tap
        // arms again instead of confirming.
        if(VeltaTec.tapCount > 0)
        {
            if(GameScene.currentTime - lastTapTime >= 1000L)
            {
                tapCount = 0;
            }
        }
        
        // Fog cells come from MainActivity.renderer: a sprite list, a skipFrame flag per cell, and
        // per-cell offsets that the camera position turns into world points.
        Renderer fog = MainActivity.renderer;
        ArrayList sprites = fog.sprites;
        boolean[] handled = fog.skipFrame;
        float[] worldX = fog.offsetX;
        float[] worldY = fog.offsetY;
        
        float cameraX = GameScene.cameraX;
        float cameraY = GameScene.cameraY;
        
        boolean playerActive = false;
        boolean enemyActive = false;
        
        // Player towers first; playerActive records whether any tower with bF has health under
        // 222.
        for(int i=0; i<VeltaTec.maxTowers; ++i)
        {
            if(VeltaTec.playerTowers[i] != null)
            {
                if(VeltaTec.playerBuilt[i])
                {
                    float posX = VeltaTec.playerTowers[i].bI;
                    float posY = VeltaTec.playerTowers[i].bJ;
                    
                    // Centre of the tower, bI+48 and bJ+108; the fog test, the unit range and the
                    // arrow origin all measure from it.
                    float centerX = posX + (VeltaTec.towerWidth / 2);
                    float centerY = posY + (VeltaTec.towerHeight / 2);
                    
                    // Clears the surrounding fog and fades its edge.
                    if(VeltaTec.playerTowers[i].bF)
                    {
                        if(fog.enabled)
                        {
                            // A cell already flagged in skipFrame, by this tower or an earlier
                            // one, is skipped, so a cell cleared by one tower is not faded by
                            // another.
                            for(int v=0; v<fog.count; ++v)
                            {
                                if(!handled[v])
                                {
                                    float cellX = worldX[v] + cameraX;
                                    float cellY = worldY[v] + cameraY;

                                    float dx = cellX - centerX;

                                    if(dx < 0)
                                    {
                                        dx = -dx;
                                    }

                                    float dy = cellY - centerY;

                                    if(dy < 0)
                                    {
                                        dy = -dy;
                                    }

                                    // Manhattan distance from the tower centre. With
                                    // ArmyManager.visionBoost set, cells under 1076 are marked handled
                                    // and cells under 1301 get bB 0.2; otherwise the limits are
                                    // 400 and 625. The faded band is 225 wide in both cases.
                                    if(ArmyManager.visionBoost)
                                    {
                                        if((dx + dy) < 1076f)
                                        {
                                            handled[v] = true;
                                        }
                                        else if((dx + dy) < 1301f)
                                        {
                                            ah sp = (ah)sprites.get(v);
                                            sp.bB = 0.2f;
                                        }
                                    }
                                    else
                                    {
                                        // A cell 500 away, for example, gets bB 0.2 here, while
                                        // with the boost it would be flagged.
                                        if((dx + dy) < 400f)
                                        {
                                            handled[v] = true;
                                        }
                                        else if((dx + dy) < 625f)
                                        {
                                            ah sp = (ah)sprites.get(v);
                                            sp.bB = 0.2f;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    // p() on both flames and f() on the tower run every frame for each built
                    // tower, whatever its health or bF.
                    for(int v=0; v<2; ++v)
                    {
                        VeltaTec.playerTowers[i].flames[v].p();
                    }
                    
                    VeltaTec.playerTowers[i].f();
                    
                    if(VeltaTec.playerTowers[i].bF)
                    {
                        // health/3 below 74 means health under 222, the band where flames show.
                        // Any such tower with bF keeps the player fire loop on.
                        if(VeltaTec.playerTowers[i].health / 3 < 74)
                        {
                            playerActive = true;
                        }
                    }
                    
                    // A tower with no health left neither marks units nor fires, though it stays
                    // built until destroyTower runs.
                    if(VeltaTec.playerTowers[i].health > 0)
                    {
                        // targetCount restarts at 0 for each tower; targets is shared by both
                        // sides within a frame.
                        int targetCount = 0;
                        
                        for(Unit unit : ArmyManager.enemyUnits)
                        {
                            // Each enemy unit is checked for the tower's tile, then for range; the
                            // range part runs even for units in state 3.
                            ArmyController controller = unit.controller;
                            
                            if(unit.active)
                            {
                                if(controller.state != 3)
                                {
                                    int dx = unit.gridX - VeltaTec.playerTowers[i].col;
                                        
                                    if(dx < 0)
                                    {
                                        dx = -dx;
                                    }

                                    int dy = unit.gridY - VeltaTec.playerTowers[i].row;

                                    if(dy < 0)
                                    {
                                        dy = -dy;
                                    }

                                    // Only an enemy unit on the tower's own tile qualifies. dx
                                    // and dy are 0 here, so the inner test passes while
                                    // towerDistX or towerDistY is above 0. Setting both to 0
                                    // means it passes once, until one of them rises again.
                                    if(dx == 0 && dy == 0)
                                    {
                                        if(dx < controller.towerDistX || dy < controller.towerDistY)
                                        {
                                            if(!unit.manualControl)
                                            {
                                                controller.canAttackTower = true;
                                            }
                                            
                                            if(!unit.locked)
                                            {
                                                controller.targetTowerIndex = i;
                                                controller.towerDistX = dx;
                                                controller.towerDistY = dy;
                                            }
                                        }
                                    }
                                }
                                
                                // Any enabled enemy unit within 676 of the tower centre
                                // (Manhattan distance) gets bE cleared. Only those not in state 3
                                // become targets.
                                float dx = unit.bI - centerX;
                                
                                if(dx < 0)
                                {
                                    dx = -dx;
                                }
                                
                                float dy = unit.bJ - centerY;
                                
                                if(dy < 0)
                                {
                                    dy = -dy;
                                }
                                
                                if((dx + dy) < 676f)
                                {
                                    unit.bE = false;
                                    
                                    if(controller.state != 3)
                                    {
                                        unit.icon.enabled = true;
                                        unit.icon.bE = false;
                                        targets[targetCount] = unit;
                                        ++targetCount;
                                    }
                                }
                            }
                        }
                        
                        // Monsters in range get the same bE and icon changes, but player towers
                        // never target them.
                        for(Unit unit : EnemyList.monsters)
                        {
                            // Null entries and entries without a controller are skipped.
                            if(unit != null && unit.controller != null)
                            {
                                ArmyController controller = unit.controller;

                                if(unit.active)
                                {
                                    float dx = unit.bI - centerX;

                                    if(dx < 0)
                                    {
                                        dx = -dx;
                                    }

                                    float dy = unit.bJ - centerY;

                                    if(dy < 0)
                                    {
                                        dy = -dy;
                                    }

                                    if((dx + dy) < 676f)
                                    {
                                        unit.bE = false;

                                        if(controller.state != 3)
                                        {
                                            unit.icon.enabled = true;
                                            unit.icon.bE = false;
                                        }
                                    }
                                }
                            }
                        }
                        
                        // A volley needs a target and more than the level's cooldown since the
                        // last one. A level 1 tower that fired at 10000 can fire again after
                        // 14000.
                        if(targetCount > 0 && GameScene.currentTime - playerLastAttack[i] > levelCooldowns[playerLevels[i]])
                        {
                            // The first arrow goes to a random target, aimed at its middle, bI +
                            // h()/2 and bJ + i()/2.
                            int targetId = GameScene.random.nextInt(targetCount);
                            
                            float targetX = targets[targetId].bI;
                            float targetY = targets[targetId].bJ;
                            
                            float cx = targets[targetId].h() / 2f;
                            float cy = targets[targetId].i() / 2f;
                            
                            float aimX = targetX + cx;
                            float aimY = targetY + cy;
                            
                            // Arrows leave 10 below the tower centre, 28 to the left or 26 to the
                            // right depending on which side of the centre the aim point lies. A
                            // tower at 1952, 1092 shoots left from 1972, 1210.
                            float originY = posY + (VeltaTec.towerHeight / 2);
                            originY += 10f;
                            
                            float originX = posX + (VeltaTec.towerWidth / 2);
                            
                            if(aimX < originX)
                            {
                                originX -= 28f;
                            }
                            else
                            {
                                originX += 26f;
                            }
                            
                            // Only the first arrow plays a sound, and only when launch returns
                            // true and the tower has bF.
                            if(MainActivity.arrows.launch(originX, originY, aimX, aimY, arrowSpeed, targets[targetId], levelHitChance[playerLevels[i]], levelDamage[playerLevels[i]], true, 0, 0, true, null))
                            {
                                if(MainActivity.soundEnabled)
                                {
                                    if(playerTowers[i].bF)
                                    {
                                        SoundBank.arrowSound.play(2, 0.5f);
                                    }
                                }
                            }
                            
                            // recentTargets[0] keeps the first target so that later arrows can
                            // avoid it.
                            recentTargets[0] = targetId;
                            
                            // A second arrow fires from level 1 up with at least two targets. A
                            // repeat of the first index moves on by one, wrapping to 0, so it
                            // always differs from the first.
                            if(playerLevels[i] > 0 && targetCount > 1)
                            {
                                targetId = GameScene.random.nextInt(targetCount);
                                
                                if(targetId == recentTargets[0])
                                {
                                    ++targetId;
                                    
                                    if(targetId >= targetCount)
                                    {
                                        targetId = 0;
                                    }
                                }
                                
                                targetX = targets[targetId].bI;
                                targetY = targets[targetId].bJ;
                            
                                cx = targets[targetId].h() / 2f;
                                cy = targets[targetId].i() / 2f;

                                aimX = targetX + cx;
                                aimY = targetY + cy;
                            
                                originX = posX + (VeltaTec.towerWidth / 2);
                                
                                if(aimX < originX)
                                {
                                    originX -= 28f;
                                }
                                else
                                {
                                    originX += 26f;
                                }

                                MainActivity.arrows.launch(originX, originY, aimX, aimY, arrowSpeed, targets[targetId], levelHitChance[playerLevels[i]], levelDamage[playerLevels[i]], true, 0, 0, true, null);
                            }
                            
                            // When no second arrow fires, this repeats the first index, and the
                            // third-arrow search then has only one index to skip.
                            recentTargets[1] = targetId;
                            
                            // A third arrow fires from level 2 up with at least three targets. The
                            // search steps forward from a random index past the earlier picks,
                            // wrapping at targetCount; with at most two indices to skip it ends
                            // within three steps.
                            if(playerLevels[i] >= 2 && targetCount > 2)
                            {
                                targetId = GameScene.random.nextInt(targetCount);
                                
                                boolean used = false;
                                
                                while(true)
                                {
                                    used = false;
                                    
                                    for(int v=0; v<2; ++v)
                                    {
                                        if(recentTargets[v] == targetId)
                                        {
                                            used = true;
                                            break;
                                        }
                                    }
                                    
                                    if(!used)
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        ++targetId;
                                        
                                        if(targetId >= targetCount)
                                        {
                                            targetId = 0;
                                        }
                                    }
                                }
                                
                                targetX = targets[targetId].bI;
                                targetY = targets[targetId].bJ;
                            
                                cx = targets[targetId].h() / 2f;
                                cy = targets[targetId].i() / 2f;

                                aimX = targetX + cx;
                                aimY = targetY + cy;
                            
                                originX = posX + (VeltaTec.towerWidth / 2);
                                
                                if(aimX < originX)
                                {
                                    originX -= 28f;
                                }
                                else
                                {
                                    originX += 26f;
                                }

                                MainActivity.arrows.launch(originX, originY, aimX, aimY, arrowSpeed, targets[targetId], levelHitChance[playerLevels[i]], levelDamage[playerLevels[i]], true, 0, 0, true, null);
                            }
                            
                            // When no third arrow fires, this repeats the second entry.
                            recentTargets[2] = targetId;
                            
                            // A fourth arrow fires from level 3 up with at least four targets,
                            // skipping all three earlier picks; with four or more targets the
                            // search ends within four steps.
                            if(playerLevels[i] >= 3 && targetCount > 3)
                            {
                                targetId = GameScene.random.nextInt(targetCount);
                                
                                boolean used = false;
                                
                                while(true)
                                {
                                    used = false;
                                    
                                    for(int v=0; v<3; ++v)
                                    {
                                        if(recentTargets[v] == targetId)
                                        {
                                            used = true;
                                            break;
                                        }
                                    }
                                    
                                    if(!used)
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        ++targetId;
                                        
                                        if(targetId >= targetCount)
                                        {
                                            targetId = 0;
                                        }
                                    }
                                }
                                
                                targetX = targets[targetId].bI;
                                targetY = targets[targetId].bJ;
                            
                                cx = targets[targetId].h() / 2f;
                                cy = targets[targetId].i() / 2f;

                                aimX = targetX + cx;
                                aimY = targetY + cy;
                            
                                originX = posX + (VeltaTec.towerWidth / 2);
                                
                                if(aimX < originX)
                                {
                                    originX -= 28f;
                                }
                                else
                                {
                                    originX += 26f;
                                }

                                MainActivity.arrows.launch(originX, originY, aimX, aimY, arrowSpeed, targets[targetId], levelHitChance[playerLevels[i]], levelDamage[playerLevels[i]], true, 0, 0, true, null);
                            }
                            
                            // The volley time is stored after every attempted volley, whether or
                            // not the launches succeeded.
                            playerLastAttack[i] = GameScene.currentTime;
                        }
                    }
                }
            }
        }
        
        // One loop per side, however many towers burn: started or resumed while any qualifying
        // tower burns, stopped when none does or sound is off.
        if(MainActivity.soundEnabled || playerFirePlaying)
        {
            // playLoop may return null, in which case the flag stays false and the next frame
            // tries again. A stopped handle is resumed with play() rather than replaced.
            if(playerActive && MainActivity.soundEnabled)
            {
                if(!playerFirePlaying)
                {
                    if(playerFireLoop == null)
                    {
                        playerFireLoop = SoundBank.fireBurningSound.playLoop();
                        
                        if(playerFireLoop != null)
                        {
                            playerFireLoop.setVolume(0.25f);
                            playerFirePlaying = true;
                        }
                    }
                    else
                    {
                        playerFireLoop.setVolume(0.25f);
                        playerFireLoop.play();
                        playerFirePlaying = true;
                    }
                }
            }
            else
            {
                // Stopping zeroes the volume and keeps the handle for a later play().
                if(playerFirePlaying)
                {
                    if(playerFireLoop != null)
                    {
                        playerFireLoop.setVolume(0f);
                        playerFireLoop.stop();
                    }
                    
                    playerFirePlaying = false;
                }
            }
        }
        
        // Enemy towers get no fog work, and units in range are only collected as targets.
        for(int i=0; i<VeltaTec.maxTowers; ++i)
        {
            if(VeltaTec.enemyTowers[i] != null)
            {
                if(VeltaTec.enemyBuilt[i])
                {
                    float posX = VeltaTec.enemyTowers[i].bI;
                    float posY = VeltaTec.enemyTowers[i].bJ;
                    
                    float centerX = posX + (VeltaTec.towerWidth / 2);
                    float centerY = posY + (VeltaTec.towerHeight / 2);
                    
                    for(int v=0; v<2; ++v)
                    {
                        VeltaTec.enemyTowers[i].flames[v].p();
                    }
                    
                    VeltaTec.enemyTowers[i].f();
                    
                    // enemyActive uses the same 222 health band as the player side.
                    if(VeltaTec.enemyTowers[i].bF)
                    {
                        if(VeltaTec.enemyTowers[i].health / 3 < 74)
                        {
                            enemyActive = true;
                        }
                    }
                    
                    if(VeltaTec.enemyTowers[i].health > 0)
                    {
                        int targetCount = 0;
                        
                        // Enemy towers target player units rather than enemy units, and do not
                        // clear bE on units in range.
                        for(Unit unit : ArmyManager.playerUnits)
                        {
                            ArmyController controller = unit.controller;
                            
                            // Units in state 3 are skipped entirely, unlike on the player side,
                            // where they are still uncovered in range.
                            if(unit.active && controller.state != 3)
                            {
                                int dx = unit.gridX - VeltaTec.enemyTowers[i].col;
                                        
                                if(dx < 0)
                                {
                                    dx = -dx;
                                }

                                int dy = unit.gridY - VeltaTec.enemyTowers[i].row;

                                if(dy < 0)
                                {
                                    dy = -dy;
                                }

                                if(dx == 0 && dy == 0)
                                {
                                    // Same tile rule as the player side: with dx and dy both 0,
                                    // the unit is marked only while towerDistX or towerDistY is
                                    // above 0.
                                    if(dx < controller.towerDistX || dy < controller.towerDistY)
                                    {
                                        if(!unit.manualControl)
                                        {
                                            controller.canAttackTower = true;
                                        }
                                        
                                        if(!unit.locked)
                                        {
                                            controller.targetTowerIndex = i;
                                            controller.towerDistX = dx;
                                            controller.towerDistY = dy;
                                        }
                                    }
                                }
                                
                                float centerDx = unit.bI - centerX;
                                
                                if(centerDx < 0)
                                {
                                    centerDx = -centerDx;
                                }
                                
                                float centerDy = unit.bJ - centerY;
                                
                                if(centerDy < 0)
                                {
                                    centerDy = -centerDy;
                                }
                                
                                // Range is the same Manhattan distance of 676 from the tower
                                // centre.
                                if((centerDx + centerDy) < 676f)
                                {
                                    targets[targetCount] = unit;
                                    ++targetCount;
                                }
                            }
                        }
                        
                        // Same volley rules as the player side, plus the attack message and a front
                        // flag taken from the target's facing.
                        if(targetCount > 0 && GameScene.currentTime - enemyLastAttack[i] > levelCooldowns[enemyLevels[i]])
                        {
                            // showMessage decides whether the message shows. The 45000 wait restarts
                            // only when it did show.
                            if(GameScene.currentTime - lastShoutTime > 45000L)
                            {
                                if(GameScene.showMessage(attackMessage))
                                {
                                    // The alert points at the tower's tile centre: col 3 row 1
                                    // gives 2800, 720.
                                    int gridX = VeltaTec.enemyTowers[i].col * 800;
                                    int gridY = VeltaTec.enemyTowers[i].row * 480;
                                    GameScene.alertX = gridX + 400;
                                    GameScene.alertY = gridY + 240;
                                    HudScreen.alertMarker.bB = 1f;
                                    lastShoutTime = GameScene.currentTime;
                                }
                            }
                            
                            // Aim, origin and the extra-arrow rules follow the player side; front
                            // is worked out again for each target.
                            int targetId = GameScene.random.nextInt(targetCount);
                            
                            float targetX = targets[targetId].bI;
                            float targetY = targets[targetId].bJ;
                            
                            float cx = targets[targetId].h() / 2f;
                            float cy = targets[targetId].i() / 2f;
                            
                            float aimX = targetX + cx;
                            float aimY = targetY + cy;
                            
                            float originY = posY + (VeltaTec.towerHeight / 2);
                            originY += 10f;
                            
                            float originX = posX + (VeltaTec.towerWidth / 2);
                            
                            if(aimX < originX)
                            {
                                originX -= 28f;
                            }
                            else
                            {
                                originX += 26f;
                            }
                            
                            // front is true only for a target whose facing is 0; player towers
                            // always pass true.
                            boolean front = (targets[targetId].facing == 0) ? true : false;
                            
                            if(MainActivity.arrows.launch(originX, originY, aimX, aimY, arrowSpeed, targets[targetId], levelHitChance[enemyLevels[i]], levelDamage[enemyLevels[i]], front, 0, 0, true, null))
                            {
                                if(MainActivity.soundEnabled)
                                {
                                    if(enemyTowers[i].bF)
                                    {
                                        SoundBank.arrowSound.play(2, 0.5f);
                                    }
                                }
                            }
                            
                            recentTargets[0] = targetId;
                            
                            // A second arrow from level 1 up, with the same wrap rule as the
                            // player side.
                            if(enemyLevels[i] > 0 && targetCount > 1)
                            {
                                targetId = GameScene.random.nextInt(targetCount);
                                
                                if(targetId == recentTargets[0])
                                {
                                    ++targetId;
                                    
                                    if(targetId >= targetCount)
                                    {
                                        targetId = 0;
                                    }
                                }
                                
                                targetX = targets[targetId].bI;
                                targetY = targets[targetId].bJ;
                            
                                cx = targets[targetId].h() / 2f;
                                cy = targets[targetId].i() / 2f;

                                aimX = targetX + cx;
                                aimY = targetY + cy;
                            
                                originX = posX + (VeltaTec.towerWidth / 2);
                                
                                if(aimX < originX)
                                {
                                    originX -= 28f;
                                }
                                else
                                {
                                    originX += 26f;
                                }
                                
                                front = (targets[targetId].facing == 0) ? true : false;

                                MainActivity.arrows.launch(originX, originY, aimX, aimY, arrowSpeed, targets[targetId], levelHitChance[enemyLevels[i]], levelDamage[enemyLevels[i]], front, 0, 0, true, null);
                            }
                            
                            recentTargets[1] = targetId;
                            
                            // A third arrow skips the first two picks, as on the player side.
                            if(enemyLevels[i] >= 2 && targetCount > 2)
                            {
                                targetId = GameScene.random.nextInt(targetCount);
                                
                                boolean used = false;
                                
                                while(true)
                                {
                                    used = false;
                                    
                                    for(int v=0; v<2; ++v)
                                    {
                                        if(recentTargets[v] == targetId)
                                        {
                                            used = true;
                                            break;
                                        }
                                    }
                                    
                                    if(!used)
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        ++targetId;
                                        
                                        if(targetId >= targetCount)
                                        {
                                            targetId = 0;
                                        }
                                    }
                                }
                                
                                targetX = targets[targetId].bI;
                                targetY = targets[targetId].bJ;
                            
                                cx = targets[targetId].h() / 2f;
                                cy = targets[targetId].i() / 2f;

                                aimX = targetX + cx;
                                aimY = targetY + cy;
                            
                                originX = posX + (VeltaTec.towerWidth / 2);
                                
                                if(aimX < originX)
                                {
                                    originX -= 28f;
                                }
                                else
                                {
                                    originX += 26f;
                                }
                                
                                front = (targets[targetId].facing == 0) ? true : false;

                                MainActivity.arrows.launch(originX, originY, aimX, aimY, arrowSpeed, targets[targetId], levelHitChance[enemyLevels[i]], levelDamage[enemyLevels[i]], front, 0, 0, true, null);
                            }
                            
                            recentTargets[2] = targetId;
                            
                            // A fourth arrow skips all three earlier picks.
                            if(enemyLevels[i] >= 3 && targetCount > 3)
                            {
                                targetId = GameScene.random.nextInt(targetCount);
                                
                                boolean used = false;
                                
                                while(true)
                                {
                                    used = false;
                                    
                                    for(int v=0; v<3; ++v)
                                    {
                                        if(recentTargets[v] == targetId)
                                        {
                                            used = true;
                                            break;
                                        }
                                    }
                                    
                                    if(!used)
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        ++targetId;
                                        
                                        if(targetId >= targetCount)
                                        {
                                            targetId = 0;
                                        }
                                    }
                                }
                                
                                targetX = targets[targetId].bI;
                                targetY = targets[targetId].bJ;
                            
                                cx = targets[targetId].h() / 2f;
                                cy = targets[targetId].i() / 2f;

                                aimX = targetX + cx;
                                aimY = targetY + cy;
                            
                                originX = posX + (VeltaTec.towerWidth / 2);
                                
                                if(aimX < originX)
                                {
                                    originX -= 28f;
                                }
                                else
                                {
                                    originX += 26f;
                                }
                                
                                front = (targets[targetId].facing == 0) ? true : false;

                                MainActivity.arrows.launch(originX, originY, aimX, aimY, arrowSpeed, targets[targetId], levelHitChance[enemyLevels[i]], levelDamage[enemyLevels[i]], front, 0, 0, true, null);
                            }
                            
                            // Stored after every attempted volley, as on the player side.
                            enemyLastAttack[i] = GameScene.currentTime;
                        }
                    }
                }
            }
        }
        
        // Same loop handling as the player side.
        if(MainActivity.soundEnabled || enemyFirePlaying)
        {
            // Same start, resume and stop rules as the player loop, using enemyActive and the
            // enemy handle.
            if(enemyActive && MainActivity.soundEnabled)
            {
                if(!enemyFirePlaying)
                {
                    if(enemyFireLoop == null)
                    {
                        enemyFireLoop = SoundBank.fireBurningSound.playLoop();
                        
                        if(enemyFireLoop != null)
                        {
                            enemyFireLoop.setVolume(0.25f);
                            enemyFirePlaying = true;
                        }
                    }
                    else
                    {
                        enemyFireLoop.setVolume(0.25f);
                        enemyFireLoop.play();
                        enemyFirePlaying = true;
                    }
                }
            }
            else
            {
                if(enemyFirePlaying)
                {
                    if(enemyFireLoop != null)
                    {
                        enemyFireLoop.setVolume(0f);
                        enemyFireLoop.stop();
                    }
                    
                    enemyFirePlaying = false;
                }
            }
        }
    }
}
