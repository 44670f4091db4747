/*
 * Holds every n the game draws as public static fields, fills them in one pass through
 * loadTextures, and lets release drop them again. loadTextures works through fixed sections in
 * order: land, buildings, HUD, player units, enemy units, monsters, heroes, effects, crows and
 * tower parts. Before each section's file names it calls MainActivity.setTexturePath. The file
 * chosen and the numeric constructor arguments depend on the terrain type, the buildingTypes
 * array, MainActivity.faction and effectMode, EnemyList's monster types and ViewState's hero data.
 * Some n objects also go into one of three x batches or two ArrayLists; release calls c on the
 * batches, empties the lists and nulls many of the fields.
 */
package com.android.storm;

import com.stickycoding.rokon.ab;
import com.stickycoding.rokon.ag;
import com.stickycoding.rokon.n;
import com.stickycoding.rokon.x;
import com.game.core.map.GameConfig;
import com.game.core.enemy.EnemyList;
import com.game.core.view.ViewState;

import java.util.ArrayList;

// contains all the game textures
public final class GameTextures {
	
	// --------------
	// HUD TEXTURES
	// --------------
	public static n minimapSprite;
	/**
	 * The HUD fields from minimapSprite to notificationSprite are assigned in the HUD section of
	 * loadTextures while the path is textures/HUD/. healthIcon and xpIcon are the exceptions; they
	 * are loaded near the end from textures/characters/. Of this group, release nulls only
	 * victorySprite, defeatSprite, healthIcon and xpIcon. Every other field here keeps its
	 * reference after release until a later loadTextures call assigns it again.
	 */
	public static n soldiersIcon;
	public static n soldiersSelectedSprite;
	public static n eliteSelectedSprite;
	public static n clericsSelectedSprite;
	public static n goldSprite;
	public static n selectionMarker;
	public static n destinationMarker;
	public static n heroSprite;
	public static n squadSprite;
	public static n towerSprite;
	/**
	 * Each loadTextures call creates a new x(22) here. Through a it receives the soldiers icon,
	 * the ten digits, one n per recognised building type, then the minimap, soldiers-selected,
	 * gold, selection, destination, victory and defeat sprites, and after those j is called. With
	 * three recognised buildings that is 11 + 3 + 7 = 21 calls to a.
	 */
	private static x hudBatch;
	public static n healthIcon;
	public static n xpIcon;
	public static n relicIcon;
	public static n handOfGodIcon;
	/**
	 * There are ten separate digit fields and no array, so code that draws a number must itself
	 * map a digit value 0 to digitZero through 9 to digitNine. Each digit is loaded from a
	 * spelled-out file name, zero.png to nine.png, and passed to hudBatch.a in ascending order.
	 */
	public static n digitZero;
	public static n digitOne;
	public static n digitTwo;
	public static n digitThree;
	public static n digitFour;
	public static n digitFive;
	public static n digitSix;
	public static n digitSeven;
	public static n digitEight;
	public static n digitNine;
	/**
	 * victorySprite and defeatSprite are passed to hudBatch.a and nulled by release.
	 * notificationSprite is created after the last hudBatch.a call, is never added to the batch,
	 * and keeps its reference after release.
	 */
	public static n victorySprite;
	public static n defeatSprite;
	public static n notificationSprite;
	
	// ------------
	// LAND ITEMS
	// ------------
	private static x landBatch;
	/**
	 * There is one ground tile per map, chosen by terrainType: tile1.png for 0, tile2.png for 1,
	 * tile3.png for 2 and tile5.png for 3, all named while the path is textures/map/. For any
	 * other terrainType no branch runs, so groundTile keeps whatever an earlier load left in it.
	 * release never nulls it.
	 */
	public static n groundTile;
	/**
	 * Copied from the mapTerrainType argument at the start of loadTextures and read only to pick
	 * the land branch. It is private and keeps its value after release.
	 */
	private static int terrainType = 0;
	/**
	 * A raw ArrayList holding n objects. After a load with terrain 0 to 3, indices 0 to 8 hold the
	 * nine terrain items in the order they were created: six themed items, then three bushes, or
	 * three stones for terrain 2. After those comes one decoration per recognised building, in
	 * slot order. groundTile and goldCoinsIcon are never in this list. release clears it and sets
	 * it to null, so readers must not index it between release and the next load.
	 */
	public static ArrayList landItems;
	/**
	 * Both tileWidth and tileHeight start at 128; neither loadTextures nor release writes them.
	 */
	public static int tileWidth = 128;
	public static int tileHeight = 128;
	/**
	 * Loaded from textures/land/ after the terrain branch, so it exists for every terrainType. It
	 * is the last n passed to landBatch.a before that batch's j call. release nulls it.
	 */
	public static n goldCoinsIcon;
	
	// ------------
	// BUILDINGS
	// ------------
	public static ArrayList buildingSprites;
	/**
	 * Each load creates a new x(12) here. Through a it receives the two castle sprites, each
	 * recognised building, the two tower sprites and each recognised building's decoration.
	 * relicSprite, the building icons, the veltaTec sprites and the arrow are not added to it.
	 * Example: three recognised buildings give 2 + 3 + 2 + 3 = 10 calls to a before j.
	 */
	private static x buildingBatch;
	/**
	 * These are filled in the order of recognised building types, not by slot. The first
	 * recognised type goes to hudBuildingOne, the next to hudBuildingTwo and the third to
	 * hudBuildingThree. Any later recognised type is only passed to hudBatch.a. They are n objects
	 * separate from the ones in buildingSprites, even though the file names match, and release
	 * does not null them.
	 */
	public static n hudBuildingOne;
	public static n hudBuildingTwo;
	public static n hudBuildingThree;
	/**
	 * Set by the slot index i in buildingTypes, not by recognised order: slot 0 goes to
	 * buildingIconOne, slot 1 to Two and slot 2 to Three. A slot whose type is not 2 to 8 leaves
	 * its icon as it was, which after release is null. Example: buildingTypes {2, 9, 4} gives
	 * buildingIconOne templeicon.png, leaves buildingIconTwo untouched and sets buildingIconThree
	 * to blacksmithicon.png. The same input gives hudBuildingOne temple.png and hudBuildingTwo
	 * blacksmith.png.
	 */
	public static n buildingIconOne;
	public static n buildingIconTwo;
	public static n buildingIconThree;
	/**
	 * Assigned only when GameConfig.buildingCount is above 3 and buildingTypes[3] is 10 to 14. In
	 * any other case it keeps its earlier value, and release does not null it. fountain.png takes
	 * the extra arguments (9, 1) and monsterstone.png takes (16, 1); the other three relic files
	 * use the one-argument constructor.
	 */
	public static n relicSprite;
	/**
	 * Loaded last in loadTextures from textures/land/buildings/. It is not added to any batch, and
	 * release nulls it.
	 */
	public static n arrowSprite;
	/**
	 * Loaded from textures/effects/ with the arguments (4, 4), as are towerDestroyed and
	 * towerFlames. The character strips all use a (count, 1) pair instead. release does not null
	 * castleFlames.
	 */
	public static n castleFlames;
	/**
	 * veltaTecBase is one file, veltatec1.png, whatever the faction; veltaTecTop depends on
	 * faction. Both are named under textures/land/buildings/ near the end of loadTextures, and
	 * both are nulled by release.
	 */
	public static n veltaTecBase;
	public static n veltaTecTop;
	/**
	 * churchIcon and blacksmithIcon are loaded on every call, right after the building loop,
	 * whatever building types the map has. They therefore exist even when no buildingIcon field
	 * holds those files. Neither goes into a batch, and release leaves both set.
	 */
	public static n churchIcon;
	public static n blacksmithIcon;
	/**
	 * Both strips are loaded from textures/effects/ with (4, 4) after the crow section, and both
	 * are nulled by release.
	 */
	public static n towerDestroyed;
	public static n towerFlames;
	
	// ----------------
	// PLAYER SOLDIERS
	// ----------------
	public static n blueSoldierIdleDown;
	/**
	 * There are forty-eight player soldier fields: eight directions for each of six actions, all
	 * named under textures/characters/soldiers/player/ and the same for every faction. Idle,
	 * flinch and dead take 9 as the second constructor argument, walk and run take 8, and attack
	 * takes 13. Idle diagonals use file names like rightdown and leftup, while the other actions
	 * use downright and upleft.
	 */
	public static n blueSoldierIdleUp;
	public static n blueSoldierIdleLeft;
	public static n blueSoldierIdleRight;
	public static n blueSoldierIdleDownRight;
	public static n blueSoldierIdleUpRight;
	public static n blueSoldierIdleDownLeft;
	public static n blueSoldierIdleUpLeft;
	public static n blueSoldierWalkLeft;
	public static n blueSoldierWalkRight;
	public static n blueSoldierWalkUp;
	public static n blueSoldierWalkDown;
	public static n blueSoldierWalkDownRight;
	public static n blueSoldierWalkDownLeft;
	public static n blueSoldierWalkUpRight;
	public static n blueSoldierWalkUpLeft;
	public static n blueSoldierRunLeft;
	public static n blueSoldierRunRight;
	public static n blueSoldierRunUp;
	public static n blueSoldierRunDown;
	public static n blueSoldierRunUpRight;
	public static n blueSoldierRunUpLeft;
	public static n blueSoldierRunDownRight;
	public static n blueSoldierRunDownLeft;
	public static n blueSoldierAttackLeft;
	public static n blueSoldierAttackRight;
	public static n blueSoldierAttackUp;
	public static n blueSoldierAttackDown;
	public static n blueSoldierAttackDownRight;
	public static n blueSoldierAttackDownLeft;
	public static n blueSoldierAttackUpRight;
	public static n blueSoldierAttackUpLeft;
	public static n blueSoldierFlinchLeft;
	public static n blueSoldierFlinchRight;
	public static n blueSoldierFlinchUp;
	public static n blueSoldierFlinchDown;
	public static n blueSoldierFlinchDownRight;
	public static n blueSoldierFlinchDownLeft;
	public static n blueSoldierFlinchUpRight;
	public static n blueSoldierFlinchUpLeft;
	public static n blueSoldierDeadLeft;
	public static n blueSoldierDeadRight;
	public static n blueSoldierDeadUp;
	public static n blueSoldierDeadDown;
	public static n blueSoldierDeadDownLeft;
	public static n blueSoldierDeadDownRight;
	public static n blueSoldierDeadUpLeft;
	public static n blueSoldierDeadUpRight;
	
	// ----------------
	// PLAYER CLERICS
	// ----------------
	public static n playerClericIdleDown;
	/**
	 * There are fifty-six player cleric fields: the same six actions as soldiers plus cast, each
	 * in eight directions, named under textures/characters/clerics/player/. The second argument is
	 * 9 for idle and flinch, 8 for walk and run, and 13 for attack, dead and cast. Every diagonal
	 * file uses the rightdown/leftup naming, unlike the soldier files.
	 */
	public static n playerClericIdleUp;
	public static n playerClericIdleLeft;
	public static n playerClericIdleRight;
	public static n playerClericIdleDownRight;
	public static n playerClericIdleUpRight;
	public static n playerClericIdleDownLeft;
	public static n playerClericIdleUpLeft;
	public static n playerClericWalkLeft;
	public static n playerClericWalkRight;
	public static n playerClericWalkUp;
	public static n playerClericWalkDown;
	public static n playerClericWalkDownRight;
	public static n playerClericWalkDownLeft;
	public static n playerClericWalkUpRight;
	public static n playerClericWalkUpLeft;
	public static n playerClericRunLeft;
	public static n playerClericRunRight;
	public static n playerClericRunUp;
	public static n playerClericRunDown;
	public static n playerClericRunUpRight;
	public static n playerClericRunUpLeft;
	public static n playerClericRunDownRight;
	public static n playerClericRunDownLeft;
	public static n playerClericAttackLeft;
	public static n playerClericAttackRight;
	public static n playerClericAttackUp;
	public static n playerClericAttackDown;
	public static n playerClericAttackDownRight;
	public static n playerClericAttackDownLeft;
	public static n playerClericAttackUpRight;
	public static n playerClericAttackUpLeft;
	public static n playerClericFlinchLeft;
	public static n playerClericFlinchRight;
	public static n playerClericFlinchUp;
	public static n playerClericFlinchDown;
	public static n playerClericFlinchDownRight;
	public static n playerClericFlinchDownLeft;
	public static n playerClericFlinchUpRight;
	public static n playerClericFlinchUpLeft;
	public static n playerClericDeadLeft;
	public static n playerClericDeadRight;
	public static n playerClericDeadUp;
	public static n playerClericDeadDown;
	public static n playerClericDeadDownRight;
	public static n playerClericDeadDownLeft;
	public static n playerClericDeadUpRight;
	public static n playerClericDeadUpLeft;
	public static n playerClericCastLeft;
	public static n playerClericCastRight;
	public static n playerClericCastUp;
	public static n playerClericCastDown;
	public static n playerClericCastDownRight;
	public static n playerClericCastDownLeft;
	public static n playerClericCastUpRight;
	public static n playerClericCastUpLeft;
	
	// ----------------
	// PLAYER ARCHERS
	// ----------------
	public static n playerArcherIdleDown;
	/**
	 * There are forty-eight player archer fields named under textures/characters/archers/player/.
	 * The second argument is 9 for idle, 8 for walk, run and flinch, 12 for attack and 13 for
	 * dead. Diagonals use the rightdown/leftup naming. release does not null any archer field.
	 */
	public static n playerArcherIdleUp;
	public static n playerArcherIdleLeft;
	public static n playerArcherIdleRight;
	public static n playerArcherIdleDownRight;
	public static n playerArcherIdleUpRight;
	public static n playerArcherIdleDownLeft;
	public static n playerArcherIdleUpLeft;
	public static n playerArcherWalkLeft;
	public static n playerArcherWalkRight;
	public static n playerArcherWalkUp;
	public static n playerArcherWalkDown;
	public static n playerArcherWalkDownRight;
	public static n playerArcherWalkDownLeft;
	public static n playerArcherWalkUpRight;
	public static n playerArcherWalkUpLeft;
	public static n playerArcherRunLeft;
	public static n playerArcherRunRight;
	public static n playerArcherRunUp;
	public static n playerArcherRunDown;
	public static n playerArcherRunDownRight;
	public static n playerArcherRunDownLeft;
	public static n playerArcherRunUpRight;
	public static n playerArcherRunUpLeft;
	public static n playerArcherAttackLeft;
	public static n playerArcherAttackRight;
	public static n playerArcherAttackUp;
	public static n playerArcherAttackDown;
	public static n playerArcherAttackDownRight;
	public static n playerArcherAttackDownLeft;
	public static n playerArcherAttackUpRight;
	public static n playerArcherAttackUpLeft;
	public static n playerArcherFlinchLeft;
	public static n playerArcherFlinchRight;
	public static n playerArcherFlinchUp;
	public static n playerArcherFlinchDown;
	public static n playerArcherFlinchDownRight;
	public static n playerArcherFlinchDownLeft;
	public static n playerArcherFlinchUpRight;
	public static n playerArcherFlinchUpLeft;
	public static n playerArcherDeadLeft;
	public static n playerArcherDeadRight;
	public static n playerArcherDeadUp;
	public static n playerArcherDeadDown;
	public static n playerArcherDeadDownRight;
	public static n playerArcherDeadDownLeft;
	public static n playerArcherDeadUpRight;
	public static n playerArcherDeadUpLeft;
	
	// ----------------
	// ENEMY SOLDIERS
	// ----------------
	public static n enemySoldierIdleDown;
	/**
	 * The enemy soldier fields come from a folder picked by faction, but every folder uses the
	 * soldierred file names. The attack, flinch and dead strips take faction-dependent second
	 * arguments, computed just before they are created in loadTextures.
	 */
	public static n enemySoldierIdleUp;
	public static n enemySoldierIdleLeft;
	public static n enemySoldierIdleRight;
	public static n enemySoldierIdleDownRight;
	public static n enemySoldierIdleUpRight;
	public static n enemySoldierIdleDownLeft;
	public static n enemySoldierIdleUpLeft;
	public static n enemySoldierWalkLeft;
	public static n enemySoldierWalkRight;
	public static n enemySoldierWalkUp;
	public static n enemySoldierWalkDown;
	public static n enemySoldierWalkDownRight;
	public static n enemySoldierWalkDownLeft;
	public static n enemySoldierWalkUpRight;
	public static n enemySoldierWalkUpLeft;
	public static n enemySoldierRunLeft;
	public static n enemySoldierRunRight;
	public static n enemySoldierRunUp;
	public static n enemySoldierRunDown;
	public static n enemySoldierRunUpRight;
	public static n enemySoldierRunUpLeft;
	public static n enemySoldierRunDownRight;
	public static n enemySoldierRunDownLeft;
	public static n enemySoldierAttackLeft;
	public static n enemySoldierAttackRight;
	public static n enemySoldierAttackUp;
	public static n enemySoldierAttackDown;
	public static n enemySoldierAttackDownRight;
	public static n enemySoldierAttackDownLeft;
	public static n enemySoldierAttackUpRight;
	public static n enemySoldierAttackUpLeft;
	public static n enemySoldierFlinchLeft;
	public static n enemySoldierFlinchRight;
	public static n enemySoldierFlinchUp;
	public static n enemySoldierFlinchDown;
	public static n enemySoldierFlinchDownRight;
	public static n enemySoldierFlinchDownLeft;
	public static n enemySoldierFlinchUpRight;
	public static n enemySoldierFlinchUpLeft;
	public static n enemySoldierDeadLeft;
	public static n enemySoldierDeadRight;
	public static n enemySoldierDeadUp;
	public static n enemySoldierDeadDown;
	public static n enemySoldierDeadDownRight;
	public static n enemySoldierDeadDownLeft;
	public static n enemySoldierDeadUpRight;
	public static n enemySoldierDeadUpLeft;
	
	// ----------------
	// ENEMY CLERICS
	// ----------------
	public static n enemyClericIdleDown;
	/**
	 * The enemy cleric fields use the same file names and second arguments as the player clerics,
	 * but come from a folder picked by faction.
	 */
	public static n enemyClericIdleUp;
	public static n enemyClericIdleLeft;
	public static n enemyClericIdleRight;
	public static n enemyClericIdleDownRight;
	public static n enemyClericIdleUpRight;
	public static n enemyClericIdleDownLeft;
	public static n enemyClericIdleUpLeft;
	public static n enemyClericWalkLeft;
	public static n enemyClericWalkRight;
	public static n enemyClericWalkUp;
	public static n enemyClericWalkDown;
	public static n enemyClericWalkDownRight;
	public static n enemyClericWalkDownLeft;
	public static n enemyClericWalkUpRight;
	public static n enemyClericWalkUpLeft;
	public static n enemyClericRunLeft;
	public static n enemyClericRunRight;
	public static n enemyClericRunUp;
	public static n enemyClericRunDown;
	public static n enemyClericRunUpRight;
	public static n enemyClericRunUpLeft;
	public static n enemyClericRunDownRight;
	public static n enemyClericRunDownLeft;
	public static n enemyClericAttackLeft;
	public static n enemyClericAttackRight;
	public static n enemyClericAttackUp;
	public static n enemyClericAttackDown;
	public static n enemyClericAttackDownRight;
	public static n enemyClericAttackDownLeft;
	public static n enemyClericAttackUpRight;
	public static n enemyClericAttackUpLeft;
	public static n enemyClericFlinchLeft;
	public static n enemyClericFlinchRight;
	public static n enemyClericFlinchUp;
	public static n enemyClericFlinchDown;
	public static n enemyClericFlinchDownRight;
	public static n enemyClericFlinchDownLeft;
	public static n enemyClericFlinchUpRight;
	public static n enemyClericFlinchUpLeft;
	public static n enemyClericDeadLeft;
	public static n enemyClericDeadRight;
	public static n enemyClericDeadUp;
	public static n enemyClericDeadDown;
	public static n enemyClericDeadDownRight;
	public static n enemyClericDeadDownLeft;
	public static n enemyClericDeadUpRight;
	public static n enemyClericDeadUpLeft;
	public static n enemyClericCastLeft;
	public static n enemyClericCastRight;
	public static n enemyClericCastUp;
	public static n enemyClericCastDown;
	public static n enemyClericCastDownRight;
	public static n enemyClericCastDownLeft;
	public static n enemyClericCastUpRight;
	public static n enemyClericCastUpLeft;
	
	// ----------------
	// ENEMY ARCHERS
	// ----------------
	public static n enemyArcherIdleDown;
	/**
	 * The enemy archer fields use the same file names and second arguments as the player archers,
	 * but come from a folder picked by faction. release does not null them.
	 */
	public static n enemyArcherIdleUp;
	public static n enemyArcherIdleLeft;
	public static n enemyArcherIdleRight;
	public static n enemyArcherIdleDownRight;
	public static n enemyArcherIdleUpRight;
	public static n enemyArcherIdleDownLeft;
	public static n enemyArcherIdleUpLeft;
	public static n enemyArcherWalkLeft;
	public static n enemyArcherWalkRight;
	public static n enemyArcherWalkUp;
	public static n enemyArcherWalkDown;
	public static n enemyArcherWalkDownRight;
	public static n enemyArcherWalkDownLeft;
	public static n enemyArcherWalkUpRight;
	public static n enemyArcherWalkUpLeft;
	public static n enemyArcherRunLeft;
	public static n enemyArcherRunRight;
	public static n enemyArcherRunUp;
	public static n enemyArcherRunDown;
	public static n enemyArcherRunDownRight;
	public static n enemyArcherRunDownLeft;
	public static n enemyArcherRunUpRight;
	public static n enemyArcherRunUpLeft;
	public static n enemyArcherAttackLeft;
	public static n enemyArcherAttackRight;
	public static n enemyArcherAttackUp;
	public static n enemyArcherAttackDown;
	public static n enemyArcherAttackDownRight;
	public static n enemyArcherAttackDownLeft;
	public static n enemyArcherAttackUpRight;
	public static n enemyArcherAttackUpLeft;
	public static n enemyArcherFlinchLeft;
	public static n enemyArcherFlinchRight;
	public static n enemyArcherFlinchUp;
	public static n enemyArcherFlinchDown;
	public static n enemyArcherFlinchDownRight;
	public static n enemyArcherFlinchDownLeft;
	public static n enemyArcherFlinchUpRight;
	public static n enemyArcherFlinchUpLeft;
	public static n enemyArcherDeadLeft;
	public static n enemyArcherDeadRight;
	public static n enemyArcherDeadUp;
	public static n enemyArcherDeadDown;
	public static n enemyArcherDeadDownRight;
	public static n enemyArcherDeadDownLeft;
	public static n enemyArcherDeadUpRight;
	public static n enemyArcherDeadUpLeft;
	
	// ----------------
	// MONSTERS
	// ----------------
	public static n monsterSet1IdleLeft;
	/**
	 * Set 1 is loaded from the folder chosen by EnemyList.monsterType, and set 2 below from the
	 * folder chosen by EnemyList.monsterTypeAlt. Both sets have six actions in eight directions.
	 * release does not null any monster field.
	 */
	public static n monsterSet1IdleRight;
	public static n monsterSet1IdleUp;
	public static n monsterSet1IdleDown;
	public static n monsterSet1IdleDownRight;
	public static n monsterSet1IdleDownLeft;
	public static n monsterSet1IdleUpRight;
	public static n monsterSet1IdleUpLeft;
	
	public static n monsterSet1WalkLeft;
	public static n monsterSet1WalkRight;
	public static n monsterSet1WalkUp;
	public static n monsterSet1WalkDown;
	public static n monsterSet1WalkDownRight;
	public static n monsterSet1WalkDownLeft;
	public static n monsterSet1WalkUpRight;
	public static n monsterSet1WalkUpLeft;
	
	public static n monsterSet1RunLeft;
	public static n monsterSet1RunRight;
	public static n monsterSet1RunUp;
	public static n monsterSet1RunDown;
	public static n monsterSet1RunDownRight;
	public static n monsterSet1RunDownLeft;
	public static n monsterSet1RunUpRight;
	public static n monsterSet1RunUpLeft;
	
	public static n monsterSet1AttackLeft;
	public static n monsterSet1AttackRight;
	public static n monsterSet1AttackUp;
	public static n monsterSet1AttackDown;
	public static n monsterSet1AttackDownRight;
	public static n monsterSet1AttackDownLeft;
	public static n monsterSet1AttackUpRight;
	public static n monsterSet1AttackUpLeft;
	
	public static n monsterSet1FlinchLeft;
	public static n monsterSet1FlinchRight;
	public static n monsterSet1FlinchUp;
	public static n monsterSet1FlinchDown;
	public static n monsterSet1FlinchDownRight;
	public static n monsterSet1FlinchDownLeft;
	public static n monsterSet1FlinchUpRight;
	public static n monsterSet1FlinchUpLeft;
	
	public static n monsterSet1DeadLeft;
	public static n monsterSet1DeadRight;
	public static n monsterSet1DeadUp;
	public static n monsterSet1DeadDown;
	public static n monsterSet1DeadDownRight;
	public static n monsterSet1DeadDownLeft;
	public static n monsterSet1DeadUpRight;
	public static n monsterSet1DeadUpLeft;
	
	/**
	 * Set 2 mirrors set 1 field for field but is driven by monsterTypeAlt. The attack and dead
	 * counts of set 2 are chosen separately from those of set 1.
	 */
	public static n monsterSet2IdleLeft;
	public static n monsterSet2IdleRight;
	public static n monsterSet2IdleUp;
	public static n monsterSet2IdleDown;
	public static n monsterSet2IdleDownRight;
	public static n monsterSet2IdleDownLeft;
	public static n monsterSet2IdleUpRight;
	public static n monsterSet2IdleUpLeft;
	
	public static n monsterSet2WalkLeft;
	public static n monsterSet2WalkRight;
	public static n monsterSet2WalkUp;
	public static n monsterSet2WalkDown;
	public static n monsterSet2WalkDownRight;
	public static n monsterSet2WalkDownLeft;
	public static n monsterSet2WalkUpRight;
	public static n monsterSet2WalkUpLeft;
	
	public static n monsterSet2RunLeft;
	public static n monsterSet2RunRight;
	public static n monsterSet2RunUp;
	public static n monsterSet2RunDown;
	public static n monsterSet2RunDownRight;
	public static n monsterSet2RunDownLeft;
	public static n monsterSet2RunUpRight;
	public static n monsterSet2RunUpLeft;
	
	public static n monsterSet2AttackLeft;
	public static n monsterSet2AttackRight;
	public static n monsterSet2AttackUp;
	public static n monsterSet2AttackDown;
	public static n monsterSet2AttackDownRight;
	public static n monsterSet2AttackDownLeft;
	public static n monsterSet2AttackUpRight;
	public static n monsterSet2AttackUpLeft;
	
	public static n monsterSet2FlinchLeft;
	public static n monsterSet2FlinchRight;
	public static n monsterSet2FlinchUp;
	public static n monsterSet2FlinchDown;
	public static n monsterSet2FlinchDownRight;
	public static n monsterSet2FlinchDownLeft;
	public static n monsterSet2FlinchUpRight;
	public static n monsterSet2FlinchUpLeft;
	
	public static n monsterSet2DeadLeft;
	public static n monsterSet2DeadRight;
	public static n monsterSet2DeadUp;
	public static n monsterSet2DeadDown;
	public static n monsterSet2DeadDownRight;
	public static n monsterSet2DeadDownLeft;
	public static n monsterSet2DeadUpRight;
	public static n monsterSet2DeadUpLeft;

	// ----------------
	// HEROES
	// ----------------
	public static n heroOneIdleLeft;
	/**
	 * The hero one fields are loaded from the folder chosen by ViewState.heroTypes[0], with idle,
	 * attack, flinch and dead counts taken from that type. release does not null any hero field.
	 */
	public static n heroOneIdleRight;
	public static n heroOneIdleUp;
	public static n heroOneIdleDown;
	public static n heroOneIdleDownRight;
	public static n heroOneIdleDownLeft;
	public static n heroOneIdleUpRight;
	public static n heroOneIdleUpLeft;
	
	public static n heroOneWalkLeft;
	public static n heroOneWalkRight;
	public static n heroOneWalkUp;
	public static n heroOneWalkDown;
	public static n heroOneWalkDownRight;
	public static n heroOneWalkDownLeft;
	public static n heroOneWalkUpRight;
	public static n heroOneWalkUpLeft;
	
	public static n heroOneRunLeft;
	public static n heroOneRunRight;
	public static n heroOneRunUp;
	public static n heroOneRunDown;
	public static n heroOneRunDownRight;
	public static n heroOneRunDownLeft;
	public static n heroOneRunUpRight;
	public static n heroOneRunUpLeft;
	
	public static n heroOneAttackLeft;
	public static n heroOneAttackRight;
	public static n heroOneAttackUp;
	public static n heroOneAttackDown;
	public static n heroOneAttackDownRight;
	public static n heroOneAttackDownLeft;
	public static n heroOneAttackUpRight;
	public static n heroOneAttackUpLeft;
	
	public static n heroOneFlinchLeft;
	public static n heroOneFlinchRight;
	public static n heroOneFlinchUp;
	public static n heroOneFlinchDown;
	public static n heroOneFlinchDownRight;
	public static n heroOneFlinchDownLeft;
	public static n heroOneFlinchUpRight;
	public static n heroOneFlinchUpLeft;
	
	public static n heroOneDeadLeft;
	public static n heroOneDeadRight;
	public static n heroOneDeadUp;
	public static n heroOneDeadDown;
	public static n heroOneDeadDownRight;
	public static n heroOneDeadDownLeft;
	public static n heroOneDeadUpRight;
	public static n heroOneDeadUpLeft;
	
	/**
	 * The hero two fields are assigned only when ViewState.heroCount is above 1. Otherwise a load
	 * does not touch them.
	 */
	public static n heroTwoIdleLeft;
	public static n heroTwoIdleRight;
	public static n heroTwoIdleUp;
	public static n heroTwoIdleDown;
	public static n heroTwoIdleDownRight;
	public static n heroTwoIdleDownLeft;
	public static n heroTwoIdleUpRight;
	public static n heroTwoIdleUpLeft;
	
	public static n heroTwoWalkLeft;
	public static n heroTwoWalkRight;
	public static n heroTwoWalkUp;
	public static n heroTwoWalkDown;
	public static n heroTwoWalkDownRight;
	public static n heroTwoWalkDownLeft;
	public static n heroTwoWalkUpRight;
	public static n heroTwoWalkUpLeft;
	
	public static n heroTwoRunLeft;
	public static n heroTwoRunRight;
	public static n heroTwoRunUp;
	public static n heroTwoRunDown;
	public static n heroTwoRunDownRight;
	public static n heroTwoRunDownLeft;
	public static n heroTwoRunUpRight;
	public static n heroTwoRunUpLeft;
	
	public static n heroTwoAttackLeft;
	public static n heroTwoAttackRight;
	public static n heroTwoAttackUp;
	public static n heroTwoAttackDown;
	public static n heroTwoAttackDownRight;
	public static n heroTwoAttackDownLeft;
	public static n heroTwoAttackUpRight;
	public static n heroTwoAttackUpLeft;
	
	public static n heroTwoFlinchLeft;
	public static n heroTwoFlinchRight;
	public static n heroTwoFlinchUp;
	public static n heroTwoFlinchUpRight;
	public static n heroTwoFlinchDown;
	public static n heroTwoFlinchDownRight;
	public static n heroTwoFlinchDownLeft;
	public static n heroTwoFlinchUpLeft;
	
	public static n heroTwoDeadLeft;
	public static n heroTwoDeadRight;
	public static n heroTwoDeadUp;
	public static n heroTwoDeadDown;
	public static n heroTwoDeadDownRight;
	public static n heroTwoDeadDownLeft;
	public static n heroTwoDeadUpRight;
	public static n heroTwoDeadUpLeft;
	
	// ----------------
	// EFFECTS
	// ----------------
	public static n bloodEffect;
	/**
	 * bloodEffect and selectionEffect are named under textures/characters/, while spellEffect,
	 * healEffect and clericHealEffect are named under textures/effects/. release nulls all five.
	 */
	public static n spellEffect;
	public static n healEffect;
	public static n clericHealEffect;
	public static n selectionEffect;
	
	// ----------------
	// NPCS
	// ----------------
	public static n crowFlyLeft;
	/**
	 * The crow strips each take 16 as the second argument and are named under
	 * textures/land/animals/crow/ with the fly_ prefix. release leaves them set.
	 */
	public static n crowFlyRight;
	public static n crowFlyUp;
	public static n crowFlyDown;
	public static n crowFlyUpLeft;
	public static n crowFlyUpRight;
	public static n crowFlyDownLeft;
	public static n crowFlyDownRight;
	
	// load all textures
	public static void loadTextures(int mapTerrainType, int[] buildingTypes) {
		// initialise objects
		landItems = new ArrayList();
		// This call needs buildingTypes to have at least GameConfig.buildingCount entries, and an
		// index 3 when that count exceeds 3. It also needs ViewState.heroTypes to have index 0,
		// and index 1 when heroCount exceeds 1; otherwise an ArrayIndexOutOfBoundsException is
		// thrown partway through. Both lists are replaced with new ArrayLists on every call, so
		// entries from an earlier call are dropped rather than appended to.
		buildingSprites = new ArrayList();
		terrainType = mapTerrainType;
		
		// ---------------
		// LOAD LAND ITEM TEXTURES
		// ---------------
		landBatch = new x(12);
		// The file names below carry no folder; only the setTexturePath call made before them
		// names it. The ground tile is named under textures/map/, and then the path switches to
		// the terrain's own land folder before its nine items. For terrain 0 to 3, landBatch
		// receives the tile, nine items and goldCoinsIcon, which is 11 calls to a. Any other
		// terrain gives it only goldCoinsIcon.
		MainActivity.setTexturePath("textures/map/");
		// prepare the ground tile
		if(terrainType == 0) {
			// Terrain 0 uses tile1.png and the grass folder, with grassitem1 to grassitem6 and
			// then bush1 to bush3. Each item is appended to landItems and passed to landBatch.a at
			// the same step, so list order and the order of a calls match.
			groundTile = new n("tile1.png");
			landBatch.a(groundTile);
			MainActivity.setTexturePath("textures/land/grass/");
			// create the land item textures
			n landItem1 = new n("grassitem1.png");
		    landItems.add(landItem1);
		    landBatch.a(landItem1);
		    n landItem2 = new n("grassitem2.png");
		    landItems.add(landItem2);
		    landBatch.a(landItem2);
		    n landItem3 = new n("grassitem3.png");
		    landItems.add(landItem3);
		    landBatch.a(landItem3);
		    n landItem4 = new n("grassitem4.png");
		    landItems.add(landItem4);
		    landBatch.a(landItem4);
		    n landItem5 = new n("grassitem5.png");
		    landItems.add(landItem5);
		    landBatch.a(landItem5);
		    n landItem6 = new n("grassitem6.png");
		    landItems.add(landItem6);
		    landBatch.a(landItem6);
		    n landItem7= new n("bush1.png");
		    landItems.add(landItem7);
		    landBatch.a(landItem7);
		    n landItem8= new n("bush2.png");
		    landItems.add(landItem8);
		    landBatch.a(landItem8);
		    n landItem9 = new n("bush3.png");
		    landItems.add(landItem9);
		    landBatch.a(landItem9);
		} else if(terrainType == 1) {
			// Terrain 1 uses tile2.png and the earth folder. The item names are earthitem1 to
			// earthitem6, and the three bush file names are the same as for grass but are read
			// under the earth folder.
			groundTile = new n("tile2.png");
			landBatch.a(groundTile);
			MainActivity.setTexturePath("textures/land/earth/");
			// create the land item textures
			n landItem1 = new n("earthitem1.png");
		    landItems.add(landItem1);
		    landBatch.a(landItem1);
		    n landItem2 = new n("earthitem2.png");
		    landItems.add(landItem2);
		    landBatch.a(landItem2);
		    n landItem3 = new n("earthitem3.png");
		    landItems.add(landItem3);
		    landBatch.a(landItem3);
		    n landItem4 = new n("earthitem4.png");
		    landItems.add(landItem4);
		    landBatch.a(landItem4);
		    n landItem5 = new n("earthitem5.png");
		    landItems.add(landItem5);
		    landBatch.a(landItem5);
		    n landItem6 = new n("earthitem6.png");
		    landItems.add(landItem6);
		    landBatch.a(landItem6);
		    n landItem7= new n("bush1.png");
		    landItems.add(landItem7);
		    landBatch.a(landItem7);
		    n landItem8= new n("bush2.png");
		    landItems.add(landItem8);
		    landBatch.a(landItem8);
		    n landItem9 = new n("bush3.png");
		    landItems.add(landItem9);
		    landBatch.a(landItem9);
		} else if(terrainType == 2) {
			// Terrain 2 uses tile3.png and the stone folder. The first six items are named
			// lavaitem and the last three stone1 to stone3, so landItems indices 6 to 8 are stones
			// here rather than bushes.
			groundTile = new n("tile3.png");
			landBatch.a(groundTile);
			MainActivity.setTexturePath("textures/land/stone/");
			// create the land item textures
			n landItem1 = new n("lavaitem1.png");
		    landItems.add(landItem1);
		    landBatch.a(landItem1);
		    n landItem2 = new n("lavaitem2.png");
		    landItems.add(landItem2);
		    landBatch.a(landItem2);
		    n landItem3 = new n("lavaitem3.png");
		    landItems.add(landItem3);
		    landBatch.a(landItem3);
		    n landItem4 = new n("lavaitem4.png");
		    landItems.add(landItem4);
		    landBatch.a(landItem4);
		    n landItem5 = new n("lavaitem5.png");
		    landItems.add(landItem5);
		    landBatch.a(landItem5);
		    n landItem6 = new n("lavaitem6.png");
		    landItems.add(landItem6);
		    landBatch.a(landItem6);
		    n landItem7= new n("stone1.png");
		    landItems.add(landItem7);
		    landBatch.a(landItem7);
		    n landItem8= new n("stone2.png");
		    landItems.add(landItem8);
		    landBatch.a(landItem8);
		    n landItem9 = new n("stone3.png");
		    landItems.add(landItem9);
		    landBatch.a(landItem9);
		}
		else if(terrainType == 3) {
			// Terrain 3 uses tile5.png and the sand folder, with sanditem1 to sanditem6 and then
			// bush1 to bush3 read under the sand folder.
			groundTile = new n("tile5.png");
			landBatch.a(groundTile);
			MainActivity.setTexturePath("textures/land/sand/");
			// create the land item textures
			n landItem1 = new n("sanditem1.png");
		    landItems.add(landItem1);
		    landBatch.a(landItem1);
		    n landItem2 = new n("sanditem2.png");
		    landItems.add(landItem2);
		    landBatch.a(landItem2);
		    n landItem3 = new n("sanditem3.png");
		    landItems.add(landItem3);
		    landBatch.a(landItem3);
		    n landItem4 = new n("sanditem4.png");
		    landItems.add(landItem4);
		    landBatch.a(landItem4);
		    n landItem5 = new n("sanditem5.png");
		    landItems.add(landItem5);
		    landBatch.a(landItem5);
		    n landItem6 = new n("sanditem6.png");
		    landItems.add(landItem6);
		    landBatch.a(landItem6);
		    n landItem7= new n("bush1.png");
		    landItems.add(landItem7);
		    landBatch.a(landItem7);
		    n landItem8= new n("bush2.png");
		    landItems.add(landItem8);
		    landBatch.a(landItem8);
		    n landItem9 = new n("bush3.png");
		    landItems.add(landItem9);
		    landBatch.a(landItem9);
		}
		// load other land item textures
		MainActivity.setTexturePath("textures/land/");
		// The path goes back to textures/land/ for the coins icon, which is loaded whatever the
		// terrain.
		goldCoinsIcon = new n("goldcoins.png");
		landBatch.a(goldCoinsIcon);
		// landBatch.j is called once, after every a call on that batch. buildingBatch and hudBatch
		// follow the same order: all their a calls come first, then one j.
		landBatch.j();
		// ---------------
		// LOAD BUILDING TEXTURES
		// ---------------
		MainActivity.setTexturePath("textures/land/buildings/");
		// The castles, building sprites, icons, towers, relic sprites and decorations below are
		// all named under textures/land/buildings/ until the HUD section changes the path.
		buildingBatch = new x(12);
		// castle1.png is always the first entry in buildingSprites.
		n castleSprite1 = new n("castle1.png");
	    buildingSprites.add(castleSprite1);
	    buildingBatch.a(castleSprite1);	
	    // an unknown faction adds the first castle sprite again
	    n castleSprite2 = castleSprite1;
	    // Factions 0 and 1 both get castle2.png, faction 2 gets castle3.png and faction 3 gets
	    // castle4.png, so buildingSprites always gains exactly two castle entries.
	    if(MainActivity.faction == 0) {
			castleSprite2 = new n("castle2.png");
		} else if(MainActivity.faction == 1) {
			castleSprite2 = new n("castle2.png");
		} else if(MainActivity.faction == 2) {
			castleSprite2 = new n("castle3.png");
		} else if(MainActivity.faction == 3) {
			castleSprite2 = new n("castle4.png");
		}
	    buildingSprites.add(castleSprite2);
	    buildingBatch.a(castleSprite2);
	    // add the other buildings
	    for(int i = 0; i < GameConfig.buildingCount; i++) {
	    	// This loop walks slots 0 to GameConfig.buildingCount minus 1 of buildingTypes. Types
	    	// 2 to 8 each map to one building file and one icon file; any other value, including
	    	// relic types 10 to 14 in slot 3, adds nothing. Only slots 0 to 2 set an icon field,
	    	// but a recognised type in slot 3 or later still adds its sprite.
	    	n sampleBuilding = null;
	    	// temple
	    	if(buildingTypes[i] == 2) {
	    		sampleBuilding = new n("temple.png");
	    		if(i == 0) {
		    		buildingIconOne = new n("templeicon.png");
		    	} else if(i == 1) {
		    		buildingIconTwo = new n("templeicon.png");
		    	} else if(i == 2) {
		    		buildingIconThree = new n("templeicon.png");
		    	}
	    	}
	    	// barracks
	    	else if(buildingTypes[i] == 3) {
	    		sampleBuilding = new n("barracks.png");
	    		if(i == 0) {
		    		buildingIconOne = new n("barracksicon.png");
		    	} else if(i == 1) {
		    		buildingIconTwo = new n("barracksicon.png");
		    	} else if(i == 2) {
		    		buildingIconThree = new n("barracksicon.png");
		    	}
	    	}
	    	// blacksmith
	    	else if(buildingTypes[i] == 4) {
	    		sampleBuilding = new n("blacksmith.png");
	    		if(i == 0) {
		    		buildingIconOne = new n("blacksmithicon.png");
		    	} else if(i == 1) {
		    		buildingIconTwo = new n("blacksmithicon.png");
		    	} else if(i == 2) {
		    		buildingIconThree = new n("blacksmithicon.png");
		    	}
	    	}
	    	// church
	    	else if(buildingTypes[i] == 5) {
	    		sampleBuilding = new n("church.png");
	    		if(i == 0) {
		    		buildingIconOne = new n("churchicon.png");
		    	} else if(i == 1) {
		    		buildingIconTwo = new n("churchicon.png");
		    	} else if(i == 2) {
		    		buildingIconThree = new n("churchicon.png");
		    	}
	    	}
	    	// mine
	    	else if(buildingTypes[i] == 6) {
	    		sampleBuilding = new n("mine.png");
	    		if(i == 0) {
		    		buildingIconOne = new n("mineicon.png");
		    	} else if(i == 1) {
		    		buildingIconTwo = new n("mineicon.png");
		    	} else if(i == 2) {
		    		buildingIconThree = new n("mineicon.png");
		    	}
	    	}
	    	// tavern
	    	else if(buildingTypes[i] == 7) {
	    		sampleBuilding = new n("tavern.png");
	    		if(i == 0) {
		    		buildingIconOne = new n("tavernicon.png");
		    	} else if(i == 1) {
		    		buildingIconTwo = new n("tavernicon.png");
		    	} else if(i == 2) {
		    		buildingIconThree = new n("tavernicon.png");
		    	}
	    	}
	    	// sawmill
	    	else if(buildingTypes[i] == 8) {
	    		sampleBuilding = new n("sawmill.png");
	    		if(i == 0) {
		    		buildingIconOne = new n("sawmillicon.png");
		    	} else if(i == 1) {
		    		buildingIconTwo = new n("sawmillicon.png");
		    	} else if(i == 2) {
		    		buildingIconThree = new n("sawmillicon.png");
		    	}
	    	}
	    	// sampleBuilding stays null for unrecognised types, so only recognised buildings reach
	    	// buildingSprites and buildingBatch. An unrecognised slot therefore shifts every later
	    	// entry down by one index.
	    	if(sampleBuilding != null) { 	
	    		buildingSprites.add(sampleBuilding);
	    		buildingBatch.a(sampleBuilding);
	    	}
	    }
	    // add other building icons
	    blacksmithIcon = new n("blacksmithicon.png");
        // These two icons are loaded unconditionally and are n objects separate from any per-slot
        // buildingIcon holding the same file.
        churchIcon = new n("churchicon.png");
	    // tower textures
		n towerSprite1 = new n("tower1.png");
	    // tower1.png always comes first. Faction 2 adds tower3.png and faction 3 adds tower4.png,
	    // and every other faction value, including 0, 1 and unrecognised ones, adds tower2.png.
	    // Example: faction 2 with buildingTypes {3, 5, 6} gives buildingSprites castle1, castle3,
	    // barracks, church, mine, tower1, tower3, so the tower indices move with the number of
	    // recognised buildings.
	    buildingSprites.add(towerSprite1);
	    buildingBatch.a(towerSprite1);
	    if(MainActivity.faction == 2 || MainActivity.faction == 3) {
		    if(MainActivity.faction == 2) {
		    	n towerSprite2 = new n("tower3.png");
			    buildingSprites.add(towerSprite2);
			    buildingBatch.a(towerSprite2);
		    } else if(MainActivity.faction == 3) {
		    	n towerSprite2 = new n("tower4.png");
			    buildingSprites.add(towerSprite2);
			    buildingBatch.a(towerSprite2);
		    }
	    } else {
	    	n towerSprite2 = new n("tower2.png");
		    buildingSprites.add(towerSprite2);
		    buildingBatch.a(towerSprite2);
	    }
        // add special textures
        if(GameConfig.buildingCount > 3) {
        	// Slot 3 also serves as the relic slot. It is read only when buildingCount exceeds 3,
        	// so a shorter buildingTypes array is never indexed at 3 here or in the relicIcon
        	// block.
        	if(buildingTypes[3] == 10) {
        		relicSprite = new n("fountain.png", 9, 1);
        	} else if(buildingTypes[3] == 11) {
        		relicSprite = new n("crystal.png");
        	} else if(buildingTypes[3] == 12) {
        		relicSprite = new n("monsterstone.png", 16, 1);
        	} else if(buildingTypes[3] == 13) {
        		relicSprite = new n("throne.png");
        	} else if(buildingTypes[3] == 14) {
        		// This handofgod.png is created while textures/land/buildings/ is the path.
        		// relicIcon and handOfGodIcon further down use the same file name while the path
        		// is textures/HUD/.
        		relicSprite = new n("handofgod.png");
        	}
        }
        // add decorative items for each building
        for(int i = 0; i < GameConfig.buildingCount; i++) {
        	// A second pass over the same slots picks one decoration per recognised type: idol,
        	// pedestal, trolley, idol1, stone, honey or box for types 2 to 8. The decorations are
        	// appended to landItems after the nine terrain items, not to buildingSprites, yet they
        	// go to buildingBatch.a before that batch's j. Example: buildingTypes {6, 7} on
        	// terrain 0 puts stone.png at landItems index 9 and honey.png at index 10.
        	n buildingItem = null;
        	// temple
        	if(buildingTypes[i] == 2) {
        		buildingItem = new n("idol.png");
        	}
        	// barracks
        	else if(buildingTypes[i] == 3) {
        		buildingItem = new n("pedestal.png");
        	}
        	// blacksmith
        	else if(buildingTypes[i] == 4) {
        		buildingItem = new n("trolley.png");
        	}
        	// church
        	else if(buildingTypes[i] == 5) {
        		buildingItem = new n("idol1.png");
        	}
        	// mine
        	else if(buildingTypes[i] == 6) {
        		buildingItem = new n("stone.png");
        	}
        	// tavern
        	else if(buildingTypes[i] == 7) {
        		buildingItem = new n("honey.png");
        	}
        	// sawmill
        	else if(buildingTypes[i] == 8) {
        		buildingItem = new n("box.png");
        	}
        	// As in the first loop, an unrecognised type leaves buildingItem null and adds
        	// nothing, so landItems gains one entry per recognised building only.
        	if(buildingItem != null) {
        		landItems.add(buildingItem);
        		buildingBatch.a(buildingItem);
        	}
        }
		// This j on buildingBatch comes after the castles, buildings, towers and decorations have
		// all been passed to a.
		buildingBatch.j();
		
		// ---------------
		// LOAD HUD TEXTURES
		// ---------------
		MainActivity.setTexturePath("textures/HUD/");
		// From here the path is textures/HUD/, and a new hudBatch is created on every call.
		hudBatch = new x(22);
		soldiersIcon = new n("soldiers.png");
		hudBatch.a(soldiersIcon);
		digitZero = new n("zero.png");
		hudBatch.a(digitZero);
		digitOne = new n("one.png");
		hudBatch.a(digitOne);
		digitTwo = new n("two.png");
		hudBatch.a(digitTwo);
		digitThree = new n("three.png");
		hudBatch.a(digitThree);
		digitFour = new n("four.png");
		hudBatch.a(digitFour);
		digitFive = new n("five.png");
		hudBatch.a(digitFive);
		digitSix = new n("six.png");
		hudBatch.a(digitSix);
		digitSeven = new n("seven.png");
		hudBatch.a(digitSeven);
		digitEight = new n("eight.png");
		hudBatch.a(digitEight);
		digitNine = new n("nine.png");
		hudBatch.a(digitNine);
		// add building sprites
		int hudBuildingIndex = 0;
		// hudBuildingIndex counts recognised building types only, so a gap in buildingTypes leaves
		// no hole in hudBuildingOne to Three. After it reaches 3 no further field is assigned, but
		// each later recognised building is still passed to hudBatch.a below.
		for(int i = 0; i < GameConfig.buildingCount; i++) {
			n buildingSample = null;
			// temple
	    	if(buildingTypes[i] == 2) {
	    		buildingSample = new n("temple.png");
	    	}
	    	// barracks
	    	else if(buildingTypes[i] == 3) {
	    		buildingSample = new n("barracks.png");
	    	}
	    	// blacksmith
	    	else if(buildingTypes[i] == 4) {
	    		buildingSample = new n("blacksmith.png");
	    	}
	    	// church
	    	else if(buildingTypes[i] == 5) {
	    		buildingSample = new n("church.png");
	    	}
	    	// mine
	    	else if(buildingTypes[i] == 6) {
	    		buildingSample = new n("mine.png");
	    	}
	    	// tavern
	    	else if(buildingTypes[i] == 7) {
	    		buildingSample = new n("tavern.png");
	    	}
	    	// sawmill
	    	else if(buildingTypes[i] == 8) {
	    		buildingSample = new n("sawmill.png");
	    	}
	    	// Unrecognised types leave buildingSample null, so they neither advance
	    	// hudBuildingIndex nor reach hudBatch.
	    	if(buildingSample != null) {
	    		// assign a hud building object
	    		if(hudBuildingIndex == 0) {
		    		hudBuildingOne = buildingSample;
		    		hudBuildingIndex++;
		    	} else if(hudBuildingIndex == 1) {
		    		hudBuildingTwo = buildingSample;
		    		hudBuildingIndex++;
		    	} else if(hudBuildingIndex == 2) {
		    		hudBuildingThree = buildingSample;
		    		hudBuildingIndex++;
		    	}
	    		hudBatch.a(buildingSample);
	    	}
		}
		// The minimap and the sprites after it are created after all the building samples, so
		// their place in the order of hudBatch.a calls depends on how many buildings were
		// recognised.
		minimapSprite = new n("minimap.png");
		hudBatch.a(minimapSprite);
		soldiersSelectedSprite = new n("soldiersselected.png");
		hudBatch.a(soldiersSelectedSprite);
		// eliteSelectedSprite and clericsSelectedSprite are created without a hudBatch.a call,
		// unlike soldiersSelectedSprite just above. heroSprite, towerSprite, squadSprite and
		// notificationSprite below are likewise left out of hudBatch.
		eliteSelectedSprite = new n("eliteselected.png");
		clericsSelectedSprite = new n("clericsselected.png");
		goldSprite = new n("gold.png");
		hudBatch.a(goldSprite);
		// This selection.png is the HUD marker named under textures/HUD/. selectionEffect, created
		// later from a file of the same name under textures/characters/, is a different n with (3,
		// 1) arguments.
		selectionMarker = new n("selection.png");
		hudBatch.a(selectionMarker);
		destinationMarker = new n("destination.png");
		hudBatch.a(destinationMarker);
		heroSprite = new n("hero.png");
		victorySprite = new n("victory.png");
		hudBatch.a(victorySprite);
		defeatSprite = new n("defeat.png");
		hudBatch.a(defeatSprite);
		towerSprite = new n("tower.png");
		squadSprite = new n("squad.png");
		notificationSprite = new n("notification.png");
		// hudBatch.j comes after its last a call; relicIcon and handOfGodIcon are created after it
		// and are not added to the batch.
		hudBatch.j();
		// add building specific sprites
		if(GameConfig.buildingCount > 3) {
        	// relicIcon maps slot 3 types 10 to 14 to fountainyouth, crystalview, monster,
        	// goldthrone and handofgod. It uses the same condition as relicSprite, so for a given
        	// load both are set or both are left as they were.
        	if(buildingTypes[3] == 10) {
        		relicIcon = new n("fountainyouth.png");
        	} else if(buildingTypes[3] == 11) {
        		relicIcon = new n("crystalview.png");
        	} else if(buildingTypes[3] == 12) {
        		relicIcon = new n("monster.png");
        	} else if(buildingTypes[3] == 13) {
        		relicIcon = new n("goldthrone.png");
        	} else if(buildingTypes[3] == 14) {
        		relicIcon = new n("handofgod.png");
        	}
        }
		// handOfGodIcon is loaded on every call, whatever buildingTypes holds. With slot 3 set to
		// type 14, relicIcon and handOfGodIcon become two separate n objects built from the same
		// name.
		handOfGodIcon = new n("handofgod.png");
		
		// ---------------
		// LOAD PLAYER TEXTURES
		// ---------------
		// soldier textures
		MainActivity.setTexturePath("textures/characters/soldiers/player/");
		// The player unit strips below come from fixed player folders and do not depend on
		// faction. Only the enemy units after them vary by faction.
		blueSoldierIdleDown = new n("soldierblue_idle_down.png", 9, 1);
		blueSoldierIdleUp = new n("soldierblue_idle_up.png", 9, 1);
		blueSoldierIdleLeft = new n("soldierblue_idle_left.png", 9, 1);
		blueSoldierIdleRight = new n("soldierblue_idle_right.png", 9, 1);
		blueSoldierIdleDownRight = new n("soldierblue_idle_rightdown.png", 9, 1);
		blueSoldierIdleUpRight = new n("soldierblue_idle_rightup.png", 9, 1);
		blueSoldierIdleDownLeft = new n("soldierblue_idle_leftdown.png", 9, 1);
		blueSoldierIdleUpLeft = new n("soldierblue_idle_leftup.png", 9, 1);
		blueSoldierWalkRight = new n("soldierblue_walk_right.png", 8, 1);
		blueSoldierWalkLeft = new n("soldierblue_walk_left.png", 8, 1);
		blueSoldierWalkDown = new n("soldierblue_walk_down.png", 8, 1);
		blueSoldierWalkUp = new n("soldierblue_walk_up.png", 8, 1);
		blueSoldierWalkDownRight = new n("soldierblue_walk_downright.png", 8, 1);
		blueSoldierWalkDownLeft = new n("soldierblue_walk_downleft.png", 8, 1);
		blueSoldierWalkUpLeft = new n("soldierblue_walk_upleft.png", 8, 1);
		blueSoldierWalkUpRight = new n("soldierblue_walk_upright.png", 8, 1);
		blueSoldierRunRight = new n("soldierblue_run_right.png", 8, 1);
		blueSoldierRunLeft = new n("soldierblue_run_left.png", 8, 1);
		blueSoldierRunDown = new n("soldierblue_run_down.png", 8, 1);
		blueSoldierRunUp = new n("soldierblue_run_up.png", 8, 1);
		blueSoldierRunDownRight = new n("soldierblue_run_downright.png", 8, 1);
		blueSoldierRunDownLeft = new n("soldierblue_run_downleft.png", 8, 1);
		blueSoldierRunUpLeft = new n("soldierblue_run_upleft.png", 8, 1);
		blueSoldierRunUpRight = new n("soldierblue_run_upright.png", 8, 1);
		// Soldier attack strips take 13, more than the 8 used for walk and run and the 9 used for
		// idle, flinch and dead.
		blueSoldierAttackRight = new n("soldierblue_attack_right.png", 13, 1);
		blueSoldierAttackLeft = new n("soldierblue_attack_left.png", 13, 1);
		blueSoldierAttackDown = new n("soldierblue_attack_down.png", 13, 1);
		blueSoldierAttackUp = new n("soldierblue_attack_up.png", 13, 1);
		blueSoldierAttackDownRight = new n("soldierblue_attack_downright.png", 13, 1);
		blueSoldierAttackDownLeft = new n("soldierblue_attack_downleft.png", 13, 1);
		blueSoldierAttackUpLeft = new n("soldierblue_attack_upleft.png", 13, 1);
		blueSoldierAttackUpRight = new n("soldierblue_attack_upright.png", 13, 1);
		blueSoldierFlinchRight = new n("soldierblue_flinch_right.png", 9, 1);
		blueSoldierFlinchLeft = new n("soldierblue_flinch_left.png", 9, 1);
		blueSoldierFlinchDown = new n("soldierblue_flinch_down.png", 9, 1);
		blueSoldierFlinchUp = new n("soldierblue_flinch_up.png", 9, 1);
		blueSoldierFlinchDownRight = new n("soldierblue_flinch_downright.png", 9, 1);
		blueSoldierFlinchDownLeft = new n("soldierblue_flinch_downleft.png", 9, 1);
		blueSoldierFlinchUpLeft = new n("soldierblue_flinch_upleft.png", 9, 1);
		blueSoldierFlinchUpRight = new n("soldierblue_flinch_upright.png", 9, 1);
		blueSoldierDeadRight = new n("soldierblue_dead_right.png", 9, 1);
		blueSoldierDeadLeft = new n("soldierblue_dead_left.png", 9, 1);
		blueSoldierDeadDown = new n("soldierblue_dead_down.png", 9, 1);
		blueSoldierDeadUp = new n("soldierblue_dead_up.png", 9, 1);
		blueSoldierDeadDownRight = new n("soldierblue_dead_downright.png", 9, 1);
		blueSoldierDeadDownLeft = new n("soldierblue_dead_downleft.png", 9, 1);
		blueSoldierDeadUpLeft = new n("soldierblue_dead_upleft.png", 9, 1);
		blueSoldierDeadUpRight = new n("soldierblue_dead_upright.png", 9, 1);
		// cleric textures
		MainActivity.setTexturePath("textures/characters/clerics/player/");
		// The cleric strips are named with the cleric_ prefix under the player clerics folder. The
		// enemy cleric section later reuses exactly these names under its own folder.
		playerClericIdleDown = new n("cleric_idle_down.png", 9, 1);
		playerClericIdleUp = new n("cleric_idle_up.png", 9, 1);
		playerClericIdleLeft = new n("cleric_idle_left.png", 9, 1);
		playerClericIdleRight = new n("cleric_idle_right.png", 9, 1);
		playerClericIdleDownRight = new n("cleric_idle_rightdown.png", 9, 1);
		playerClericIdleUpRight = new n("cleric_idle_rightup.png", 9, 1);
		playerClericIdleDownLeft = new n("cleric_idle_leftdown.png", 9, 1);
		playerClericIdleUpLeft = new n("cleric_idle_leftup.png", 9, 1);
		playerClericWalkRight = new n("cleric_walk_right.png", 8, 1);
		playerClericWalkLeft = new n("cleric_walk_left.png", 8, 1);
		playerClericWalkDown = new n("cleric_walk_down.png", 8, 1);
		playerClericWalkUp = new n("cleric_walk_up.png", 8, 1);
		playerClericWalkDownLeft = new n("cleric_walk_leftdown.png",8, 1);
		playerClericWalkDownRight = new n("cleric_walk_rightdown.png", 8, 1);
		playerClericWalkUpLeft = new n("cleric_walk_leftup.png", 8, 1);
		playerClericWalkUpRight = new n("cleric_walk_rightup.png", 8, 1);
		playerClericRunRight = new n("cleric_run_right.png", 8, 1);
		playerClericRunLeft = new n("cleric_run_left.png", 8, 1);
		playerClericRunDown = new n("cleric_run_down.png", 8, 1);
		playerClericRunUp = new n("cleric_run_up.png", 8, 1);
		playerClericRunDownRight = new n("cleric_run_rightdown.png", 8, 1);
		playerClericRunDownLeft = new n("cleric_run_leftdown.png", 8, 1);
		playerClericRunUpLeft = new n("cleric_run_leftup.png", 8, 1);
		playerClericRunUpRight = new n("cleric_run_rightup.png", 8, 1);
		// The cleric attack, dead and cast strips all take 13; only idle and flinch take 9.
		playerClericAttackRight = new n("cleric_attack_right.png", 13, 1);
		playerClericAttackLeft = new n("cleric_attack_left.png", 13, 1);
		playerClericAttackDown = new n("cleric_attack_down.png", 13, 1);
		playerClericAttackUp = new n("cleric_attack_up.png", 13, 1);
		playerClericAttackDownRight = new n("cleric_attack_rightdown.png", 13, 1);
		playerClericAttackDownLeft = new n("cleric_attack_leftdown.png", 13, 1);
		playerClericAttackUpLeft = new n("cleric_attack_leftup.png", 13, 1);
		playerClericAttackUpRight = new n("cleric_attack_rightup.png", 13, 1);
		playerClericFlinchRight = new n("cleric_flinch_right.png", 9, 1);
		playerClericFlinchLeft = new n("cleric_flinch_left.png", 9, 1);
		playerClericFlinchDown = new n("cleric_flinch_down.png", 9, 1);
		playerClericFlinchUp = new n("cleric_flinch_up.png", 9, 1);
		playerClericFlinchDownRight = new n("cleric_flinch_rightdown.png", 9, 1);
		playerClericFlinchDownLeft = new n("cleric_flinch_leftdown.png", 9, 1);
		playerClericFlinchUpLeft = new n("cleric_flinch_leftup.png", 9, 1);
		playerClericFlinchUpRight = new n("cleric_flinch_rightup.png", 9, 1);
		// Cleric dead strips take 13, whereas player soldier dead strips take 9.
		playerClericDeadRight = new n("cleric_dead_right.png", 13, 1);
		playerClericDeadLeft = new n("cleric_dead_left.png", 13, 1);
		playerClericDeadDown = new n("cleric_dead_down.png", 13, 1);
		playerClericDeadUp = new n("cleric_dead_up.png", 13, 1);
		playerClericDeadDownRight = new n("cleric_dead_rightdown.png", 13, 1);
		playerClericDeadDownLeft = new n("cleric_dead_leftdown.png", 13, 1);
		playerClericDeadUpLeft = new n("cleric_dead_leftup.png", 13, 1);
		playerClericDeadUpRight = new n("cleric_dead_rightup.png", 13, 1);
		playerClericCastRight = new n("cleric_cast_right.png", 13, 1);
		playerClericCastLeft = new n("cleric_cast_left.png", 13, 1);
		playerClericCastDown = new n("cleric_cast_down.png", 13, 1);
		playerClericCastUp = new n("cleric_cast_up.png", 13, 1);
		playerClericCastDownRight = new n("cleric_cast_rightdown.png", 13, 1);
		playerClericCastDownLeft = new n("cleric_cast_leftdown.png", 13, 1);
		playerClericCastUpLeft = new n("cleric_cast_leftup.png", 13, 1);
		playerClericCastUpRight = new n("cleric_cast_rightup.png", 13, 1);
		// archer textures
		MainActivity.setTexturePath("textures/characters/archers/player/");
		// The archer strips are named under the player archers folder. The enemy archer section
		// reuses these names and counts under a faction folder.
		playerArcherIdleDown = new n("archer_idle_down.png", 9, 1);
		playerArcherIdleUp = new n("archer_idle_up.png", 9, 1);
		playerArcherIdleLeft = new n("archer_idle_left.png", 9, 1);
		playerArcherIdleRight = new n("archer_idle_right.png", 9, 1);
		playerArcherIdleDownRight = new n("archer_idle_rightdown.png", 9, 1);
		playerArcherIdleUpRight = new n("archer_idle_rightup.png", 9, 1);
		playerArcherIdleDownLeft = new n("archer_idle_leftdown.png", 9, 1);
		playerArcherIdleUpLeft = new n("archer_idle_leftup.png", 9, 1);
		playerArcherWalkRight = new n("archer_walk_right.png", 8, 1);
		playerArcherWalkLeft = new n("archer_walk_left.png", 8, 1);
		playerArcherWalkDown = new n("archer_walk_down.png", 8, 1);
		playerArcherWalkUp = new n("archer_walk_up.png", 8, 1);
		playerArcherWalkDownLeft = new n("archer_walk_leftdown.png", 8, 1);
		playerArcherWalkDownRight = new n("archer_walk_rightdown.png", 8, 1);
		playerArcherWalkUpLeft = new n("archer_walk_leftup.png", 8, 1);
		playerArcherWalkUpRight = new n("archer_walk_rightup.png", 8, 1);
		playerArcherRunRight = new n("archer_run_right.png", 8, 1);
		playerArcherRunLeft = new n("archer_run_left.png", 8, 1);
		playerArcherRunDown = new n("archer_run_down.png", 8, 1);
		playerArcherRunUp = new n("archer_run_up.png", 8, 1);
		playerArcherRunDownRight = new n("archer_run_rightdown.png", 8, 1);
		playerArcherRunDownLeft = new n("archer_run_leftdown.png", 8, 1);
		playerArcherRunUpLeft = new n("archer_run_leftup.png", 8, 1);
		playerArcherRunUpRight = new n("archer_run_rightup.png", 8, 1);
		// Archer attack strips take 12, the only place a player unit uses that value.
		playerArcherAttackRight = new n("archer_attack_right.png", 12, 1);
		playerArcherAttackLeft = new n("archer_attack_left.png", 12, 1);
		playerArcherAttackDown = new n("archer_attack_down.png", 12, 1);
		playerArcherAttackUp = new n("archer_attack_up.png", 12, 1);
		playerArcherAttackDownRight = new n("archer_attack_rightdown.png", 12, 1);
		playerArcherAttackDownLeft = new n("archer_attack_leftdown.png", 12, 1);
		playerArcherAttackUpLeft = new n("archer_attack_leftup.png", 12, 1);
		playerArcherAttackUpRight = new n("archer_attack_rightup.png", 12, 1);
		// Archer flinch strips take 8, not the 9 used by soldiers and clerics.
		playerArcherFlinchRight = new n("archer_flinch_right.png", 8, 1);
		playerArcherFlinchLeft = new n("archer_flinch_left.png", 8, 1);
		playerArcherFlinchDown = new n("archer_flinch_down.png", 8, 1);
		playerArcherFlinchUp = new n("archer_flinch_up.png", 8, 1);
		playerArcherFlinchDownRight = new n("archer_flinch_rightdown.png", 8, 1);
		playerArcherFlinchDownLeft = new n("archer_flinch_leftdown.png", 8, 1);
		playerArcherFlinchUpLeft = new n("archer_flinch_leftup.png", 8, 1);
		playerArcherFlinchUpRight = new n("archer_flinch_rightup.png", 8, 1);
		playerArcherDeadRight = new n("archer_dead_right.png", 13, 1);
		playerArcherDeadLeft = new n("archer_dead_left.png", 13, 1);
		playerArcherDeadDown = new n("archer_dead_down.png", 13, 1);
		playerArcherDeadUp = new n("archer_dead_up.png", 13, 1);
		playerArcherDeadDownRight = new n("archer_dead_rightdown.png", 13, 1);
		playerArcherDeadDownLeft = new n("archer_dead_leftdown.png", 13, 1);
		playerArcherDeadUpLeft = new n("archer_dead_leftup.png", 13, 1);
		playerArcherDeadUpRight = new n("archer_dead_rightup.png", 13, 1);
		
		// ---------------
		// LOAD ENEMY TEXTURES
		// ---------------
		// soldiers
		if(MainActivity.faction == 0) {
			MainActivity.setTexturePath("textures/characters/soldiers/AI/soldier1/");
		} else if(MainActivity.faction == 1) {
			MainActivity.setTexturePath("textures/characters/soldiers/AI/soldier2/");
		} else if(MainActivity.faction == 2) {
			MainActivity.setTexturePath("textures/characters/soldiers/AI/soldier3/");
		} else if(MainActivity.faction == 3) {
			MainActivity.setTexturePath("textures/characters/soldiers/AI/soldier4/");
		}
		// The enemy soldier folder is soldier1 to soldier4 for factions 0 to 3, and every folder
		// uses the soldierred file names. Idle strips take 9 and walk and run take 8 for every
		// faction.
		enemySoldierIdleDown = new n("soldierred_idle_down.png", 9, 1);
		enemySoldierIdleUp = new n("soldierred_idle_up.png", 9, 1);
		enemySoldierIdleLeft = new n("soldierred_idle_left.png", 9, 1);
		enemySoldierIdleRight = new n("soldierred_idle_right.png", 9, 1);
		enemySoldierIdleDownRight = new n("soldierred_idle_rightdown.png", 9, 1);
		enemySoldierIdleUpRight = new n("soldierred_idle_rightup.png", 9, 1);
		enemySoldierIdleDownLeft = new n("soldierred_idle_leftdown.png", 9, 1);
		enemySoldierIdleUpLeft = new n("soldierred_idle_leftup.png", 9, 1);
		enemySoldierWalkRight = new n("soldierred_walk_right.png", 8, 1);
		enemySoldierWalkLeft = new n("soldierred_walk_left.png", 8, 1);
		enemySoldierWalkDown = new n("soldierred_walk_down.png", 8, 1);
		enemySoldierWalkUp = new n("soldierred_walk_up.png", 8, 1);
		enemySoldierWalkDownRight = new n("soldierred_walk_downright.png", 8, 1);
		enemySoldierWalkDownLeft = new n("soldierred_walk_downleft.png", 8, 1);
		enemySoldierWalkUpLeft = new n("soldierred_walk_upleft.png", 8, 1);
		enemySoldierWalkUpRight = new n("soldierred_walk_upright.png", 8, 1);
		enemySoldierRunRight = new n("soldierred_run_right.png", 8, 1);
		enemySoldierRunLeft = new n("soldierred_run_left.png", 8, 1);
		enemySoldierRunDown = new n("soldierred_run_down.png", 8, 1);
		enemySoldierRunUp = new n("soldierred_run_up.png", 8, 1);
		enemySoldierRunDownRight = new n("soldierred_run_downright.png", 8, 1);
		enemySoldierRunDownLeft = new n("soldierred_run_downleft.png", 8, 1);
		enemySoldierRunUpLeft = new n("soldierred_run_upleft.png", 8, 1);
		enemySoldierRunUpRight = new n("soldierred_run_upright.png", 8, 1);
		// Enemy soldier attack strips take 13, or 11 for faction 2.
		int attackSoldierFrames = 13;
		if(MainActivity.faction == 2) {
			attackSoldierFrames = 11;
		}
		enemySoldierAttackRight = new n("soldierred_attack_right.png", attackSoldierFrames, 1);
		enemySoldierAttackLeft = new n("soldierred_attack_left.png", attackSoldierFrames, 1);
		enemySoldierAttackDown = new n("soldierred_attack_down.png", attackSoldierFrames, 1);
		enemySoldierAttackUp = new n("soldierred_attack_up.png", attackSoldierFrames, 1);
		enemySoldierAttackDownRight = new n("soldierred_attack_downright.png", attackSoldierFrames, 1);
		enemySoldierAttackDownLeft = new n("soldierred_attack_downleft.png", attackSoldierFrames, 1);
		enemySoldierAttackUpLeft = new n("soldierred_attack_upleft.png", attackSoldierFrames, 1);
		enemySoldierAttackUpRight = new n("soldierred_attack_upright.png", attackSoldierFrames, 1);
		// The flinch count starts at 9; faction 1 changes it to 7 and faction 2 to 8. The two ifs
		// are independent, but a faction value can match only one of them.
		int flinchSoldierFrames = 9;
		if(MainActivity.faction == 1) {
			flinchSoldierFrames = 7;
		}
		if(MainActivity.faction == 2) {
			flinchSoldierFrames = 8;
		}
		enemySoldierFlinchRight = new n("soldierred_flinch_right.png", flinchSoldierFrames, 1);
		enemySoldierFlinchLeft = new n("soldierred_flinch_left.png", flinchSoldierFrames, 1);
		enemySoldierFlinchDown = new n("soldierred_flinch_down.png", flinchSoldierFrames, 1);
		enemySoldierFlinchUp = new n("soldierred_flinch_up.png", flinchSoldierFrames, 1);
		enemySoldierFlinchDownRight = new n("soldierred_flinch_downright.png", flinchSoldierFrames, 1);
		enemySoldierFlinchDownLeft = new n("soldierred_flinch_downleft.png", flinchSoldierFrames, 1);
		enemySoldierFlinchUpLeft = new n("soldierred_flinch_upleft.png", flinchSoldierFrames, 1);
		enemySoldierFlinchUpRight = new n("soldierred_flinch_upright.png", flinchSoldierFrames, 1);
		// The dead count is 9 for faction 0 and 11 for factions 1, 2 and 3. Worked example:
		// faction 2 gives attack 11, flinch 8 and dead 11, faction 0 gives 13, 9 and 9, and idle,
		// walk and run are unchanged.
		int deadSoldierFrames = 9;
		if(MainActivity.faction == 1) {
			deadSoldierFrames = 11;
		}
		if(MainActivity.faction == 2) {
			deadSoldierFrames = 11;
		}
		if(MainActivity.faction == 3) {
			deadSoldierFrames = 11;
		}
		enemySoldierDeadRight = new n("soldierred_dead_right.png", deadSoldierFrames, 1);
		enemySoldierDeadLeft = new n("soldierred_dead_left.png", deadSoldierFrames, 1);
		enemySoldierDeadDown = new n("soldierred_dead_down.png", deadSoldierFrames, 1);
		enemySoldierDeadUp = new n("soldierred_dead_up.png", deadSoldierFrames, 1);
		enemySoldierDeadDownRight = new n("soldierred_dead_downright.png", deadSoldierFrames, 1);
		enemySoldierDeadDownLeft = new n("soldierred_dead_downleft.png", deadSoldierFrames, 1);
		enemySoldierDeadUpLeft = new n("soldierred_dead_upleft.png", deadSoldierFrames, 1);
		enemySoldierDeadUpRight = new n("soldierred_dead_upright.png", deadSoldierFrames, 1);
		// clerics
		MainActivity.setTexturePath("textures/characters/clerics/player/");
		if(MainActivity.faction == 0) {
			MainActivity.setTexturePath("textures/characters/clerics/AI/cleric1/");
		} else if(MainActivity.faction == 1) {
			MainActivity.setTexturePath("textures/characters/clerics/AI/cleric1/");
		} else if(MainActivity.faction == 2) {
			MainActivity.setTexturePath("textures/characters/clerics/AI/cleric3/");
		} else if(MainActivity.faction == 3) {
			MainActivity.setTexturePath("textures/characters/clerics/AI/cleric4/");
		}
		// The enemy cleric counts are fixed across factions: 9 for idle and flinch, 8 for walk and
		// run, and 13 for attack, dead and cast.
		enemyClericIdleDown = new n("cleric_idle_down.png", 9, 1);
		enemyClericIdleUp = new n("cleric_idle_up.png", 9, 1);
		enemyClericIdleLeft = new n("cleric_idle_left.png", 9, 1);
		enemyClericIdleRight = new n("cleric_idle_right.png", 9, 1);
		enemyClericIdleDownRight = new n("cleric_idle_rightdown.png", 9, 1);
		enemyClericIdleUpRight = new n("cleric_idle_rightup.png", 9, 1);
		enemyClericIdleDownLeft = new n("cleric_idle_leftdown.png", 9, 1);
		enemyClericIdleUpLeft = new n("cleric_idle_leftup.png", 9, 1);
		enemyClericWalkRight = new n("cleric_walk_right.png", 8, 1);
		enemyClericWalkLeft = new n("cleric_walk_left.png", 8, 1);
		enemyClericWalkDown = new n("cleric_walk_down.png", 8, 1);
		enemyClericWalkUp = new n("cleric_walk_up.png", 8, 1);
		enemyClericWalkDownLeft = new n("cleric_walk_leftdown.png",8, 1);
		enemyClericWalkDownRight = new n("cleric_walk_rightdown.png", 8, 1);
		enemyClericWalkUpLeft = new n("cleric_walk_leftup.png", 8, 1);
		enemyClericWalkUpRight = new n("cleric_walk_rightup.png", 8, 1);
		enemyClericRunRight = new n("cleric_run_right.png", 8, 1);
		enemyClericRunLeft = new n("cleric_run_left.png", 8, 1);
		enemyClericRunDown = new n("cleric_run_down.png", 8, 1);
		enemyClericRunUp = new n("cleric_run_up.png", 8, 1);
		enemyClericRunDownRight = new n("cleric_run_rightdown.png", 8, 1);
		enemyClericRunDownLeft = new n("cleric_run_leftdown.png", 8, 1);
		enemyClericRunUpLeft = new n("cleric_run_leftup.png", 8, 1);
		enemyClericRunUpRight = new n("cleric_run_rightup.png", 8, 1);
		enemyClericAttackRight = new n("cleric_attack_right.png", 13, 1);
		enemyClericAttackLeft = new n("cleric_attack_left.png", 13, 1);
		enemyClericAttackDown = new n("cleric_attack_down.png", 13, 1);
		enemyClericAttackUp = new n("cleric_attack_up.png", 13, 1);
		enemyClericAttackDownRight = new n("cleric_attack_rightdown.png", 13, 1);
		enemyClericAttackDownLeft = new n("cleric_attack_leftdown.png", 13, 1);
		enemyClericAttackUpLeft = new n("cleric_attack_leftup.png", 13, 1);
		enemyClericAttackUpRight = new n("cleric_attack_rightup.png", 13, 1);
		enemyClericFlinchRight = new n("cleric_flinch_right.png", 9, 1);
		enemyClericFlinchLeft = new n("cleric_flinch_left.png", 9, 1);
		enemyClericFlinchDown = new n("cleric_flinch_down.png", 9, 1);
		enemyClericFlinchUp = new n("cleric_flinch_up.png", 9, 1);
		enemyClericFlinchDownRight = new n("cleric_flinch_rightdown.png", 9, 1);
		enemyClericFlinchDownLeft = new n("cleric_flinch_leftdown.png", 9, 1);
		enemyClericFlinchUpLeft = new n("cleric_flinch_leftup.png", 9, 1);
		enemyClericFlinchUpRight = new n("cleric_flinch_rightup.png", 9, 1);
		enemyClericDeadRight = new n("cleric_dead_right.png", 13, 1);
		enemyClericDeadLeft = new n("cleric_dead_left.png", 13, 1);
		enemyClericDeadDown = new n("cleric_dead_down.png", 13, 1);
		enemyClericDeadUp = new n("cleric_dead_up.png", 13, 1);
		enemyClericDeadDownRight = new n("cleric_dead_rightdown.png", 13, 1);
		enemyClericDeadDownLeft = new n("cleric_dead_leftdown.png", 13, 1);
		enemyClericDeadUpLeft = new n("cleric_dead_leftup.png", 13, 1);
		enemyClericDeadUpRight = new n("cleric_dead_rightup.png", 13, 1);
		enemyClericCastRight = new n("cleric_cast_right.png", 13, 1);
		enemyClericCastLeft = new n("cleric_cast_left.png", 13, 1);
		enemyClericCastDown = new n("cleric_cast_down.png", 13, 1);
		enemyClericCastUp = new n("cleric_cast_up.png", 13, 1);
		enemyClericCastDownRight = new n("cleric_cast_rightdown.png", 13, 1);
		enemyClericCastDownLeft = new n("cleric_cast_leftdown.png", 13, 1);
		enemyClericCastUpLeft = new n("cleric_cast_leftup.png", 13, 1);
		enemyClericCastUpRight = new n("cleric_cast_rightup.png", 13, 1);
		// archers
		if(MainActivity.faction == 0) {
			MainActivity.setTexturePath("textures/characters/archers/AI/archer1/");
		} else if(MainActivity.faction == 1) {
			MainActivity.setTexturePath("textures/characters/archers/AI/archer1/");
		} else if(MainActivity.faction == 2) {
			MainActivity.setTexturePath("textures/characters/archers/AI/archer3/");
		} else if(MainActivity.faction == 3) {
			MainActivity.setTexturePath("textures/characters/archers/AI/archer4/");
		}
		// Factions 0 and 1 share the archer1 folder, and factions 2 and 3 use archer3 and archer4.
		// The counts here are the same for every faction and match the player archers: 9 for idle,
		// 8 for walk, run and flinch, 12 for attack and 13 for dead.
		enemyArcherIdleDown = new n("archer_idle_down.png", 9, 1);
		enemyArcherIdleUp = new n("archer_idle_up.png", 9, 1);
		enemyArcherIdleLeft = new n("archer_idle_left.png", 9, 1);
		enemyArcherIdleRight = new n("archer_idle_right.png", 9, 1);
		enemyArcherIdleDownRight = new n("archer_idle_rightdown.png", 9, 1);
		enemyArcherIdleUpRight = new n("archer_idle_rightup.png", 9, 1);
		enemyArcherIdleDownLeft = new n("archer_idle_leftdown.png", 9, 1);
		enemyArcherIdleUpLeft = new n("archer_idle_leftup.png", 9, 1);
		enemyArcherWalkRight = new n("archer_walk_right.png", 8, 1);
		enemyArcherWalkLeft = new n("archer_walk_left.png", 8, 1);
		enemyArcherWalkDown = new n("archer_walk_down.png", 8, 1);
		enemyArcherWalkUp = new n("archer_walk_up.png", 8, 1);
		enemyArcherWalkDownLeft = new n("archer_walk_leftdown.png",8, 1);
		enemyArcherWalkDownRight = new n("archer_walk_rightdown.png", 8, 1);
		enemyArcherWalkUpLeft = new n("archer_walk_leftup.png", 8, 1);
		enemyArcherWalkUpRight = new n("archer_walk_rightup.png", 8, 1);
		enemyArcherRunRight = new n("archer_run_right.png", 8, 1);
		enemyArcherRunLeft = new n("archer_run_left.png", 8, 1);
		enemyArcherRunDown = new n("archer_run_down.png", 8, 1);
		enemyArcherRunUp = new n("archer_run_up.png", 8, 1);
		enemyArcherRunDownRight = new n("archer_run_rightdown.png", 8, 1);
		enemyArcherRunDownLeft = new n("archer_run_leftdown.png", 8, 1);
		enemyArcherRunUpLeft = new n("archer_run_leftup.png", 8, 1);
		enemyArcherRunUpRight = new n("archer_run_rightup.png", 8, 1);
		// Enemy archer attack strips take 12 and dead strips take 13, as for the player archers.
		enemyArcherAttackRight = new n("archer_attack_right.png", 12, 1);
		enemyArcherAttackLeft = new n("archer_attack_left.png", 12, 1);
		enemyArcherAttackDown = new n("archer_attack_down.png", 12, 1);
		enemyArcherAttackUp = new n("archer_attack_up.png", 12, 1);
		enemyArcherAttackDownRight = new n("archer_attack_rightdown.png", 12, 1);
		enemyArcherAttackDownLeft = new n("archer_attack_leftdown.png", 12, 1);
		enemyArcherAttackUpLeft = new n("archer_attack_leftup.png", 12, 1);
		enemyArcherAttackUpRight = new n("archer_attack_rightup.png", 12, 1);
		enemyArcherFlinchRight = new n("archer_flinch_right.png", 8, 1);
		enemyArcherFlinchLeft = new n("archer_flinch_left.png", 8, 1);
		enemyArcherFlinchDown = new n("archer_flinch_down.png", 8, 1);
		enemyArcherFlinchUp = new n("archer_flinch_up.png", 8, 1);
		enemyArcherFlinchDownRight = new n("archer_flinch_rightdown.png", 8, 1);
		enemyArcherFlinchDownLeft = new n("archer_flinch_leftdown.png", 8, 1);
		enemyArcherFlinchUpLeft = new n("archer_flinch_leftup.png", 8, 1);
		enemyArcherFlinchUpRight = new n("archer_flinch_rightup.png", 8, 1);
		enemyArcherDeadRight = new n("archer_dead_right.png", 13, 1);
		enemyArcherDeadLeft = new n("archer_dead_left.png", 13, 1);
		enemyArcherDeadDown = new n("archer_dead_down.png", 13, 1);
		enemyArcherDeadUp = new n("archer_dead_up.png", 13, 1);
		enemyArcherDeadDownRight = new n("archer_dead_rightdown.png", 13, 1);
		enemyArcherDeadDownLeft = new n("archer_dead_leftdown.png", 13, 1);
		enemyArcherDeadUpLeft = new n("archer_dead_leftup.png", 13, 1);
		enemyArcherDeadUpRight = new n("archer_dead_rightup.png", 13, 1);
		
		// monsters
		 int monsterDeadFrames = 0;
		 // The monster counts come from EnemyList.monsterType. Type 0 uses the monster1 folder
		 // with dead 17 and attack 13, type 1 uses monster2 with 13 and 13, and type 2 uses
		 // monster3 with 12 and 9.
		 int monsterAttackFrames = 13;
		if(EnemyList.monsterType == 0) {
			monsterDeadFrames = 17;
			monsterAttackFrames = 13;
			MainActivity.setTexturePath("textures/characters/monsters/monster1/");
		} else if(EnemyList.monsterType == 1) {
			monsterDeadFrames = 13;
			monsterAttackFrames = 13;
			MainActivity.setTexturePath("textures/characters/monsters/monster2/");
		} else if(EnemyList.monsterType == 2) {
			monsterDeadFrames = 12;
			monsterAttackFrames = 9;
			MainActivity.setTexturePath("textures/characters/monsters/monster3/");
		}
		// The monster idle and flinch strips take 9 and the walk and run strips take 8, whatever
		// the monster type.
		monsterSet1IdleRight = new n("monster_idle_right.png", 9, 1);
		monsterSet1IdleLeft = new n("monster_idle_left.png", 9, 1);
		monsterSet1IdleDown = new n("monster_idle_down.png", 9, 1);
		monsterSet1IdleUp = new n("monster_idle_up.png", 9, 1);
		monsterSet1IdleDownRight = new n("monster_idle_downright.png", 9, 1);
		monsterSet1IdleDownLeft = new n("monster_idle_downleft.png", 9, 1);
		monsterSet1IdleUpLeft = new n("monster_idle_upleft.png", 9, 1);
		monsterSet1IdleUpRight = new n("monster_idle_upright.png", 9, 1);
		monsterSet1WalkRight = new n("monster_walk_right.png", 8, 1);
		monsterSet1WalkLeft = new n("monster_walk_left.png", 8, 1);
		monsterSet1WalkDown = new n("monster_walk_down.png", 8, 1);
		monsterSet1WalkUp = new n("monster_walk_up.png", 8, 1);
		monsterSet1WalkDownRight = new n("monster_walk_downright.png", 8, 1);
		monsterSet1WalkDownLeft = new n("monster_walk_downleft.png", 8, 1);
		monsterSet1WalkUpLeft = new n("monster_walk_upleft.png", 8, 1);
		monsterSet1WalkUpRight = new n("monster_walk_upright.png", 8, 1);
		// Type 0 fills the Run set from its walk strips. Every other type, unrecognised ones
		// included, uses run strips.
		if(EnemyList.monsterType == 0) {
			monsterSet1RunRight = new n("monster_walk_right.png", 8, 1);
			monsterSet1RunLeft = new n("monster_walk_left.png", 8, 1);
			monsterSet1RunDown = new n("monster_walk_down.png", 8, 1);
			monsterSet1RunUp = new n("monster_walk_up.png", 8, 1);
			monsterSet1RunDownRight = new n("monster_walk_downright.png", 8, 1);
			monsterSet1RunDownLeft = new n("monster_walk_downleft.png", 8, 1);
			monsterSet1RunUpLeft = new n("monster_walk_upleft.png", 8, 1);
			monsterSet1RunUpRight = new n("monster_walk_upright.png", 8, 1);
		} else {
			monsterSet1RunRight = new n("monster_run_right.png", 8, 1);
			monsterSet1RunLeft = new n("monster_run_left.png", 8, 1);
			monsterSet1RunDown = new n("monster_run_down.png", 8, 1);
			monsterSet1RunUp = new n("monster_run_up.png", 8, 1);
			monsterSet1RunDownRight = new n("monster_run_downright.png", 8, 1);
			monsterSet1RunDownLeft = new n("monster_run_downleft.png", 8, 1);
			monsterSet1RunUpLeft = new n("monster_run_upleft.png", 8, 1);
			monsterSet1RunUpRight = new n("monster_run_upright.png", 8, 1);
		}
		// Only the attack and dead strips use the counts chosen above. For example, monsterType 2
		// gives attack strips 9 and dead strips 12.
		monsterSet1AttackRight = new n("monster_attack_right.png", monsterAttackFrames, 1);
		monsterSet1AttackLeft = new n("monster_attack_left.png", monsterAttackFrames, 1);
		monsterSet1AttackDown = new n("monster_attack_down.png", monsterAttackFrames, 1);
		monsterSet1AttackUp = new n("monster_attack_up.png", monsterAttackFrames, 1);
		monsterSet1AttackDownRight = new n("monster_attack_downright.png", monsterAttackFrames, 1);
		monsterSet1AttackDownLeft = new n("monster_attack_downleft.png", monsterAttackFrames, 1);
		monsterSet1AttackUpLeft = new n("monster_attack_upleft.png", monsterAttackFrames, 1);
		monsterSet1AttackUpRight = new n("monster_attack_upright.png", monsterAttackFrames, 1);
		monsterSet1FlinchRight = new n("monster_flinch_right.png", 9, 1);
		monsterSet1FlinchLeft = new n("monster_flinch_left.png", 9, 1);
		monsterSet1FlinchDown = new n("monster_flinch_down.png", 9, 1);
		monsterSet1FlinchUp = new n("monster_flinch_up.png", 9, 1);
		monsterSet1FlinchDownRight = new n("monster_flinch_downright.png", 9, 1);
		monsterSet1FlinchDownLeft = new n("monster_flinch_downleft.png", 9, 1);
		monsterSet1FlinchUpLeft = new n("monster_flinch_upleft.png", 9, 1);
		monsterSet1FlinchUpRight = new n("monster_flinch_upright.png", 9, 1);
		// For monsterType 0 the dead strips take 17, the largest count any character strip in this
		// method uses.
		monsterSet1DeadRight = new n("monster_dead_right.png", monsterDeadFrames, 1);
		monsterSet1DeadLeft = new n("monster_dead_left.png", monsterDeadFrames, 1);
		monsterSet1DeadDown = new n("monster_dead_down.png", monsterDeadFrames, 1);
		monsterSet1DeadUp = new n("monster_dead_up.png", monsterDeadFrames, 1);
		monsterSet1DeadDownRight = new n("monster_dead_downright.png", monsterDeadFrames, 1);
		monsterSet1DeadDownLeft = new n("monster_dead_downleft.png", monsterDeadFrames, 1);
		monsterSet1DeadUpLeft = new n("monster_dead_upleft.png", monsterDeadFrames, 1);
		monsterSet1DeadUpRight = new n("monster_dead_upright.png", monsterDeadFrames, 1);
		// an unknown second monster type keeps the first type's frame counts
		if(EnemyList.monsterTypeAlt == 0) {
			monsterDeadFrames = 17;
			monsterAttackFrames = 13;
			MainActivity.setTexturePath("textures/characters/monsters/monster1/");
		} else if(EnemyList.monsterTypeAlt == 1) {
			monsterDeadFrames = 13;
			monsterAttackFrames = 13;
			MainActivity.setTexturePath("textures/characters/monsters/monster2/");
		} else if(EnemyList.monsterTypeAlt == 2) {
			monsterDeadFrames = 12;
			monsterAttackFrames = 9;
			MainActivity.setTexturePath("textures/characters/monsters/monster3/");
		}
		// Set 2 takes its folder from monsterTypeAlt, and its idle, walk and flinch strips take
		// the same fixed counts as set 1.
		monsterSet2IdleRight = new n("monster_idle_right.png", 9, 1);
		monsterSet2IdleLeft = new n("monster_idle_left.png", 9, 1);
		monsterSet2IdleDown = new n("monster_idle_down.png", 9, 1);
		monsterSet2IdleUp = new n("monster_idle_up.png", 9, 1);
		monsterSet2IdleDownRight = new n("monster_idle_downright.png", 9, 1);
		monsterSet2IdleDownLeft = new n("monster_idle_downleft.png", 9, 1);
		monsterSet2IdleUpLeft = new n("monster_idle_upleft.png", 9, 1);
		monsterSet2IdleUpRight = new n("monster_idle_upright.png", 9, 1);
		monsterSet2WalkRight = new n("monster_walk_right.png", 8, 1);
		monsterSet2WalkLeft = new n("monster_walk_left.png", 8, 1);
		monsterSet2WalkDown = new n("monster_walk_down.png", 8, 1);
		monsterSet2WalkUp = new n("monster_walk_up.png", 8, 1);
		monsterSet2WalkDownRight = new n("monster_walk_downright.png", 8, 1);
		monsterSet2WalkDownLeft = new n("monster_walk_downleft.png", 8, 1);
		monsterSet2WalkUpLeft = new n("monster_walk_upleft.png", 8, 1);
		monsterSet2WalkUpRight = new n("monster_walk_upright.png", 8, 1);
		// Set 2 follows the same walk-for-run rule as set 1, keyed on monsterTypeAlt. Example:
		// with monsterType 0 and monsterTypeAlt 1, set 1's run fields use the walk strips from
		// monster1, while set 2's run fields use the run strips from monster2.
		if(EnemyList.monsterTypeAlt == 0) {
			monsterSet2RunRight = new n("monster_walk_right.png", 8, 1);
			monsterSet2RunLeft = new n("monster_walk_left.png", 8, 1);
			monsterSet2RunDown = new n("monster_walk_down.png", 8, 1);
			monsterSet2RunUp = new n("monster_walk_up.png", 8, 1);
			monsterSet2RunDownRight = new n("monster_walk_downright.png", 8, 1);
			monsterSet2RunDownLeft = new n("monster_walk_downleft.png", 8, 1);
			monsterSet2RunUpLeft = new n("monster_walk_upleft.png", 8, 1);
			monsterSet2RunUpRight = new n("monster_walk_upright.png", 8, 1);
		} else {
			monsterSet2RunRight = new n("monster_run_right.png", 8, 1);
			monsterSet2RunLeft = new n("monster_run_left.png", 8, 1);
			monsterSet2RunDown = new n("monster_run_down.png", 8, 1);
			monsterSet2RunUp = new n("monster_run_up.png", 8, 1);
			monsterSet2RunDownRight = new n("monster_run_downright.png", 8, 1);
			monsterSet2RunDownLeft = new n("monster_run_downleft.png", 8, 1);
			monsterSet2RunUpLeft = new n("monster_run_upleft.png", 8, 1);
			monsterSet2RunUpRight = new n("monster_run_upright.png", 8, 1);
		}
		// Set 2 attack and dead strips use the counts chosen for monsterTypeAlt, so the two sets
		// can differ. Example: monsterType 0 with monsterTypeAlt 2 gives set 1 dead 17 and set 2
		// dead 12.
		monsterSet2AttackRight = new n("monster_attack_right.png", monsterAttackFrames, 1);
		monsterSet2AttackLeft = new n("monster_attack_left.png", monsterAttackFrames, 1);
		monsterSet2AttackDown = new n("monster_attack_down.png", monsterAttackFrames, 1);
		monsterSet2AttackUp = new n("monster_attack_up.png", monsterAttackFrames, 1);
		monsterSet2AttackDownRight = new n("monster_attack_downright.png", monsterAttackFrames, 1);
		monsterSet2AttackDownLeft = new n("monster_attack_downleft.png", monsterAttackFrames, 1);
		monsterSet2AttackUpLeft = new n("monster_attack_upleft.png", monsterAttackFrames, 1);
		monsterSet2AttackUpRight = new n("monster_attack_upright.png", monsterAttackFrames, 1);
		monsterSet2FlinchRight = new n("monster_flinch_right.png", 9, 1);
		monsterSet2FlinchLeft = new n("monster_flinch_left.png", 9, 1);
		monsterSet2FlinchDown = new n("monster_flinch_down.png", 9, 1);
		monsterSet2FlinchUp = new n("monster_flinch_up.png", 9, 1);
		monsterSet2FlinchDownRight = new n("monster_flinch_downright.png", 9, 1);
		monsterSet2FlinchDownLeft = new n("monster_flinch_downleft.png", 9, 1);
		monsterSet2FlinchUpLeft = new n("monster_flinch_upleft.png", 9, 1);
		monsterSet2FlinchUpRight = new n("monster_flinch_upright.png", 9, 1);
		monsterSet2DeadRight = new n("monster_dead_right.png", monsterDeadFrames, 1);
		monsterSet2DeadLeft = new n("monster_dead_left.png", monsterDeadFrames, 1);
		monsterSet2DeadDown = new n("monster_dead_down.png", monsterDeadFrames, 1);
		monsterSet2DeadUp = new n("monster_dead_up.png", monsterDeadFrames, 1);
		monsterSet2DeadDownRight = new n("monster_dead_downright.png", monsterDeadFrames, 1);
		monsterSet2DeadDownLeft = new n("monster_dead_downleft.png", monsterDeadFrames, 1);
		monsterSet2DeadUpLeft = new n("monster_dead_upleft.png", monsterDeadFrames, 1);
		monsterSet2DeadUpRight = new n("monster_dead_upright.png", monsterDeadFrames, 1);
		
		// heroes
		int heroDeadFrames = 0;
		int heroAttackFrames = 0;
		int heroFlinchFrames = 0;
		int heroIdleFrames = 0;
		// heroTypes[0] is read on every call, whatever heroCount holds, so the array must have at
		// least one element.
		if(ViewState.heroTypes[0] == 0) {
			heroDeadFrames = 9;
			heroAttackFrames = 11;
			heroFlinchFrames = 9;
			heroIdleFrames = 8;
			MainActivity.setTexturePath("textures/characters/heros/hero1/");
		} else if(ViewState.heroTypes[0] == 1) {
			heroDeadFrames = 11;
			heroAttackFrames = 13;
			heroFlinchFrames = 9;
			heroIdleFrames = 9;
			MainActivity.setTexturePath("textures/characters/heros/hero2/");
		} else if(ViewState.heroTypes[0] == 2) {
			heroDeadFrames = 9;
			heroAttackFrames = 13;
			heroFlinchFrames = 9;
			heroIdleFrames = 9;
			MainActivity.setTexturePath("textures/characters/heros/hero3/");
		} else if(ViewState.heroTypes[0] == 3) {
			heroDeadFrames = 9;
			heroAttackFrames = 13;
			heroFlinchFrames = 7;
			heroIdleFrames = 7;
			MainActivity.setTexturePath("textures/characters/heros/hero4/");
		}
		// The idle strips use the per-type idle count, for example 8 for hero type 0 and 7 for
		// type 3.
		heroOneIdleRight = new n("hero_idle_right.png", heroIdleFrames, 1);
		heroOneIdleLeft = new n("hero_idle_left.png", heroIdleFrames, 1);
		heroOneIdleDown = new n("hero_idle_down.png", heroIdleFrames, 1);
		heroOneIdleUp = new n("hero_idle_up.png", heroIdleFrames, 1);
		heroOneIdleDownRight = new n("hero_idle_downright.png", heroIdleFrames, 1);
		heroOneIdleDownLeft = new n("hero_idle_downleft.png", heroIdleFrames, 1);
		heroOneIdleUpLeft = new n("hero_idle_upleft.png", heroIdleFrames, 1);
		heroOneIdleUpRight = new n("hero_idle_upright.png", heroIdleFrames, 1);
		// The hero walk strips take a fixed 8 for every type, and the run fields below reuse
		// several of these same walk file names.
		heroOneWalkRight = new n("hero_walk_right.png", 8, 1);
		heroOneWalkLeft = new n("hero_walk_left.png", 8, 1);
		heroOneWalkDown = new n("hero_walk_down.png", 8, 1);
		heroOneWalkUp = new n("hero_walk_up.png", 8, 1);
		heroOneWalkDownRight = new n("hero_walk_downright.png", 8, 1);
		heroOneWalkDownLeft = new n("hero_walk_downleft.png", 8, 1);
		heroOneWalkUpLeft = new n("hero_walk_upleft.png", 8, 1);
		heroOneWalkUpRight = new n("hero_walk_upright.png", 8, 1);
		// Type 1 fills all eight Run fields from walk strips. Every other type takes run strips
		// for the four straight directions and walk strips for the four diagonals.
		if(ViewState.heroTypes[0] == 1) {
			heroOneRunRight = new n("hero_walk_right.png", 8, 1);
			heroOneRunLeft = new n("hero_walk_left.png", 8, 1);
			heroOneRunDown = new n("hero_walk_down.png", 8, 1);
			heroOneRunUp = new n("hero_walk_up.png", 8, 1);
			heroOneRunDownRight = new n("hero_walk_downright.png", 8, 1);
			heroOneRunDownLeft = new n("hero_walk_downleft.png", 8, 1);
			heroOneRunUpLeft = new n("hero_walk_upleft.png", 8, 1);
			heroOneRunUpRight = new n("hero_walk_upright.png", 8, 1);
		} else {
			heroOneRunRight = new n("hero_run_right.png", 8, 1);
			heroOneRunLeft = new n("hero_run_left.png", 8, 1);
			heroOneRunDown = new n("hero_run_down.png", 8, 1);
			heroOneRunUp = new n("hero_run_up.png", 8, 1);
			heroOneRunDownRight = new n("hero_walk_downright.png", 8, 1);
			heroOneRunDownLeft = new n("hero_walk_downleft.png", 8, 1);
			heroOneRunUpLeft = new n("hero_walk_upleft.png", 8, 1);
			heroOneRunUpRight = new n("hero_walk_upright.png", 8, 1);
		}
		// The attack, flinch and dead strips use the table values. Example: hero type 3 gives
		// attack 13, flinch 7 and dead 9.
		heroOneAttackRight = new n("hero_attack_right.png", heroAttackFrames, 1);
		heroOneAttackLeft = new n("hero_attack_left.png", heroAttackFrames, 1);
		heroOneAttackDown = new n("hero_attack_down.png", heroAttackFrames, 1);
		heroOneAttackUp = new n("hero_attack_up.png", heroAttackFrames, 1);
		heroOneAttackDownRight = new n("hero_attack_downright.png", heroAttackFrames, 1);
		heroOneAttackDownLeft = new n("hero_attack_downleft.png", heroAttackFrames, 1);
		heroOneAttackUpLeft = new n("hero_attack_upleft.png", heroAttackFrames, 1);
		heroOneAttackUpRight = new n("hero_attack_upright.png", heroAttackFrames, 1);
		heroOneFlinchRight = new n("hero_flinch_right.png", heroFlinchFrames, 1);
		heroOneFlinchLeft = new n("hero_flinch_left.png", heroFlinchFrames, 1);
		heroOneFlinchDown = new n("hero_flinch_down.png", heroFlinchFrames, 1);
		heroOneFlinchUp = new n("hero_flinch_up.png", heroFlinchFrames, 1);
		heroOneFlinchDownRight = new n("hero_flinch_downright.png", heroFlinchFrames, 1);
		heroOneFlinchDownLeft = new n("hero_flinch_downleft.png", heroFlinchFrames, 1);
		heroOneFlinchUpLeft = new n("hero_flinch_upleft.png", heroFlinchFrames, 1);
		heroOneFlinchUpRight = new n("hero_flinch_upright.png", heroFlinchFrames, 1);
		heroOneDeadRight = new n("hero_dead_right.png", heroDeadFrames, 1);
		heroOneDeadLeft = new n("hero_dead_left.png", heroDeadFrames, 1);
		heroOneDeadDown = new n("hero_dead_down.png", heroDeadFrames, 1);
		heroOneDeadUp = new n("hero_dead_up.png", heroDeadFrames, 1);
		heroOneDeadDownRight = new n("hero_dead_downright.png", heroDeadFrames, 1);
		heroOneDeadDownLeft = new n("hero_dead_downleft.png", heroDeadFrames, 1);
		heroOneDeadUpLeft = new n("hero_dead_upleft.png", heroDeadFrames, 1);
		heroOneDeadUpRight = new n("hero_dead_upright.png", heroDeadFrames, 1);
		 // The four counts are reset to 0 before hero two, so hero two's values come only from its
		 // own heroTypes entry and never from hero one's.
		 heroDeadFrames = 0;
		 heroAttackFrames = 0;
		 heroFlinchFrames = 0;
		 heroIdleFrames = 0;
		// heroTypes[1] is read only inside this check. With a single hero, every heroTwo field
		// keeps what it held before this call, and a one-element heroTypes array is never indexed
		// at 1.
		if(ViewState.heroCount > 1) {
			if(ViewState.heroTypes[1] == 0) {
				heroDeadFrames = 9;
				heroAttackFrames = 11;
				heroFlinchFrames = 9;
				heroIdleFrames = 8;
				MainActivity.setTexturePath("textures/characters/heros/hero1/");
			} else if(ViewState.heroTypes[1] == 1) {
				heroDeadFrames = 11;
				heroAttackFrames = 13;
				heroFlinchFrames = 9;
				heroIdleFrames = 9;
				MainActivity.setTexturePath("textures/characters/heros/hero2/");
			} else if(ViewState.heroTypes[1] == 2) {
				heroDeadFrames = 9;
				heroAttackFrames = 13;
				heroFlinchFrames = 9;
				heroIdleFrames = 9;
				MainActivity.setTexturePath("textures/characters/heros/hero3/");
			} else if(ViewState.heroTypes[1] == 3) {
				heroDeadFrames = 9;
				heroAttackFrames = 13;
				heroFlinchFrames = 7;
				heroIdleFrames = 7;
				MainActivity.setTexturePath("textures/characters/heros/hero4/");
			}
			// Hero two uses the same hero_ file names as hero one, so the folder chosen by
			// heroTypes[1] alone decides which hero is loaded. With two heroes of the same type,
			// both sets are built from the same files.
			heroTwoIdleRight = new n("hero_idle_right.png", heroIdleFrames, 1);
			heroTwoIdleLeft = new n("hero_idle_left.png", heroIdleFrames, 1);
			heroTwoIdleDown = new n("hero_idle_down.png", heroIdleFrames, 1);
			heroTwoIdleUp = new n("hero_idle_up.png", heroIdleFrames, 1);
			heroTwoIdleDownRight = new n("hero_idle_downright.png", heroIdleFrames, 1);
			heroTwoIdleDownLeft = new n("hero_idle_downleft.png", heroIdleFrames, 1);
			heroTwoIdleUpLeft = new n("hero_idle_upleft.png", heroIdleFrames, 1);
			heroTwoIdleUpRight = new n("hero_idle_upright.png", heroIdleFrames, 1);
			heroTwoWalkRight = new n("hero_walk_right.png", 8, 1);
			heroTwoWalkLeft = new n("hero_walk_left.png", 8, 1);
			heroTwoWalkDown = new n("hero_walk_down.png", 8, 1);
			heroTwoWalkUp = new n("hero_walk_up.png", 8, 1);
			heroTwoWalkDownRight = new n("hero_walk_downright.png", 8, 1);
			heroTwoWalkDownLeft = new n("hero_walk_downleft.png", 8, 1);
			heroTwoWalkUpLeft = new n("hero_walk_upleft.png", 8, 1);
			heroTwoWalkUpRight = new n("hero_walk_upright.png", 8, 1);
			// Hero two follows the same run rule as hero one, keyed on heroTypes[1]: type 1 takes
			// walk strips for all eight directions, and any other type takes run strips for the
			// straight directions and walk strips for the diagonals.
			if(ViewState.heroTypes[1] == 1) {
				heroTwoRunRight = new n("hero_walk_right.png", 8, 1);
				heroTwoRunLeft = new n("hero_walk_left.png", 8, 1);
				heroTwoRunDown = new n("hero_walk_down.png", 8, 1);
				heroTwoRunUp = new n("hero_walk_up.png", 8, 1);
				heroTwoRunDownRight = new n("hero_walk_downright.png", 8, 1);
				heroTwoRunDownLeft = new n("hero_walk_downleft.png", 8, 1);
				heroTwoRunUpLeft = new n("hero_walk_upleft.png", 8, 1);
				heroTwoRunUpRight = new n("hero_walk_upright.png", 8, 1);
			} else {
				heroTwoRunRight = new n("hero_run_right.png", 8, 1);
				heroTwoRunLeft = new n("hero_run_left.png", 8, 1);
				heroTwoRunDown = new n("hero_run_down.png", 8, 1);
				heroTwoRunUp = new n("hero_run_up.png", 8, 1);
				heroTwoRunDownRight = new n("hero_walk_downright.png", 8, 1);
				heroTwoRunDownLeft = new n("hero_walk_downleft.png", 8, 1);
				heroTwoRunUpLeft = new n("hero_walk_upleft.png", 8, 1);
				heroTwoRunUpRight = new n("hero_walk_upright.png", 8, 1);
			}
			// Hero two's attack, flinch and dead strips take the counts chosen for heroTypes[1].
			heroTwoAttackRight = new n("hero_attack_right.png", heroAttackFrames, 1);
			heroTwoAttackLeft = new n("hero_attack_left.png", heroAttackFrames, 1);
			heroTwoAttackDown = new n("hero_attack_down.png", heroAttackFrames, 1);
			heroTwoAttackUp = new n("hero_attack_up.png", heroAttackFrames, 1);
			heroTwoAttackDownRight = new n("hero_attack_downright.png", heroAttackFrames, 1);
			heroTwoAttackDownLeft = new n("hero_attack_downleft.png", heroAttackFrames, 1);
			heroTwoAttackUpLeft = new n("hero_attack_upleft.png", heroAttackFrames, 1);
			heroTwoAttackUpRight = new n("hero_attack_upright.png", heroAttackFrames, 1);
			heroTwoFlinchRight = new n("hero_flinch_right.png", heroFlinchFrames, 1);
			heroTwoFlinchLeft = new n("hero_flinch_left.png", heroFlinchFrames, 1);
			heroTwoFlinchDown = new n("hero_flinch_down.png", heroFlinchFrames, 1);
			heroTwoFlinchUp = new n("hero_flinch_up.png", heroFlinchFrames, 1);
			heroTwoFlinchDownRight = new n("hero_flinch_downright.png", heroFlinchFrames, 1);
			heroTwoFlinchDownLeft = new n("hero_flinch_downleft.png", heroFlinchFrames, 1);
			heroTwoFlinchUpLeft = new n("hero_flinch_upleft.png", heroFlinchFrames, 1);
			heroTwoFlinchUpRight = new n("hero_flinch_upright.png", heroFlinchFrames, 1);
			heroTwoDeadRight = new n("hero_dead_right.png", heroDeadFrames, 1);
			heroTwoDeadLeft = new n("hero_dead_left.png", heroDeadFrames, 1);
			heroTwoDeadDown = new n("hero_dead_down.png", heroDeadFrames, 1);
			heroTwoDeadUp = new n("hero_dead_up.png", heroDeadFrames, 1);
			heroTwoDeadDownRight = new n("hero_dead_downright.png", heroDeadFrames, 1);
			heroTwoDeadDownLeft = new n("hero_dead_downleft.png", heroDeadFrames, 1);
			heroTwoDeadUpLeft = new n("hero_dead_upleft.png", heroDeadFrames, 1);
			heroTwoDeadUpRight = new n("hero_dead_upright.png", heroDeadFrames, 1);
		}
		
		// ---------------
		// LOAD CHARACTER HUD TEXTURES
		// ---------------
		MainActivity.setTexturePath("textures/characters/");
		// healthIcon and xpIcon are named under textures/characters/, not under textures/HUD/ like
		// the other HUD icons. release nulls both.
		healthIcon = new n("health.png");
		MainActivity.setTexturePath("textures/characters/");
		xpIcon = new n("xp.png");
		
		// ---------
		// EFFECTS
		// ---------
		MainActivity.setTexturePath("textures/effects/");
		// castleFlames is named under textures/effects/, and then the path switches to
		// textures/characters/ just for the blood strip.
		castleFlames = new n("castleflames.png", 4, 4);
		MainActivity.setTexturePath("textures/characters/");
		// bloodEffect takes (6, 1) and is named blood1.png under textures/characters/.
		bloodEffect = new n("blood1.png", 6, 1);
		// apply spell effect based on style
		MainActivity.setTexturePath("textures/effects/");
		// effectMode 0 gives the shockwave with 6 per strip and 1 gives lightning with 4. Any
		// other value leaves spellEffect as an earlier load left it, or null after release().
		if(MainActivity.effectMode == 0) {
			spellEffect = new n("shockwave.png", 6, 1);
		} else if(MainActivity.effectMode == 1) {
			spellEffect = new n("lightning.png", 4, 1);
		}
		MainActivity.setTexturePath("textures/effects/");
		// healEffect is the same for every faction. The cleric heal below is heal2 for factions 0
		// and 1, heal3 for faction 2 and heal4 for faction 3. An unrecognised faction leaves
		// clericHealEffect as an earlier load left it, or null after release. All heal strips take
		// (6, 1).
		healEffect = new n("heal.png", 6, 1);
		// apply clerics heal effect based on faction
		if(MainActivity.faction == 0) {
			clericHealEffect = new n("heal2.png", 6, 1);
		} else if(MainActivity.faction == 1) {
			clericHealEffect = new n("heal2.png", 6, 1);
		} else if(MainActivity.faction == 2) {
			clericHealEffect = new n("heal3.png", 6, 1);
		} else if(MainActivity.faction == 3) {
			clericHealEffect = new n("heal4.png", 6, 1);
		}
		MainActivity.setTexturePath("textures/characters/");
		// selectionEffect takes (3, 1) under textures/characters/ and is a separate object from
		// the HUD selectionMarker.
		selectionEffect = new n("selection.png", 3, 1);
		
		// ---------
		// NPCS
		// ---------
		// crow
		MainActivity.setTexturePath("textures/land/animals/crow/");
		// Eight crow strips, one per direction, all with 16 as the second argument and the fly_
		// prefix.
		crowFlyLeft = new n("fly_left.png", 16, 1);
		crowFlyRight = new n("fly_right.png", 16, 1);
		crowFlyUp = new n("fly_up.png", 16, 1);
		crowFlyDown = new n("fly_down.png", 16, 1);
		crowFlyUpLeft = new n("fly_upleft.png", 16, 1);
		crowFlyUpRight = new n("fly_upright.png", 16, 1);
		crowFlyDownLeft = new n("fly_downleft.png", 16, 1);
		crowFlyDownRight = new n("fly_downright.png", 16, 1);
		
		// for archer towers
		MainActivity.setTexturePath("textures/land/buildings/");
		// veltaTecBase is the same for every faction. For the top, factions 0 and 1 share
		// veltatec2, and an unrecognised faction leaves veltaTecTop unchanged.
		veltaTecBase = new n("veltatec1.png");
		if(MainActivity.faction == 0) {
			veltaTecTop = new n("veltatec2.png");
		} else if(MainActivity.faction == 1) {
			veltaTecTop = new n("veltatec2.png");
		} else if(MainActivity.faction == 2) {
			veltaTecTop = new n("veltatec3.png");
		} else if(MainActivity.faction == 3) {
			veltaTecTop = new n("veltatec4.png");
		}
		// Both strips take (4, 4), as castleFlames does.
		MainActivity.setTexturePath("textures/effects/");
		towerDestroyed = new n("towerdestroyed.png", 4, 4);
		towerFlames = new n("towerflames.png", 4, 4);
		
		// arrow texture
		MainActivity.setTexturePath("textures/land/buildings/");
		// The arrow is the last n created. The path is switched back to textures/land/buildings/
		// just for this file, because the tower effects above changed it.
		arrowSprite = new n("arrow.png");
		
		// memory clean up
		System.gc();
	}
	
	// release all textures
	public static void release() {
		// clear land items
		if(landItems != null) {
			// release runs in this order: empty and drop the two lists, call c on each batch and
			// drop it, null a set of fields, then call ag.a and ab.a. Each list and batch is
			// checked for null first, so calling release before any load, or twice in a row, does
			// not dereference a null field. After it returns, landItems and buildingSprites are
			// null until the next loadTextures call.
			for(int i = 0; i < landItems.size(); i++) {
				landItems.get(i);
			}
			// The list is cleared before its field is set to null, so any other code holding the
			// same ArrayList reference also sees it empty.
			landItems.clear();
			landItems = null;
		}
		// clear sprites array
		if(buildingSprites != null) {
			for(int i = 0; i < buildingSprites.size(); i++) {
				buildingSprites.get(i);
			}
			buildingSprites.clear();
			buildingSprites = null;
		}
		// clear textures
		if(hudBatch != null) {
			// c is called on each x before its field is dropped. This is the only place c is
			// called; loadTextures assigns new x objects over these fields without calling c on
			// the old ones.
			hudBatch.c();
			hudBatch = null;
		}
		if(landBatch != null) {
			landBatch.c();
			landBatch = null;
		}
		if(buildingBatch != null) {
			buildingBatch.c();
			buildingBatch = null;
		}
		// The nulls below cover victory and defeat, most of the player and enemy soldier and
		// cleric strips, and a handful of icons and effects. The archer, monster, hero and crow
		// fields, groundTile, relicSprite, castleFlames and most HUD sprites are not nulled here
		// and keep their references until a later load assigns them again.
		victorySprite = null;
		defeatSprite = null;
		blueSoldierIdleUp = null;
		blueSoldierIdleLeft = null;
		blueSoldierIdleRight = null;
		blueSoldierIdleUpLeft = null;
		blueSoldierIdleUpRight = null;
		blueSoldierIdleDownLeft = null;
		blueSoldierIdleDownRight = null;
		blueSoldierWalkDownRight = null;
		blueSoldierWalkDownLeft = null;
		blueSoldierWalkDownLeft = null;
		blueSoldierWalkDownRight = null;
		blueSoldierWalkRight = null;
		blueSoldierWalkLeft = null;
		blueSoldierWalkUp = null;
		blueSoldierWalkDown = null;
		blueSoldierRunDownRight = null;
		blueSoldierRunDownLeft = null;
		blueSoldierRunDownLeft = null;
		blueSoldierRunDownRight = null;
		blueSoldierRunRight = null;
		blueSoldierRunLeft = null;
		blueSoldierRunUp = null;
		blueSoldierRunDown = null;
		blueSoldierAttackDownRight = null;
		blueSoldierAttackDownLeft = null;
		blueSoldierAttackDownLeft = null;
		blueSoldierAttackDownRight = null;
		blueSoldierAttackRight = null;
		blueSoldierAttackLeft = null;
		blueSoldierAttackUp = null;
		blueSoldierAttackDown = null;
		blueSoldierFlinchDownRight = null;
		blueSoldierFlinchDownLeft = null;
		blueSoldierFlinchDownLeft = null;
		blueSoldierFlinchDownRight = null;
		blueSoldierFlinchRight = null;
		blueSoldierFlinchLeft = null;
		blueSoldierFlinchUp = null;
		blueSoldierFlinchDown = null;
		blueSoldierDeadDownRight = null;
		blueSoldierDeadDownLeft = null;
		blueSoldierDeadDownLeft = null;
		blueSoldierDeadDownRight = null;
		blueSoldierDeadRight = null;
		blueSoldierDeadLeft = null;
		blueSoldierDeadUp = null;
		blueSoldierDeadDown = null;
		playerClericIdleUp = null;
		playerClericIdleLeft = null;
		playerClericIdleRight = null;
		playerClericIdleUpLeft = null;
		playerClericIdleUpRight = null;
		playerClericIdleDownLeft = null;
		playerClericIdleDownRight = null;
		playerClericWalkDownRight = null;
		playerClericWalkDownLeft = null;
		playerClericWalkDownLeft = null;
		playerClericWalkDownRight = null;
		playerClericWalkRight = null;
		playerClericWalkLeft = null;
		playerClericWalkUp = null;
		playerClericWalkDown = null;
		playerClericRunDownRight = null;
		playerClericRunDownLeft = null;
		playerClericRunDownLeft = null;
		playerClericRunDownRight = null;
		playerClericRunRight = null;
		playerClericRunLeft = null;
		playerClericRunUp = null;
		playerClericRunDown = null;
		playerClericAttackDownRight = null;
		playerClericAttackDownLeft = null;
		playerClericAttackDownLeft = null;
		playerClericAttackDownRight = null;
		playerClericAttackRight = null;
		playerClericAttackLeft = null;
		playerClericAttackUp = null;
		playerClericAttackDown = null;
		playerClericFlinchDownRight = null;
		playerClericFlinchDownLeft = null;
		playerClericFlinchDownLeft = null;
		playerClericFlinchDownRight = null;
		playerClericFlinchRight = null;
		playerClericFlinchLeft = null;
		playerClericFlinchUp = null;
		playerClericFlinchDown = null;
		playerClericDeadDownRight = null;
		playerClericDeadDownLeft = null;
		playerClericDeadDownLeft = null;
		playerClericDeadDownRight = null;
		playerClericDeadRight = null;
		playerClericDeadLeft = null;
		playerClericDeadUp = null;
		playerClericDeadDown = null;
		playerClericCastDownRight = null;
		playerClericCastDownLeft = null;
		playerClericCastDownLeft = null;
		playerClericCastDownRight = null;
		playerClericCastRight = null;
		playerClericCastLeft = null;
		playerClericCastUp = null;
		playerClericCastDown = null;
		enemySoldierIdleUp = null;
		enemySoldierIdleUp = null;
		enemySoldierIdleLeft = null;
		enemySoldierIdleRight = null;
		enemySoldierIdleUpLeft = null;
		enemySoldierIdleUpRight = null;
		enemySoldierIdleDownLeft = null;
		enemySoldierIdleDownRight = null;
		enemySoldierWalkDownRight = null;
		enemySoldierWalkDownLeft = null;
		enemySoldierWalkDownLeft = null;
		enemySoldierWalkDownRight = null;
		enemySoldierWalkRight = null;
		enemySoldierWalkLeft = null;
		enemySoldierWalkUp = null;
		enemySoldierWalkDown = null;
		enemySoldierRunDownRight = null;
		enemySoldierRunDownLeft = null;
		enemySoldierRunDownLeft = null;
		enemySoldierRunDownRight = null;
		enemySoldierRunRight = null;
		enemySoldierRunLeft = null;
		enemySoldierRunUp = null;
		enemySoldierRunDown = null;
		enemySoldierAttackDownRight = null;
		enemySoldierAttackDownLeft = null;
		enemySoldierAttackDownLeft = null;
		enemySoldierAttackDownRight = null;
		enemySoldierAttackRight = null;
		enemySoldierAttackLeft = null;
		enemySoldierAttackUp = null;
		enemySoldierAttackDown = null;
		enemySoldierFlinchDownRight = null;
		enemySoldierFlinchDownLeft = null;
		enemySoldierFlinchDownLeft = null;
		enemySoldierFlinchDownRight = null;
		enemySoldierFlinchRight = null;
		enemySoldierFlinchLeft = null;
		enemySoldierFlinchUp = null;
		enemySoldierFlinchDown = null;
		enemySoldierDeadDownRight = null;
		enemySoldierDeadDownLeft = null;
		enemySoldierDeadDownLeft = null;
		enemySoldierDeadDownRight = null;
		enemySoldierDeadRight = null;
		enemySoldierDeadLeft = null;
		enemySoldierDeadUp = null;
		enemySoldierDeadDown = null;
		enemySoldierDeadDownRight = null;
		enemySoldierDeadDownLeft = null;
		enemySoldierDeadDownLeft = null;
		enemySoldierDeadDownRight = null;
		enemySoldierDeadRight = null;
		enemySoldierDeadLeft = null;
		enemySoldierDeadUp = null;
		enemySoldierDeadDown = null;
		enemyClericIdleUp = null;
		enemyClericIdleLeft = null;
		enemyClericIdleRight = null;
		enemyClericIdleUpLeft = null;
		enemyClericIdleUpRight = null;
		enemyClericIdleDownLeft = null;
		enemyClericIdleDownRight = null;
		enemyClericWalkDownRight = null;
		enemyClericWalkDownLeft = null;
		enemyClericWalkDownLeft = null;
		enemyClericWalkDownRight = null;
		enemyClericWalkRight = null;
		enemyClericWalkLeft = null;
		enemyClericWalkUp = null;
		enemyClericWalkDown = null;
		enemyClericRunDownRight = null;
		enemyClericRunDownLeft = null;
		enemyClericRunDownLeft = null;
		enemyClericRunDownRight = null;
		enemyClericRunRight = null;
		enemyClericRunLeft = null;
		enemyClericRunUp = null;
		enemyClericRunDown = null;
		enemyClericAttackDownRight = null;
		enemyClericAttackDownLeft = null;
		enemyClericAttackDownLeft = null;
		enemyClericAttackDownRight = null;
		enemyClericAttackRight = null;
		enemyClericAttackLeft = null;
		enemyClericAttackUp = null;
		enemyClericAttackDown = null;
		enemyClericFlinchDownRight = null;
		enemyClericFlinchDownLeft = null;
		enemyClericFlinchDownLeft = null;
		enemyClericFlinchDownRight = null;
		enemyClericFlinchRight = null;
		enemyClericFlinchLeft = null;
		enemyClericFlinchUp = null;
		enemyClericFlinchDown = null;
		enemyClericDeadDownRight = null;
		enemyClericDeadDownLeft = null;
		enemyClericDeadDownLeft = null;
		enemyClericDeadDownRight = null;
		enemyClericDeadRight = null;
		enemyClericDeadLeft = null;
		enemyClericDeadUp = null;
		enemyClericDeadDown = null;
		enemyClericCastDownRight = null;
		enemyClericCastDownLeft = null;
		enemyClericCastDownLeft = null;
		enemyClericCastDownRight = null;
		enemyClericCastRight = null;
		enemyClericCastLeft = null;
		enemyClericCastUp = null;
		enemyClericCastDown = null;
		// Nulling buildingIconOne to Three here means that on the next load, a slot whose type is
		// not 2 to 8 leaves its icon null rather than holding the previous map's icon.
		healthIcon = null;
		xpIcon = null;
		goldCoinsIcon = null;
		bloodEffect = null;
		spellEffect = null;
		healEffect = null;
		clericHealEffect = null;
		selectionEffect = null;
		buildingIconOne = null;
		buildingIconTwo = null;
		buildingIconThree = null;
		veltaTecBase = null;
		veltaTecTop = null;
		towerDestroyed = null;
		towerFlames = null;
		arrowSprite = null;
		// memory clean up
		ag.a();
		ab.a();
		System.gc();
	}
}
