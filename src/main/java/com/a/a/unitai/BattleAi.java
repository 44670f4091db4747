/*
 * Runs the computer side of a battle through repeated update calls, where each block fires on its
 * own timer measured against GameScene.currentTime. Two field groups are formed around spawn
 * points 6 to 8, then reinforced, sent back home or rushed to spawn point 3. Other blocks refill
 * the shared enemy roster, move units to spawn point 3 when players outnumber them there, send a
 * squad to spawn point 0, place towers, and post guards at up to two towers. Every block works on
 * the same 32 ArmyManager.enemyUnits and claims a unit by writing its role field, and most claims
 * accept only role -1 units, so earlier blocks in update get first pick. Each move tries moveTo
 * first; if that returns false, the path fields are reset and the unit is placed with warpTo.
 */
package com.a.a.unitai;

import com.android.storm.GameScene;
import com.android.storm.MainActivity;
import com.game.core.army.ArmyManager;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.control.Controller;
import com.game.core.map.GameConfig;
import com.game.core.sprite.SpawnPoint;
import com.ixlalia.TerritoryControl;
import com.veltatec.VeltaTec;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;

/**
 * Enemy AI driven by timers on GameScene.currentTime in milliseconds. It uses the 32 shared
 * ArmyManager.enemyUnits and marks each one through its role field: -1 is unassigned, 0 is group
 * A, 1 is group B, 2 is the squad sent to spawn point 0, and 3 and 4 guard the towers chosen by
 * guardTowerA and guardTowerB.
 */
public final class BattleAi {
    /**
     * Counted across every squad sent to spawn point 0 and compared with maxSquadUnits. Only the
     * constructor resets it, and because it is static, a new instance restarts it for all.
     */
    public static int squadUnitsSent = 0;
    /**
     * Number of units given role 3 for tower A. update only raises it and the constructor resets
     * it, so once it reaches maxGuards the guard block stops recruiting for that tower and only
     * re-sends existing guards.
     */
    public static int guardACount = 0;
    public static int guardBCount = 0;
    /**
     * -1 means no tower has been chosen yet. Once chosen, this holds a slot index into
     * VeltaTec.enemyBuilt and enemyTowers, not an ordinal.
     */
    public static int guardTowerA = -1;
    /**
     * Same encoding as guardTowerA. It is chosen only while at least two enemy towers stand.
     */
    public static int guardTowerB = -1;
    /**
     * update returns at once while this is false.
     */
    private boolean enabled = true;
    private int spawnLimit = 5;
    /**
     * The group logic in update runs only when this is 0, which the constructor sets. The top-up,
     * balance, squad, tower and guard blocks sit outside that test and run regardless of it.
     */
    private int phase = -1;
    /**
     * Compared with ArmyManager.enemyUnitCount before topping up. At 32 it matches the cap that
     * topUpRoster applies, so the test only blocks a roster already over 32.
     */
    private int rosterLimit = 32;
    /**
     * Period in milliseconds of the roster top-up block in update. The timer runs from
     * lastTopUpTime, which is set only inside topUpRoster.
     */
    private long topUpInterval = 15000;
    private long lastTopUpTime = 0;
    /**
     * lastBalanceTime starts at 0, so the first balance check can run on the first update once
     * currentTime reaches balanceInterval.
     */
    private long lastBalanceTime = 0;
    private long balanceInterval = 10000;
    /**
     * Smallest projected shortfall on the second base that triggers the move to spawn point 3
     * while the roster is below 32. It is also the smallest leftover shortfall for which group
     * members are pulled in.
     */
    private int minDifference = 6;
    private long lastSpawnTime = 0;
    /**
     * Set to 180000 or to 60000 or 120000 by the constructor and redrawn as 60000 or 120000 after
     * every squad run.
     */
    private long spawnInterval = 15000;
    /**
     * Lifetime cap on units counted into the spawn-point-0 squad, drawn as 8 to 12 in the
     * constructor.
     */
    private int maxSquadUnits = 0;
    private long lastTowerCheckTime = 0;
    /**
     * Tower placement is tried at most once per 120000 ms, whether or not a tower is placed.
     */
    private long towerCheckInterval = 120000;
    /**
     * Counts towers that count against towerLimit: the opening towers when skipIntro is off, and
     * each success of the tower-check block.
     */
    public int towersPlaced = 0;
    /**
     * Stays 0 unless difficulty is 0, 1 or 2, as set in the constructor.
     */
    private int towerLimit = 0;
    private long lastGuardTime = 0;
    /**
     * The guard block reads this before its first run and sets it to 30000 afterwards.
     */
    private long guardInterval = 15000;
    /**
     * Number of guards each of the two guarded towers should receive.
     */
    private int maxGuards = 3;
    /**
     * Without skipIntro this is false until the first phase-0 update forms both groups. With
     * skipIntro it starts true, so the groups only form later, when the composition check finds
     * them empty.
     */
    private boolean started = false;
    /**
     * Paces the composition check for both groups, not only group A. lastGroupBTime paces the
     * combat check for both groups.
     */
    public long lastGroupATime = 0;
    public long lastGroupBTime = 0;
    /**
     * Paces the block that sends idle members home and checks whether a rushed group has arrived
     * at spawn point 3.
     */
    private long lastReinforceTime = 0;
    /**
     * Upper bound for every loop over groupA. A fresh spawn sets it to the number placed, and a
     * reinforcement sets it to alive plus wanted, capped at 32.
     */
    public int groupASize = 0;
    /**
     * Only the first groupASize entries count. Entries inside that range may be null, inactive or
     * in state 3 and are treated as free slots. A fresh group empties the entries past it.
     */
    public Unit[] groupA = new Unit[32];
    /**
     * Spawn point offset: the group's spawn point is spawnPoints[groupAKind + 6]. -1 means unset,
     * and tryPlaceTower needs both kinds in 0..2.
     */
    public int groupAKind = -1;
    /**
     * Counts fresh spawns since groupAKind last changed. When it is above 0 and the group is found
     * empty, the kind moves on before the next fresh group is spawned.
     */
    public int groupAChanges = 0;
    /**
     * Set when the whole group is sent to spawn point 3. While it is set, the composition, combat
     * and return checks skip group A, and the reinforce timer waits for all live members to stand
     * idle on that point.
     */
    public boolean groupARushed = false;
    /**
     * Group B fields mirror group A's and use role 1. Group B's kind is kept different from A's
     * whenever a kind is advanced.
     */
    public int groupBSize = 0;
    public Unit[] groupB = new Unit[32];
    public int groupBKind = -1;
    public int groupBChanges = 0;
    public boolean groupBRushed = false;

    /**
     * Resets every static counter and guard choice, so creating an instance restarts the state
     * that all instances share. lastTopUpTime and lastBalanceTime are left at 0, so those two
     * blocks can fire on the first update.
     */
    public BattleAi() {
        this.started = false;
        this.lastGroupATime = 0;
        this.lastGroupBTime = 0;
        this.lastReinforceTime = 0;
        this.groupASize = 0;
        this.groupAKind = -1;
        this.groupAChanges = 0;
        this.groupARushed = false;
        this.groupBSize = 0;
        this.groupBKind = -1;
        this.groupBChanges = 0;
        this.groupBRushed = false;
        phase = 0;
        // With the 180000 interval set next, the first squad is not sent until at least 180000 ms
        // after construction, unless skipIntro shortens the interval below.
        this.lastSpawnTime = GameScene.currentTime;
        this.spawnInterval = 180000;
        // nextInt(5) yields 0 to 4, so the lifetime squad cap is 8 to 12.
        this.maxSquadUnits = GameScene.random.nextInt(5) + 8;
        squadUnitsSent = 0;
        // skipIntro marks the opening as done and starts every group timer now, so no group exists
        // until a later composition check finds the group empty and spawns it.
        if (MainActivity.skipIntro) {
            this.started = true;
            this.lastGroupATime = GameScene.currentTime;
            this.lastGroupBTime = GameScene.currentTime;
            this.lastReinforceTime = GameScene.currentTime;
            this.lastTowerCheckTime = GameScene.currentTime;
            // One or two whole minutes: a draw of 0 gives 60000 ms and a draw of 1 gives 120000
            // ms.
            this.spawnInterval = (GameScene.random.nextInt(2) + 1) * 60 * 1000;
        }
        // These four fields are static, so clearing them here drops any guard state left by an
        // earlier instance.
        guardACount = 0;
        guardBCount = 0;
        guardTowerA = -1;
        guardTowerB = -1;
        // Difficulty 0, 1 and 2 give 8, 10 and 12. Any other value leaves towerLimit at 0, and then
        // the tower-check timer never places a tower, because towersPlaced < towerLimit fails.
        if (MainActivity.difficulty == 0) {
            this.towerLimit = 8;
        } else if (MainActivity.difficulty == 1) {
            this.towerLimit = 10;
        } else if (MainActivity.difficulty == 2) {
            this.towerLimit = 12;
        }
    }

    /**
     * Recruits up to optimalCount units so that ArmyManager.enemyUnitCount never goes past 32,
     * splitting them across unit types 0, 1 and 2. The return value is only the number of type-0
     * units requested. It is 0 when credits are below 20 or the roster is already full.
     */
    private int topUpRoster(int optimalCount) {
        if (DifficultySettings.credits < 20) {
            return 0;
        }
        // -1 asks for enough units to fill the roster: with 27 enemies it becomes 5.
        if (optimalCount == -1) {
            optimalCount = 32 - ArmyManager.enemyUnitCount;
        }
        // Clamps the request so the total stays at 32. With 30 enemies and a request of 5, the
        // excess is 3 and 2 remain.
        if (ArmyManager.enemyUnitCount + optimalCount > 32) {
            optimalCount -= (ArmyManager.enemyUnitCount + optimalCount) - 32;
        }
        // A roster already at 32, or a non-positive request, returns here before any counter or
        // state changes.
        if (optimalCount <= 0) {
            return 0;
        }
        int clericCount = 0;
        // One type-2 unit is taken out of the count while SpritePool.enemyClericCount is below 8.
        if (SpritePool.enemyClericCount < 8) {
            clericCount = 1;
            optimalCount--;
        }
        int archerCount = 0;
        // Splits what is left between type 1 and type 0. With 7 left, type 1 gets 3 (7 / 2), or 2
        // (7 / 3) on a 50% draw, and type 0 keeps 4 or 5. A single unit stays type 0.
        if (optimalCount > 1) {
            archerCount = optimalCount / 2;
            if (optimalCount > 2 && GameScene.random.nextInt(100) < 50) {
                archerCount = optimalCount / 3;
            }
            optimalCount -= archerCount;
            if (optimalCount < 0) {
                optimalCount = 0;
            }
        }
        if (optimalCount > 0) {
            // Only the type-0 request is limited by credits, at 20 each: 5 wanted with 90 credits
            // becomes 4. The type-1 and type-2 requests are not checked against credits here.
            if (optimalCount * 20 > DifficultySettings.credits) {
                optimalCount = DifficultySettings.credits / 20;
            }
            // isSoldierMode and dialogUnitType are written again before each recruitUnits call, so
            // the three requests are sent as type 0, then type 2, then type 1, each with its own
            // settings.
            ArmyManager.isSoldierMode = true;
            ArmyManager.dialogUnitType = 0;
            ArmyManager.recruitUnits(false, optimalCount);
        }
        if (clericCount > 0) {
            ArmyManager.isSoldierMode = false;
            ArmyManager.dialogUnitType = 2;
            ArmyManager.recruitUnits(false, clericCount);
        }
        if (archerCount > 0) {
            ArmyManager.isSoldierMode = true;
            ArmyManager.dialogUnitType = 1;
            ArmyManager.recruitUnits(false, archerCount);
        }
        // lastTopUpTime only advances when something was requested. While nothing can be
        // recruited, the top-up check in update repeats on every call.
        if (optimalCount > 0 || archerCount > 0 || clericCount > 0) {
            this.lastTopUpTime = GameScene.currentTime;
        }
        // The balance step adds this to enemiesOnSecondBase as a projection, so only the type-0 share
        // counts there.
        return optimalCount;
    }

    /**
     * Tops up the roster, then claims free enemy units into group A (role 0) or group B (role 1)
     * and sends them toward spawn point spawnIndex + 6, at bJ + 150. A fresh group rebuilds its
     * array from slot 0 and may take back the group's own idle members. A reinforcement keeps
     * existing members and fills free slots inside a range widened to aliveCount + targetCount. A
     * role other than 0 or 1 only tops up.
     */
    private void spawnGroup(int role, int spawnIndex, int targetCount, boolean isReinforcement, int aliveCount) {
        // The top-up asks for targetCount, not for the shortfall, and runs before the claim loop.
        // topUpRoster still clamps the request to the room left under 32.
        if (ArmyManager.enemyUnitCount <= this.rosterLimit) {
            topUpRoster(targetCount);
        }
        if (role == 0) {
            // Any negative index draws a kind from 0 to 2. That drawn value, not -1, is what is
            // stored in groupAKind at the end.
            if (spawnIndex == -1 || spawnIndex < 0) {
                spawnIndex = GameScene.random.nextInt(3);
            }
            int spawnPointId = spawnIndex + 6;
            // An index above 2 would point past spawn point 8, so a random point from 6 to 8 is
            // used, while groupAKind still receives the index as given.
            if (spawnPointId > 8) {
                spawnPointId = GameScene.random.nextInt(3) + 6;
            }
            SpawnPoint sp = (SpawnPoint) GameConfig.spawnPoints.get(spawnPointId);
            if (isReinforcement) {
                // A reinforcement widens the searched range first: 4 alive plus 5 wanted gives
                // size 9, so slots 0 to 8 are searched for free entries.
                this.groupASize = Math.min(aliveCount + targetCount, 32);
            }
            int placed = 0;
            int placedReinforcements = 0;
            // The 32 roster slots are visited once each in index order, so lower slots are claimed
            // first, and the loop ends early once enough units are placed.
            for (int u = 0; u < 32; u++) {
                // A unit qualifies only if it is active, not in state 2 or 3, has nearbyEnemyCount of 0 or
                // less, and is unassigned or, for a fresh group, in this role. Members of the other
                // group and role 2 to 4 units are never taken.
                if (ArmyManager.enemyUnits[u].active && ArmyManager.enemyUnits[u].controller.state != 3 && ArmyManager.enemyUnits[u].controller.nearbyEnemyCount <= 0 && ArmyManager.enemyUnits[u].controller.state != 2 && (ArmyManager.enemyUnits[u].role == -1 || role == ArmyManager.enemyUnits[u].role && !isReinforcement)) {
                    if (isReinforcement) {
                        // The unit takes the first free slot of the group
                        boolean done = false;
                        // When no free slot is left inside groupASize, the unit is not claimed and
                        // keeps role -1, and the scan moves on to the next roster slot.
                        for (int s = 0; s < this.groupASize; s++) {
                            if (this.groupA[s] == null || !this.groupA[s].active || this.groupA[s].controller.state == 3) {
                                this.groupA[s] = ArmyManager.enemyUnits[u];
                                this.groupA[s].role = 0;
                                this.groupA[s].targetCol = sp.col;
                                this.groupA[s].targetRow = sp.row;
                                float targetX = sp.bI;
                                float targetY = sp.bJ + 150.0f;
                                // A false return from moveTo leads to the path fields being reset
                                // to null and -1 before warpTo places the unit at the same target
                                // point.
                                if (!this.groupA[s].moveTo((int) targetX, (int) targetY, false)) {
                                    this.groupA[s].controller.movementPath = null;
                                    this.groupA[s].controller.targetGridX = -1;
                                    this.groupA[s].controller.targetGridY = -1;
                                    this.groupA[s].controller.pathStep = -1;
                                    this.groupA[s].warpTo((int) targetX, (int) targetY);
                                }
                                this.groupA[s].dirty = true;
                                placedReinforcements++;
                                // done ends only the outer scan. With targetCount 3, the third
                                // reinforcement placed ends the call.
                                done = placedReinforcements >= targetCount;
                                break;
                            }
                        }
                        if (done) {
                            break;
                        }
                    } else {
                        // A fresh group writes from slot 0 upward and overwrites the earlier
                        // references. Old members that are not claimed again keep role 0, so only
                        // a later fresh spawn of group A can take them back.
                        this.groupA[placed] = ArmyManager.enemyUnits[u];
                        this.groupA[placed].role = 0;
                        this.groupA[placed].targetCol = sp.col;
                        this.groupA[placed].targetRow = sp.row;
                        float targetX = sp.bI;
                        float targetY = sp.bJ + 150.0f;
                        // Fresh group-A units are spread: half of them aim 300 further along x
                        // than the spawn point. Reinforcements and group B get no offset.
                        if (GameScene.random.nextInt(100) < 50) {
                            targetX += 300.0f;
                        }
                        if (!this.groupA[placed].moveTo((int) targetX, (int) targetY, false)) {
                            this.groupA[placed].controller.movementPath = null;
                            this.groupA[placed].controller.targetGridX = -1;
                            this.groupA[placed].controller.targetGridY = -1;
                            this.groupA[placed].controller.pathStep = -1;
                            this.groupA[placed].warpTo((int) targetX, (int) targetY);
                        }
                        this.groupA[placed].dirty = true;
                        placed++;
                        if (placed >= targetCount) {
                            break;
                        }
                    }
                }
            }
            // For a fresh group the size is the number actually placed, which is below targetCount
            // when too few units qualify: 7 wanted with 4 free gives size 4. The entries past it
            // are cleared.
            if (!isReinforcement) {
                this.groupASize = placed;
                java.util.Arrays.fill(this.groupA, placed, 32, null);
            }
            this.groupAKind = spawnIndex;
        } else if (role == 1) {
            if (spawnIndex == -1 || spawnIndex < 0) {
                spawnIndex = GameScene.random.nextInt(3);
            }
            int spawnPointId = spawnIndex + 6;
            if (spawnPointId > 8) {
                spawnPointId = GameScene.random.nextInt(3) + 6;
            }
            SpawnPoint sp = (SpawnPoint) GameConfig.spawnPoints.get(spawnPointId);
            if (isReinforcement) {
                // Widens group B's range just as for group A, capped at 32 entries.
                this.groupBSize = Math.min(aliveCount + targetCount, 32);
            }
            int placed = 0;
            int placedReinforcements = 0;
            for (int u = 0; u < 32; u++) {
                if (ArmyManager.enemyUnits[u].active && ArmyManager.enemyUnits[u].controller.state != 3 && ArmyManager.enemyUnits[u].controller.nearbyEnemyCount <= 0 && ArmyManager.enemyUnits[u].controller.state != 2 && (ArmyManager.enemyUnits[u].role == -1 || role == ArmyManager.enemyUnits[u].role && !isReinforcement)) {
                    if (isReinforcement) {
                        // The unit takes the first free slot of the group
                        boolean done = false;
                        for (int s = 0; s < this.groupBSize; s++) {
                            if (this.groupB[s] == null || !this.groupB[s].active || this.groupB[s].controller.state == 3) {
                                this.groupB[s] = ArmyManager.enemyUnits[u];
                                this.groupB[s].role = 1;
                                this.groupB[s].targetCol = sp.col;
                                this.groupB[s].targetRow = sp.row;
                                float targetX = sp.bI;
                                float targetY = sp.bJ + 150.0f;
                                if (!this.groupB[s].moveTo((int) targetX, (int) targetY, false)) {
                                    this.groupB[s].controller.movementPath = null;
                                    this.groupB[s].controller.targetGridX = -1;
                                    this.groupB[s].controller.targetGridY = -1;
                                    this.groupB[s].controller.pathStep = -1;
                                    this.groupB[s].warpTo((int) targetX, (int) targetY);
                                }
                                this.groupB[s].dirty = true;
                                placedReinforcements++;
                                done = placedReinforcements >= targetCount;
                                break;
                            }
                        }
                        if (done) {
                            break;
                        }
                    } else {
                        // A fresh group B is rebuilt from slot 0, and old members left out keep
                        // role 1.
                        this.groupB[placed] = ArmyManager.enemyUnits[u];
                        this.groupB[placed].role = 1;
                        this.groupB[placed].targetCol = sp.col;
                        this.groupB[placed].targetRow = sp.row;
                        float targetX = sp.bI;
                        float targetY = sp.bJ + 150.0f;
                        if (!this.groupB[placed].moveTo((int) targetX, (int) targetY, false)) {
                            this.groupB[placed].controller.movementPath = null;
                            this.groupB[placed].controller.targetGridX = -1;
                            this.groupB[placed].controller.targetGridY = -1;
                            this.groupB[placed].controller.pathStep = -1;
                            this.groupB[placed].warpTo((int) targetX, (int) targetY);
                        }
                        this.groupB[placed].dirty = true;
                        placed++;
                        if (placed >= targetCount) {
                            break;
                        }
                    }
                }
            }
            // Only a fresh group B resets its size, and the references past it are cleared.
            if (!isReinforcement) {
                this.groupBSize = placed;
                java.util.Arrays.fill(this.groupB, placed, 32, null);
            }
            this.groupBKind = spawnIndex;
        }
    }

    /**
     * Places towers with VeltaTec.placeTower on cells next to chosen centres and gives each one
     * a few upgrades. With identifier -1 it makes up to three passes with up to two towers each
     * and always returns false. With any other identifier it tries one tower around the centre
     * picked by mode and returns whether it was placed.
     */
    private boolean tryPlaceTower(int identifier, int mode) {
        int minUpgrades;
        int maxUpgrades;
        // Each placed tower gets minUpgrades or maxUpgrades upgrades with equal odds. Difficulty 1
        // gives 1 or 2 upgrades per tower, and any difficulty outside 0 to 2 gives none.
        if (MainActivity.difficulty == 0) {
            minUpgrades = 0;
            maxUpgrades = 1;
        } else if (MainActivity.difficulty == 1) {
            minUpgrades = 1;
            maxUpgrades = 2;
        } else if (MainActivity.difficulty == 2) {
            minUpgrades = 2;
            maxUpgrades = 3;
        } else {
            minUpgrades = 0;
            maxUpgrades = 0;
        }
        // Spawn point 0 is the goal whose position decides which neighbour cells are tried first.
        // Spawn point 3 is one of the three possible centres.
        SpawnPoint playerBase = (SpawnPoint) GameConfig.spawnPoints.get(0);
        SpawnPoint enemyBase = (SpawnPoint) GameConfig.spawnPoints.get(3);
        // Both kinds must lie in 0 to 2, because the centres are read from spawn points 6 to 8.
        if (this.groupAKind == -1 || this.groupBKind == -1 || this.groupAKind > 2 || this.groupBKind > 2) {
            return false;
        }
        SpawnPoint spA = (SpawnPoint) GameConfig.spawnPoints.get(this.groupAKind + 6);
        SpawnPoint spB = (SpawnPoint) GameConfig.spawnPoints.get(this.groupBKind + 6);
        int targetCol = enemyBase.col;
        int targetRow = enemyBase.row;
        int goalCol = playerBase.col;
        int goalRow = playerBase.row;
        boolean isSecondary = false;
        SpawnPoint selectedSp;
        // selectedSp is one of the two group points, picked at random. It is always the centre of
        // the second pass.
        if (GameScene.random.nextInt(100) < 50) {
            isSecondary = true;
            selectedSp = spB;
        } else {
            selectedSp = spA;
        }
        // true while the first search still centres on the base instead of the other spawn point
        boolean targetIsBase;
        // Half the time the first-pass centre becomes the group point that was not picked above.
        // Otherwise it stays on spawn point 3.
        if (GameScene.random.nextInt(100) < 50) {
            if (!isSecondary) {
                targetCol = spB.col;
                targetRow = spB.row;
            } else {
                targetCol = spA.col;
                targetRow = spA.row;
            }
            targetIsBase = false;
        } else {
            targetIsBase = true;
        }
        int freeSlot = -1;
        // With an identifier, mode replaces the first-pass centre: 0 is A's point, 1 is B's point,
        // 2 is spawn point 3, and other values keep the random centre. A free tower slot must also
        // exist, or nothing is tried.
        if (identifier != -1) {
            if (mode == 0) {
                targetCol = spA.col;
                targetRow = spA.row;
            } else if (mode == 1) {
                targetCol = spB.col;
                targetRow = spB.row;
            } else if (mode == 2) {
                targetCol = enemyBase.col;
                targetRow = enemyBase.row;
            }
            // freeSlot is the lowest unbuilt index in enemyBuilt. It later becomes selectedIndex,
            // the tower that the upgrade calls act on.
            for (int s = 0; s < VeltaTec.maxTowers; s++) {
                if (!VeltaTec.enemyBuilt[s]) {
                    freeSlot = s;
                    break;
                }
            }
            if (freeSlot == -1) {
                return false;
            }
        }
        // The loop stops once enemyTowerCount is 4. Pass 0 uses targetCol and targetRow, pass 1
        // uses selectedSp, and pass 2 uses the remaining one of the three centres, so with
        // identifier -1 each of A's point, B's point and spawn point 3 is a centre once. Pass 2
        // starts placedCount at 1, so it adds at most one tower.
        for (int t = 0; t < 3 && VeltaTec.enemyTowerCount != 4; t++) {
            int centerCol;
            int centerRow;
            int placedCount;
            if (t == 1) {
                centerCol = selectedSp.col;
                centerRow = selectedSp.row;
                placedCount = 0;
            } else if (t == 2) {
                if (targetIsBase) {
                    if (!isSecondary) {
                        centerCol = spB.col;
                        centerRow = spB.row;
                    } else {
                        centerCol = spA.col;
                        centerRow = spA.row;
                    }
                } else {
                    centerCol = enemyBase.col;
                    centerRow = enemyBase.row;
                }
                placedCount = 1;
            } else {
                centerCol = targetCol;
                centerRow = targetRow;
                placedCount = 0;
            }
            // The neighbour cells are tried in an order that depends on the quadrant relative to the goal
            if (centerCol <= goalCol && centerRow <= goalRow) {
                // In this quadrant the goal is at or beyond the centre on both axes, so the cells
                // toward it, col + 1 and then row + 1, are tried before the cells away from it.
                int[] searchCol = new int[4];
                int[] searchRow = new int[4];
                searchCol[0] = centerCol + 1;
                searchRow[0] = centerRow;
                searchCol[1] = centerCol;
                searchRow[1] = centerRow + 1;
                searchCol[2] = centerCol;
                searchRow[2] = centerRow - 1;
                searchCol[3] = centerCol - 1;
                searchRow[3] = centerRow;
                for (int i = 0; i < 4; i++) {
                    // The bounds tests run before placeTower, so cells off the grid never reach
                    // it. placeTower takes world coordinates at 800 per column and 480 per row, so
                    // cell (3, 2) becomes (2400, 960).
                    if (searchCol[i] >= 0 && searchCol[i] < GameConfig.gridColumns && searchRow[i] >= 0 && searchRow[i] < GameConfig.mapHeight
                            && VeltaTec.placeTower(false, searchCol[i] * 800, searchRow[i] * 480)) {
                        // selectedCost and selectedIndex are set before the upgrade calls.
                        // selectedIndex is enemyTowerCount - 1, or the free slot when an identifier is
                        // given.
                        VeltaTec.selectedCost = 0;
                        VeltaTec.selectedIndex = VeltaTec.enemyTowerCount - 1;
                        if (identifier != -1) {
                            VeltaTec.selectedIndex = freeSlot;
                        }
                        // Drawn again for every tower, so two towers in one pass can get different
                        // upgrade counts.
                        int upgradesToApply = GameScene.random.nextInt(100) < 50 ? minUpgrades : maxUpgrades;
                        for (int j = 0; j < upgradesToApply; j++) {
                            VeltaTec.applyUpgrade(false, false, -1);
                        }
                        // A single placement ends here on its first success, without trying
                        // further cells or passes.
                        if (identifier != -1) {
                            return true;
                        }
                        placedCount++;
                        // A pass adds at most two towers. The break leaves this quadrant, and the
                        // placedCount checks that follow skip the remaining quadrants.
                        if (placedCount >= 2) {
                            break;
                        }
                    }
                }
            }
            if (placedCount < 2) {
                // A centre on the goal's row also meets the test above, so both blocks can run in
                // one pass and each tries its own four cells. Here row - 1 leads, because the goal
                // lies at or above in rows.
                if (centerCol <= goalCol && centerRow >= goalRow) {
                    int[] searchCol = new int[4];
                    int[] searchRow = new int[4];
                    searchCol[0] = centerCol + 1;
                    searchRow[0] = centerRow;
                    searchCol[1] = centerCol;
                    searchRow[1] = centerRow - 1;
                    searchCol[2] = centerCol;
                    searchRow[2] = centerRow + 1;
                    searchCol[3] = centerCol - 1;
                    searchRow[3] = centerRow;
                    for (int i = 0; i < 4; i++) {
                        if (searchCol[i] >= 0 && searchCol[i] < GameConfig.gridColumns && searchRow[i] >= 0 && searchRow[i] < GameConfig.mapHeight
                                && VeltaTec.placeTower(false, searchCol[i] * 800, searchRow[i] * 480)) {
                            VeltaTec.selectedCost = 0;
                            VeltaTec.selectedIndex = VeltaTec.enemyTowerCount - 1;
                            if (identifier != -1) {
                                VeltaTec.selectedIndex = freeSlot;
                            }
                            int upgradesToApply = GameScene.random.nextInt(100) < 50 ? minUpgrades : maxUpgrades;
                            for (int j = 0; j < upgradesToApply; j++) {
                                VeltaTec.applyUpgrade(false, false, -1);
                            }
                            if (identifier != -1) {
                                return true;
                            }
                            placedCount++;
                            if (placedCount >= 2) {
                                break;
                            }
                        }
                    }
                }
                if (placedCount < 2) {
                    // Goal at or before the centre in columns and at or beyond in rows, so col - 1
                    // and then row + 1 are tried first.
                    if (centerCol >= goalCol && centerRow <= goalRow) {
                        int[] searchCol = new int[4];
                        int[] searchRow = new int[4];
                        searchCol[0] = centerCol - 1;
                        searchRow[0] = centerRow;
                        searchCol[1] = centerCol;
                        searchRow[1] = centerRow + 1;
                        searchCol[2] = centerCol;
                        searchRow[2] = centerRow - 1;
                        searchCol[3] = centerCol + 1;
                        searchRow[3] = centerRow;
                        for (int i = 0; i < 4; i++) {
                            if (searchCol[i] >= 0 && searchCol[i] < GameConfig.gridColumns && searchRow[i] >= 0 && searchRow[i] < GameConfig.mapHeight
                                    && VeltaTec.placeTower(false, searchCol[i] * 800, searchRow[i] * 480)) {
                                VeltaTec.selectedCost = 0;
                                VeltaTec.selectedIndex = VeltaTec.enemyTowerCount - 1;
                                if (identifier != -1) {
                                    VeltaTec.selectedIndex = freeSlot;
                                }
                                int upgradesToApply = GameScene.random.nextInt(100) < 50 ? minUpgrades : maxUpgrades;
                                for (int j = 0; j < upgradesToApply; j++) {
                                    VeltaTec.applyUpgrade(false, false, -1);
                                }
                                if (identifier != -1) {
                                    return true;
                                }
                                placedCount++;
                                if (placedCount >= 2) {
                                    break;
                                }
                            }
                        }
                    }
                    if (placedCount < 2) {
                        // Goal at or before the centre on both axes, so col - 1 and then row - 1
                        // lead.
                        if (centerCol >= goalCol && centerRow >= goalRow) {
                            int[] searchCol = new int[4];
                            int[] searchRow = new int[4];
                            searchCol[0] = centerCol - 1;
                            searchRow[0] = centerRow;
                            searchCol[1] = centerCol;
                            searchRow[1] = centerRow - 1;
                            searchCol[2] = centerCol;
                            searchRow[2] = centerRow + 1;
                            searchCol[3] = centerCol + 1;
                            searchRow[3] = centerRow;
                            for (int i = 0; i < 4; i++) {
                                if (searchCol[i] >= 0 && searchCol[i] < GameConfig.gridColumns && searchRow[i] >= 0 && searchRow[i] < GameConfig.mapHeight
                                        && VeltaTec.placeTower(false, searchCol[i] * 800, searchRow[i] * 480)) {
                                    VeltaTec.selectedCost = 0;
                                    VeltaTec.selectedIndex = VeltaTec.enemyTowerCount - 1;
                                    if (identifier != -1) {
                                        VeltaTec.selectedIndex = freeSlot;
                                    }
                                    int upgradesToApply = GameScene.random.nextInt(100) < 50 ? minUpgrades : maxUpgrades;
                                    for (int j = 0; j < upgradesToApply; j++) {
                                        VeltaTec.applyUpgrade(false, false, -1);
                                    }
                                    if (identifier != -1) {
                                        return true;
                                    }
                                    placedCount++;
                                    if (placedCount >= 2) {
                                        break;
                                    }
                                }
                            }
                        }
                        // With an identifier, placedCount never reaches 2, so this check is always
                        // reached after the first pass. If none of its cells took a tower, the
                        // call fails here and the other passes are never tried.
                        if (identifier != -1) {
                            return false;
                        }
                    }
                }
            }
        }
        // Reached after all passes with identifier -1, or at once when enemyTowerCount is already
        // 4.
        return false;
    }

    /**
     * Calls System.gc, which only asks the runtime for a collection.
     */
    public static void runGc() {
        System.gc();
    }

    /**
     * 300 credits gates the group timers, the spawn-point-0 squad and the tower guards. The
     * reinforce timer, the roster top-up, balancing and tower placement do not check it.
     */
    private static boolean hasEnoughCredits() {
        if (DifficultySettings.credits < 300) {
            return false;
        }
        return true;
    }

    /**
     * Runs every block below on each call. Each block compares currentTime with its own last-run
     * time, and they fire independently in a fixed order: group forming and group checks (phase 0
     * only), roster top-up, second-base balance, spawn-point-0 squad, tower placement, tower
     * guards. Since most claims take only role -1 units, the groups get first pick of fresh units,
     * then the squad, then the guards.
     */
    public final void update() {
        if (!this.enabled) {
            return;
        }
        if (this.phase == 0) {
            if (!this.started) {
                // The two kinds must differ. If kindB equals kindA it moves to the next kind,
                // wrapping 3 to 0, so 2 and 2 gives kindB 0.
                int kindA = GameScene.random.nextInt(3);
                int kindB = GameScene.random.nextInt(3);
                if (kindB == kindA && ++kindB >= 3) {
                    kindB = 0;
                }
                // Each opening group gets 7 or 8 units.
                int countA = GameScene.random.nextInt(2) + 7;
                spawnGroup(0, kindA, countA, false, -1);
                this.groupAChanges++;
                int countB = GameScene.random.nextInt(2) + 7;
                spawnGroup(1, kindB, countB, false, -1);
                this.groupBChanges++;
                this.started = true;
                this.lastGroupATime = GameScene.currentTime;
                this.lastGroupBTime = GameScene.currentTime;
                this.lastReinforceTime = GameScene.currentTime;
                // Opening towers: up to two around each of the three centres. The result is
                // ignored, because identifier -1 always returns false.
                tryPlaceTower(-1, -1);
                // Without skipIntro the opening towers count against towerLimit, so the tower-check
                // timer adds fewer.
                if (!MainActivity.skipIntro) {
                    this.towersPlaced = VeltaTec.enemyTowerCount;
                }
                // Controller.selectedSlot is set to each group's kind before its own updateHud
                // call.
                Controller.selectedSlot = kindA;
                Controller.updateHud(false);
                Controller.selectedSlot = kindB;
                Controller.updateHud(false);
            } else {
                // Every 30000 ms with at least 300 credits, each group that has not rushed is
                // counted. lastGroupATime is reset once both groups are handled, even when neither
                // group acted.
                if (hasEnoughCredits() && GameScene.currentTime - this.lastGroupATime >= 30000) {
                    if (!this.groupARushed) {
                        // A group without a kind gets 0 or 1. Neither the draw nor the line sets
                        // groupAChanges.
                        if (this.groupAKind == -1) {
                            this.groupAKind = GameScene.random.nextInt(2);
                        }
                        // spawnTypeA is the type of the group's spawn point. Members in state 0
                        // whose spotType matches it are counted as idle there.
                        int spawnTypeA = ((SpawnPoint) GameConfig.spawnPoints.get(this.groupAKind + 6)).type;
                        int idleAtSpawnA = 0;
                        int removedA = 0;
                        boolean inCombatA = false;
                        // Null slots are ignored and inactive or state-3 members count as removed.
                        // One member with positive nearbyEnemyCount stops the scan and skips this group
                        // until the next period, so the partial counts are never used.
                        for (int i = 0; i < this.groupASize; i++) {
                            if (this.groupA[i] == null) {
                                continue;
                            }
                            if (!this.groupA[i].active || this.groupA[i].controller.state == 3) {
                                removedA++;
                                continue;
                            }
                            if (this.groupA[i].controller.nearbyEnemyCount > 0) {
                                inCombatA = true;
                                break;
                            }
                            if (this.groupA[i].controller.spotType == spawnTypeA && this.groupA[i].controller.state == 0) {
                                idleAtSpawnA++;
                            }
                        }
                        if (!inCombatA) {
                            boolean addToGroup = false;
                            boolean spawnNewGroup = false;
                            // The group counts as empty only when removed members cover the whole
                            // range. Null entries are not subtracted, so a size of 3 with one null
                            // and two removed members gives 1 and is reinforced instead.
                            // Otherwise, 5 or fewer idle at the spawn point adds units, and 6 or
                            // more leaves the group unchanged.
                            if (this.groupASize - removedA == 0) {
                                spawnNewGroup = true;
                            } else if (TerritoryControl.ownership[this.groupAKind] == 1 && idleAtSpawnA <= 5) {
                                addToGroup = true;
                            } else if (idleAtSpawnA <= 5) {
                                addToGroup = true;
                            }
                            if (spawnNewGroup) {
                                // After a wipe, the kind moves on only if a fresh group was
                                // already spawned at the current kind. It advances by one,
                                // wrapping to 0, and skips group B's kind: with A at 1 and B at 2,
                                // A becomes 0.
                                if (this.groupAChanges > 0) {
                                    int nextKindA = this.groupAKind + 1;
                                    if (nextKindA >= 3) {
                                        nextKindA = 0;
                                    }
                                    if (nextKindA == this.groupBKind && ++nextKindA >= 3) {
                                        nextKindA = 0;
                                    }
                                    this.groupAKind = nextKindA;
                                    this.groupAChanges = 0;
                                }
                                int countA = GameScene.random.nextInt(2) + 7;
                                spawnGroup(0, this.groupAKind, countA, false, -1);
                                this.groupAChanges++;
                            } else if (addToGroup) {
                                // Asks for the non-idle part of the range plus 0 to 3 more. A size
                                // of 8 with 3 idle asks for 5 to 8, and spawnGroup then widens the
                                // range to 3 plus that number.
                                spawnGroup(0, this.groupAKind, (this.groupASize - idleAtSpawnA) + GameScene.random.nextInt(4), true, idleAtSpawnA);
                            }
                        }
                    }
                    // Group B follows the same steps as group A, and its kind skips group A's kind
                    // when it advances.
                    if (!this.groupBRushed) {
                        if (this.groupBKind == -1) {
                            this.groupBKind = GameScene.random.nextInt(2);
                        }
                        int spawnTypeB = ((SpawnPoint) GameConfig.spawnPoints.get(this.groupBKind + 6)).type;
                        int idleAtSpawnB = 0;
                        int removedB = 0;
                        boolean inCombatB = false;
                        for (int i = 0; i < this.groupBSize; i++) {
                            if (this.groupB[i] == null) {
                                continue;
                            }
                            if (!this.groupB[i].active || this.groupB[i].controller.state == 3) {
                                removedB++;
                                continue;
                            }
                            if (this.groupB[i].controller.nearbyEnemyCount > 0) {
                                inCombatB = true;
                                break;
                            }
                            if (this.groupB[i].controller.spotType == spawnTypeB && this.groupB[i].controller.state == 0) {
                                idleAtSpawnB++;
                            }
                        }
                        if (!inCombatB) {
                            boolean addToGroup = false;
                            boolean spawnNewGroup = false;
                            if (this.groupBSize - removedB == 0) {
                                spawnNewGroup = true;
                            } else if (TerritoryControl.ownership[this.groupBKind] == 1 && idleAtSpawnB <= 5) {
                                addToGroup = true;
                            } else if (idleAtSpawnB <= 5) {
                                addToGroup = true;
                            }
                            if (spawnNewGroup) {
                                if (this.groupBChanges > 0) {
                                    int nextKindB = this.groupBKind + 1;
                                    if (nextKindB >= 3) {
                                        nextKindB = 0;
                                    }
                                    if (nextKindB == this.groupAKind && ++nextKindB >= 3) {
                                        nextKindB = 0;
                                    }
                                    this.groupBKind = nextKindB;
                                    this.groupBChanges = 0;
                                }
                                int countB = GameScene.random.nextInt(2) + 7;
                                spawnGroup(1, this.groupBKind, countB, false, -1);
                                this.groupBChanges++;
                            } else if (addToGroup) {
                                spawnGroup(1, this.groupBKind, (this.groupBSize - idleAtSpawnB) + GameScene.random.nextInt(4), true, idleAtSpawnB);
                            }
                        }
                    }
                    this.lastGroupATime = GameScene.currentTime;
                }
                // Every 30000 ms with 300 credits, each non-rushed group compares its live members
                // with the largest nearbyEnemyCount any one of them reports. It acts only when
                // that number is at least the group's size and some member is engaged.
                if (hasEnoughCredits() && GameScene.currentTime - this.lastGroupBTime >= 30000) {
                    if (!this.groupARushed) {
                        if (this.groupAKind == -1) {
                            this.groupAKind = GameScene.random.nextInt(2);
                        }
                        // result unused
                        GameConfig.spawnPoints.get(this.groupAKind + 6);
                        int countA = 0;
                        int maxNearbyA = 0;
                        int engagedA = 0;
                        // Counts live members, finds the highest positive nearbyEnemyCount, and counts
                        // members in state 2 or holding a targetIndex.
                        for (int i = 0; i < this.groupASize; i++) {
                            if (this.groupA[i] != null && this.groupA[i].active && this.groupA[i].controller.state != 3) {
                                int nearbyA = this.groupA[i].controller.nearbyEnemyCount;
                                if (nearbyA > 0 && nearbyA > maxNearbyA) {
                                    maxNearbyA = nearbyA;
                                }
                                if (this.groupA[i].controller.state == 2 || this.groupA[i].controller.targetIndex != -1) {
                                    engagedA++;
                                }
                                countA++;
                            }
                        }
                        boolean passA = true;
                        // Nothing happens if there are more live members than maxNearbyA or if the
                        // group already has 18 or more.
                        if (countA > maxNearbyA || countA >= 18) {
                            passA = false;
                        }
                        if (engagedA > 0 && passA) {
                            // preferA is true when maxNearbyA is above the engaged count.
                            int diffA = engagedA - maxNearbyA;
                            boolean preferA = false;
                            if (diffA < 0) {
                                diffA = -diffA;
                                preferA = true;
                            }
                            // A gap of 8 or more sends the whole group to spawn point 3. With 6
                            // members, maxNearbyA 15 and 2 engaged, the gap is 13 and the group
                            // rushes. Targets and path state are cleared first so the move is not
                            // overridden.
                            if (preferA && diffA >= 8) {
                                SpawnPoint rushSpA = (SpawnPoint) GameConfig.spawnPoints.get(3);
                                for (int i = 0; i < this.groupASize; i++) {
                                    if (this.groupA[i] != null && this.groupA[i].active && this.groupA[i].controller.state != 3) {
                                        this.groupA[i].forceMove = true;
                                        this.groupA[i].controller.targetIndex = -1;
                                        this.groupA[i].controller.targetPass = -1;
                                        this.groupA[i].controller.targetDistance = 4096.0f;
                                        this.groupA[i].controller.offsetRolled = false;
                                        this.groupA[i].controller.lockedTargetIndex = -1;
                                        this.groupA[i].dirty = true;
                                        this.groupA[i].targetCol = rushSpA.col;
                                        this.groupA[i].targetRow = rushSpA.row;
                                        float rushTargetX = rushSpA.bI;
                                        float rushTargetY = rushSpA.bJ + 150.0f;
                                        if (!this.groupA[i].moveTo((int) rushTargetX, (int) rushTargetY, false)) {
                                            this.groupA[i].controller.movementPath = null;
                                            this.groupA[i].controller.targetGridX = -1;
                                            this.groupA[i].controller.targetGridY = -1;
                                            this.groupA[i].controller.pathStep = -1;
                                            this.groupA[i].warpTo((int) rushTargetX, (int) rushTargetY);
                                        }
                                    }
                                }
                                // Sets the rush flag only after every live member has been sent,
                                // and counts one battle. From now on the reinforce timer, not this
                                // check, decides when group A is rebuilt.
                                this.groupARushed = true;
                                Controller.battleCount++;
                                MainActivity.showNotice(13);
                            } else if (preferA || GameScene.random.nextInt(100) < 50) {
                                int rushCountA = GameScene.random.nextInt(3) + 4;
                                spawnGroup(0, this.groupAKind, rushCountA, true, countA);
                            }
                        }
                    }
                    // Group B's combat check matches group A's, and its rush also goes to spawn
                    // point 3.
                    if (!this.groupBRushed) {
                        if (this.groupBKind == -1) {
                            this.groupBKind = GameScene.random.nextInt(2);
                        }
                        // result unused
                        GameConfig.spawnPoints.get(this.groupBKind + 6);
                        int countB = 0;
                        int maxNearbyB = 0;
                        int engagedB = 0;
                        for (int i = 0; i < this.groupBSize; i++) {
                            if (this.groupB[i] != null && this.groupB[i].active && this.groupB[i].controller.state != 3) {
                                int nearbyB = this.groupB[i].controller.nearbyEnemyCount;
                                if (nearbyB > 0 && nearbyB > maxNearbyB) {
                                    maxNearbyB = nearbyB;
                                }
                                if (this.groupB[i].controller.state == 2 || this.groupB[i].controller.targetIndex != -1) {
                                    engagedB++;
                                }
                                countB++;
                            }
                        }
                        boolean passB = true;
                        if (countB > maxNearbyB || countB >= 18) {
                            passB = false;
                        }
                        if (engagedB > 0 && passB) {
                            int diffB = engagedB - maxNearbyB;
                            boolean preferB = false;
                            if (diffB < 0) {
                                diffB = -diffB;
                                preferB = true;
                            }
                            if (preferB && diffB >= 8) {
                                SpawnPoint rushSpB = (SpawnPoint) GameConfig.spawnPoints.get(3);
                                for (int i = 0; i < this.groupBSize; i++) {
                                    if (this.groupB[i] != null && this.groupB[i].active && this.groupB[i].controller.state != 3) {
                                        this.groupB[i].forceMove = true;
                                        this.groupB[i].controller.targetIndex = -1;
                                        this.groupB[i].controller.targetPass = -1;
                                        this.groupB[i].controller.targetDistance = 4096.0f;
                                        this.groupB[i].controller.offsetRolled = false;
                                        this.groupB[i].controller.lockedTargetIndex = -1;
                                        this.groupB[i].dirty = true;
                                        this.groupB[i].targetCol = rushSpB.col;
                                        this.groupB[i].targetRow = rushSpB.row;
                                        float rushTargetX = rushSpB.bI;
                                        float rushTargetY = rushSpB.bJ + 150.0f;
                                        if (!this.groupB[i].moveTo((int) rushTargetX, (int) rushTargetY, false)) {
                                            this.groupB[i].controller.movementPath = null;
                                            this.groupB[i].controller.targetGridX = -1;
                                            this.groupB[i].controller.targetGridY = -1;
                                            this.groupB[i].controller.pathStep = -1;
                                            this.groupB[i].warpTo((int) rushTargetX, (int) rushTargetY);
                                        }
                                    }
                                }
                                this.groupBRushed = true;
                                Controller.battleCount++;
                                MainActivity.showNotice(13);
                            } else if (preferB || GameScene.random.nextInt(100) < 50) {
                                int rushCountB = GameScene.random.nextInt(3) + 4;
                                spawnGroup(1, this.groupBKind, rushCountB, true, countB);
                            }
                        }
                    }
                    this.lastGroupBTime = GameScene.currentTime;
                }
                // Runs every 30000 ms with no credit test. A non-rushed group sends idle members
                // back to its spawn point, and a rushed group is instead checked for arrival at
                // spawn point 3.
                if (GameScene.currentTime - this.lastReinforceTime >= 30000) {
                    if (!this.groupARushed) {
                        if (this.groupAKind == -1) {
                            this.groupAKind = GameScene.random.nextInt(2);
                        }
                        // Only the spawn point's type is compared with each member's spotType. The
                        // point's coordinates give the move target.
                        SpawnPoint homeA = (SpawnPoint) GameConfig.spawnPoints.get(this.groupAKind + 6);
                        int homeTypeA = homeA.type;
                        for (int u = 0; u < this.groupASize; u++) {
                            if (this.groupA[u] != null && this.groupA[u].active && this.groupA[u].controller.state != 3) {
                                boolean nearFoesA = false;
                                if (this.groupA[u].controller.nearbyEnemyCount > 0) {
                                    nearFoesA = true;
                                }
                                // Sent back only if the member is in state 0, has nearbyEnemyCount of 0 or
                                // less, and its spotType differs from the spawn point's type.
                                // targetCol and targetRow are left as they are.
                                if (this.groupA[u].controller.spotType != homeTypeA && !nearFoesA && this.groupA[u].controller.state == 0) {
                                    this.groupA[u].dirty = true;
                                    float moveX = homeA.bI;
                                    float moveY = homeA.bJ + 150.0f;
                                    // Half of the returning members aim 300 further along x than
                                    // the spawn point, as fresh group-A units do.
                                    if (GameScene.random.nextInt(100) < 50) {
                                        moveX += 300.0f;
                                    }
                                    if (!this.groupA[u].moveTo((int) moveX, (int) moveY, false)) {
                                        this.groupA[u].controller.movementPath = null;
                                        this.groupA[u].controller.targetGridX = -1;
                                        this.groupA[u].controller.targetGridY = -1;
                                        this.groupA[u].controller.pathStep = -1;
                                        this.groupA[u].warpTo((int) moveX, (int) moveY);
                                    }
                                }
                            }
                        }
                    } else {
                        // A rushed group counts as arrived only when every live member stands on
                        // spawn point 3's cell in state 0. A group with no live members passes at
                        // once and is rebuilt.
                        SpawnPoint rushSpA = (SpawnPoint) GameConfig.spawnPoints.get(3);
                        boolean allAtTarget = true;
                        for (int i = 0; i < this.groupASize; i++) {
                            if (this.groupA[i] != null && this.groupA[i].active && this.groupA[i].controller.state != 3) {
                                if (this.groupA[i].gridX != rushSpA.col || this.groupA[i].gridY != rushSpA.row) {
                                    allAtTarget = false;
                                    break;
                                }
                                if (this.groupA[i].controller.state != 0) {
                                    allAtTarget = false;
                                }
                            }
                        }
                        if (allAtTarget) {
                            // The new group is 8 to 10 larger than the old range, capped at 18:
                            // size 7 gives 15 to 17, and size 12 gives 18.
                            int newSizeGroupA = this.groupASize + 8 + GameScene.random.nextInt(3);
                            if (newSizeGroupA > 18) {
                                newSizeGroupA = 18;
                            }
                            // Half the time the kind advances, wrapping past 2 and skipping group
                            // B's kind, as after a wipe.
                            if (GameScene.random.nextInt(100) < 50) {
                                int newA = this.groupAKind + 1;
                                if (newA >= 3) {
                                    newA = 0;
                                }
                                if (newA == this.groupBKind && ++newA >= 3) {
                                    newA = 0;
                                }
                                this.groupAKind = newA;
                            }
                            // A fresh spawn may take back this group's own role-0 members,
                            // including those standing at spawn point 3, as long as they are idle
                            // and not near enemies.
                            spawnGroup(0, this.groupAKind, newSizeGroupA, false, -1);
                            this.groupARushed = false;
                        }
                    }
                    // Group B's return and rush recovery mirror group A's and use groupAKind for
                    // the skip.
                    if (!this.groupBRushed) {
                        if (this.groupBKind == -1) {
                            this.groupBKind = GameScene.random.nextInt(2);
                        }
                        SpawnPoint homeB = (SpawnPoint) GameConfig.spawnPoints.get(this.groupBKind + 6);
                        int homeTypeB = homeB.type;
                        for (int u = 0; u < this.groupBSize; u++) {
                            if (this.groupB[u] != null && this.groupB[u].active && this.groupB[u].controller.state != 3) {
                                boolean nearFoesB = false;
                                if (this.groupB[u].controller.nearbyEnemyCount > 0) {
                                    nearFoesB = true;
                                }
                                if (this.groupB[u].controller.spotType != homeTypeB && !nearFoesB && this.groupB[u].controller.state == 0) {
                                    this.groupB[u].dirty = true;
                                    float moveX = homeB.bI;
                                    float moveY = homeB.bJ + 150.0f;
                                    if (GameScene.random.nextInt(100) < 50) {
                                        moveX += 300.0f;
                                    }
                                    if (!this.groupB[u].moveTo((int) moveX, (int) moveY, false)) {
                                        this.groupB[u].controller.movementPath = null;
                                        this.groupB[u].controller.targetGridX = -1;
                                        this.groupB[u].controller.targetGridY = -1;
                                        this.groupB[u].controller.pathStep = -1;
                                        this.groupB[u].warpTo((int) moveX, (int) moveY);
                                    }
                                }
                            }
                        }
                    } else {
                        SpawnPoint rushSpB = (SpawnPoint) GameConfig.spawnPoints.get(3);
                        boolean allAtTarget = true;
                        for (int i = 0; i < this.groupBSize; i++) {
                            if (this.groupB[i] != null && this.groupB[i].active && this.groupB[i].controller.state != 3) {
                                if (this.groupB[i].gridX != rushSpB.col || this.groupB[i].gridY != rushSpB.row) {
                                    allAtTarget = false;
                                    break;
                                }
                                if (this.groupB[i].controller.state != 0) {
                                    allAtTarget = false;
                                }
                            }
                        }
                        if (allAtTarget) {
                            int newSizeGroupB = this.groupBSize + 8 + GameScene.random.nextInt(3);
                            if (newSizeGroupB > 18) {
                                newSizeGroupB = 18;
                            }
                            if (GameScene.random.nextInt(100) < 50) {
                                int newB = this.groupBKind + 1;
                                if (newB >= 3) {
                                    newB = 0;
                                }
                                if (newB == this.groupAKind && ++newB >= 3) {
                                    newB = 0;
                                }
                                this.groupBKind = newB;
                            }
                            spawnGroup(1, this.groupBKind, newSizeGroupB, false, -1);
                            this.groupBRushed = false;
                        }
                    }
                    this.lastReinforceTime = GameScene.currentTime;
                }
            }
        }
        // Refills the roster toward 32 every 15000 ms in any phase, whether or not the groups have
        // been formed.
        if (GameScene.currentTime - this.lastTopUpTime >= this.topUpInterval && ArmyManager.enemyUnitCount <= this.rosterLimit) {
            topUpRoster(-1);
        }
        // Every 10000 ms, when players outnumber enemies on the second base, enemy units are sent
        // to spawn point 3. The timer resets whether or not any unit moved.
        if (GameScene.currentTime - this.lastBalanceTime >= this.balanceInterval) {
            if (TerritoryControl.playersOnSecondBase > TerritoryControl.enemiesOnSecondBase) {
                int deficit = TerritoryControl.playersOnSecondBase - TerritoryControl.enemiesOnSecondBase;
                boolean rebalance;
                if (ArmyManager.enemyUnitCount < 32) {
                    // Below 32, the type-0 units just requested are added as if they already stood
                    // on the base. With 10 players, 2 enemies and 3 requested, projected is 5 and
                    // the deficit is 5, which is under minDifference 6, so nothing moves.
                    int projected = topUpRoster(-1) + TerritoryControl.enemiesOnSecondBase;
                    if (projected < TerritoryControl.playersOnSecondBase) {
                        deficit = TerritoryControl.playersOnSecondBase - projected;
                        rebalance = deficit >= this.minDifference;
                    } else {
                        rebalance = false;
                    }
                } else {
                    // A full roster skips both the projection and the minDifference test, so any
                    // positive deficit moves units.
                    rebalance = true;
                }
                if (rebalance) {
                    SpawnPoint secondBase = (SpawnPoint) GameConfig.spawnPoints.get(3);
                    int movedCount = 0;
                    for (int u = 0; u < 32; u++) {
                        // Takes live units that are not in role 2 and whose spotType is -1 or
                        // 0.
                        if (ArmyManager.enemyUnits[u].active && ArmyManager.enemyUnits[u].controller.state != 3 && ArmyManager.enemyUnits[u].role != 2 && ArmyManager.enemyUnits[u].controller.spotType != 1 && (ArmyManager.enemyUnits[u].controller.spotType == -1 || ArmyManager.enemyUnits[u].controller.spotType == 0)) {
                            // Target, lock, hold and rush fields are reset along with the path
                            // before the forced move. holding and rushing are cleared only in this
                            // pass, not in the group pulls below.
                            ArmyManager.enemyUnits[u].forceMove = true;
                            ArmyManager.enemyUnits[u].controller.targetIndex = -1;
                            ArmyManager.enemyUnits[u].controller.targetPass = -1;
                            ArmyManager.enemyUnits[u].controller.targetDistance = 4096.0f;
                            ArmyManager.enemyUnits[u].controller.offsetRolled = false;
                            ArmyManager.enemyUnits[u].controller.lockedTargetIndex = -1;
                            ArmyManager.enemyUnits[u].controller.holding = false;
                            ArmyManager.enemyUnits[u].controller.rushing = false;
                            ArmyManager.enemyUnits[u].dirty = true;
                            // role is left unchanged, so group members that move here stay in
                            // their group arrays and roles.
                            ArmyManager.enemyUnits[u].targetCol = secondBase.col;
                            ArmyManager.enemyUnits[u].targetRow = secondBase.row;
                            float moveX = secondBase.bI;
                            float moveY = secondBase.bJ + 150.0f;
                            if (!ArmyManager.enemyUnits[u].moveTo((int) moveX, (int) moveY, false)) {
                                ArmyManager.enemyUnits[u].controller.movementPath = null;
                                ArmyManager.enemyUnits[u].controller.targetGridX = -1;
                                ArmyManager.enemyUnits[u].controller.targetGridY = -1;
                                ArmyManager.enemyUnits[u].controller.pathStep = -1;
                                ArmyManager.enemyUnits[u].warpTo((int) moveX, (int) moveY);
                            }
                            movedCount++;
                            // The loop stops only once movedCount exceeds deficit, so a deficit of
                            // 4 moves up to 5 units.
                            if (movedCount > deficit) {
                                break;
                            }
                        }
                    }
                    // If too few units moved, a leftover of at least minDifference is taken from
                    // group A when A's point is strictly closer to spawn point 3, and then from
                    // group B if still short. Otherwise it is taken from B alone.
                    if (movedCount < deficit) {
                        int remaining = deficit - movedCount;
                        if (remaining >= this.minDifference && this.groupAKind != -1 && this.groupBKind != -1) {
                            int spAIndex = this.groupAKind + 6;
                            // Kinds 0 to 2 keep these indices within 6 to 8. Larger kinds fall
                            // back to spawn point 0 for A and spawn point 2 for B.
                            if (spAIndex > 8) {
                                spAIndex = 0;
                            }
                            int spBIndex = this.groupBKind + 6;
                            if (spBIndex > 8) {
                                spBIndex = 2;
                            }
                            SpawnPoint spA = (SpawnPoint) GameConfig.spawnPoints.get(spAIndex);
                            SpawnPoint spB = (SpawnPoint) GameConfig.spawnPoints.get(spBIndex);
                            boolean prioritizeA = false;
                            int colDiffA = spA.col - secondBase.col;
                            int absColDiffA = colDiffA < 0 ? -colDiffA : colDiffA;
                            int rowDiffA = spA.row - secondBase.row;
                            int totalDistA = absColDiffA + (rowDiffA < 0 ? -rowDiffA : rowDiffA);
                            int colDiffB = spB.col - secondBase.col;
                            int absColDiffB = colDiffB < 0 ? -colDiffB : colDiffB;
                            int rowDiffB = spB.row - secondBase.row;
                            // Grid distance is |dcol| + |drow|. A at (5, 2) with the base at (3,
                            // 3) gives 3, and B at (1, 7) gives 6, so A is used first. A tie goes
                            // to B alone.
                            if (totalDistA < absColDiffB + (rowDiffB < 0 ? -rowDiffB : rowDiffB)) {
                                prioritizeA = true;
                            }
                            int movedGroupCount = 0;
                            if (prioritizeA) {
                                for (int i = 0; i < this.groupASize; i++) {
                                    // Group members must be live, not role 2, and have a spotType
                                    // other than -1 or 1. This filter differs from the one in the
                                    // roster pass above.
                                    if (this.groupA[i] != null && this.groupA[i].active && this.groupA[i].controller.state != 3 && this.groupA[i].controller.spotType != -1 && this.groupA[i].role != 2 && this.groupA[i].controller.spotType != 1) {
                                        this.groupA[i].forceMove = true;
                                        this.groupA[i].controller.targetIndex = -1;
                                        this.groupA[i].controller.targetPass = -1;
                                        this.groupA[i].controller.targetDistance = 4096.0f;
                                        this.groupA[i].controller.offsetRolled = false;
                                        this.groupA[i].controller.lockedTargetIndex = -1;
                                        this.groupA[i].dirty = true;
                                        this.groupA[i].targetCol = secondBase.col;
                                        this.groupA[i].targetRow = secondBase.row;
                                        float moveX = secondBase.bI;
                                        float moveY = secondBase.bJ + 150.0f;
                                        if (!this.groupA[i].moveTo((int) moveX, (int) moveY, false)) {
                                            this.groupA[i].controller.movementPath = null;
                                            this.groupA[i].controller.targetGridX = -1;
                                            this.groupA[i].controller.targetGridY = -1;
                                            this.groupA[i].controller.pathStep = -1;
                                            this.groupA[i].warpTo((int) moveX, (int) moveY);
                                        }
                                        movedGroupCount++;
                                        if (movedGroupCount >= remaining) {
                                            break;
                                        }
                                    }
                                }
                            }
                            // Group B moves when it is closer or group A could not cover the rest
                            if (!prioritizeA || movedGroupCount < remaining) {
                                // Runs when B is the nearer or equal group, or when A's members
                                // did not cover the leftover. movedGroupCount keeps counting from
                                // A's moves.
                                for (int i = 0; i < this.groupBSize; i++) {
                                    if (this.groupB[i] != null && this.groupB[i].active && this.groupB[i].controller.state != 3 && this.groupB[i].controller.spotType != -1 && this.groupB[i].role != 2 && this.groupB[i].controller.spotType != 1) {
                                        this.groupB[i].forceMove = true;
                                        this.groupB[i].controller.targetIndex = -1;
                                        this.groupB[i].controller.targetPass = -1;
                                        this.groupB[i].controller.targetDistance = 4096.0f;
                                        this.groupB[i].controller.offsetRolled = false;
                                        this.groupB[i].controller.lockedTargetIndex = -1;
                                        this.groupB[i].dirty = true;
                                        this.groupB[i].targetCol = secondBase.col;
                                        this.groupB[i].targetRow = secondBase.row;
                                        float moveX = secondBase.bI;
                                        float moveY = secondBase.bJ + 150.0f;
                                        if (!this.groupB[i].moveTo((int) moveX, (int) moveY, false)) {
                                            this.groupB[i].controller.movementPath = null;
                                            this.groupB[i].controller.targetGridX = -1;
                                            this.groupB[i].controller.targetGridY = -1;
                                            this.groupB[i].controller.pathStep = -1;
                                            this.groupB[i].warpTo((int) moveX, (int) moveY);
                                        }
                                        movedGroupCount++;
                                        if (movedGroupCount >= remaining) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            this.lastBalanceTime = GameScene.currentTime;
        }
        // With 300 credits, every 60000 or 120000 ms a squad goes to spawn point 0, after topping
        // up the roster if it is below rosterLimit.
        if (hasEnoughCredits() && GameScene.currentTime - this.lastSpawnTime >= this.spawnInterval) {
            // 14 or more players on the first base cut the squad to 3. Otherwise it is 5 to 8.
            boolean useSmallGroup = TerritoryControl.playersOnFirstBase >= 14;
            if (ArmyManager.enemyUnitCount < this.rosterLimit) {
                topUpRoster(-1);
            }
            SpawnPoint squadTarget = (SpawnPoint) GameConfig.spawnPoints.get(0);
            // squadUnitsSent spans the whole battle, so once 8 to 12 units have been counted,
            // later runs take the else branch below.
            if (squadUnitsSent < this.maxSquadUnits) {
                int squadSize;
                if (!useSmallGroup) {
                    squadSize = GameScene.random.nextInt(4) + 5;
                } else {
                    squadSize = 3;
                }
                // The squad is cut to the units left under maxSquadUnits. With max 10, 7 already
                // sent and a draw of 6, it is 3.
                if (squadUnitsSent + squadSize > this.maxSquadUnits) {
                    squadSize = this.maxSquadUnits - squadUnitsSent;
                }
                int sentNow = 0;
                for (int i = 0; i < 32; i++) {
                    if (ArmyManager.enemyUnits[i].active && ArmyManager.enemyUnits[i].controller.state != 3) {
                        // Units already in this role are only re-sent and not counted again
                        boolean resend = false;
                        // An idle role-2 unit whose spotType is not 0 is sent again but not
                        // counted. Other assigned units are skipped.
                        if (ArmyManager.enemyUnits[i].role == 2 && ArmyManager.enemyUnits[i].controller.state == 0 && ArmyManager.enemyUnits[i].controller.spotType != 0) {
                            resend = true;
                        } else if (ArmyManager.enemyUnits[i].role != -1) {
                            continue;
                        }
                        // Writing role 2 keeps these units out of the group, guard and second-base
                        // claims, since those skip role 2.
                        ArmyManager.enemyUnits[i].role = 2;
                        ArmyManager.enemyUnits[i].targetCol = squadTarget.col;
                        ArmyManager.enemyUnits[i].targetRow = squadTarget.row;
                        ArmyManager.enemyUnits[i].dirty = true;
                        ArmyManager.enemyUnits[i].forceMove = true;
                        float moveX = squadTarget.bI;
                        float moveY = squadTarget.bJ + 150.0f;
                        // Half the squad aims 300 further along x than spawn point 0.
                        if (GameScene.random.nextInt(100) < 50) {
                            moveX += 300.0f;
                        }
                        if (!ArmyManager.enemyUnits[i].moveTo((int) moveX, (int) moveY, false)) {
                            ArmyManager.enemyUnits[i].controller.movementPath = null;
                            ArmyManager.enemyUnits[i].controller.targetGridX = -1;
                            ArmyManager.enemyUnits[i].controller.targetGridY = -1;
                            ArmyManager.enemyUnits[i].controller.pathStep = -1;
                            ArmyManager.enemyUnits[i].warpTo((int) moveX, (int) moveY);
                        }
                        if (!resend) {
                            // Here squadUnitsSent only grows, so once it reaches maxSquadUnits the
                            // branch below only re-sends role-2 units.
                            squadUnitsSent++;
                            sentNow++;
                            if (sentNow >= squadSize) {
                                break;
                            }
                        }
                    }
                }
            } else {
                // Once the cap is reached, only idle role-2 units whose spotType is not 0 are sent
                // back toward spawn point 0. No new units are claimed.
                for (int i = 0; i < 32; i++) {
                    if (ArmyManager.enemyUnits[i].active && ArmyManager.enemyUnits[i].controller.state != 3 && ArmyManager.enemyUnits[i].role == 2 && ArmyManager.enemyUnits[i].controller.state == 0 && ArmyManager.enemyUnits[i].controller.spotType != 0) {
                        ArmyManager.enemyUnits[i].targetCol = squadTarget.col;
                        ArmyManager.enemyUnits[i].targetRow = squadTarget.row;
                        ArmyManager.enemyUnits[i].dirty = true;
                        ArmyManager.enemyUnits[i].forceMove = true;
                        float moveX = squadTarget.bI;
                        float moveY = squadTarget.bJ + 150.0f;
                        if (GameScene.random.nextInt(100) < 50) {
                            moveX += 300.0f;
                        }
                        if (!ArmyManager.enemyUnits[i].moveTo((int) moveX, (int) moveY, false)) {
                            ArmyManager.enemyUnits[i].controller.movementPath = null;
                            ArmyManager.enemyUnits[i].controller.targetGridX = -1;
                            ArmyManager.enemyUnits[i].controller.targetGridY = -1;
                            ArmyManager.enemyUnits[i].controller.pathStep = -1;
                            ArmyManager.enemyUnits[i].warpTo((int) moveX, (int) moveY);
                        }
                    }
                }
            }
            this.lastSpawnTime = GameScene.currentTime;
            // The next squad run follows after 60000 or 120000 ms.
            this.spawnInterval = (GameScene.random.nextInt(2) + 1) * 60 * 1000;
        }
        // Every 120 s a tower may be added while fewer than 4 stand and towersPlaced is under
        // towerLimit.
        if (GameScene.currentTime - this.lastTowerCheckTime >= this.towerCheckInterval) {
            if (VeltaTec.enemyTowerCount < VeltaTec.maxTowers && this.towersPlaced < this.towerLimit) {
                // towerType picks the centre: 0 is group A's point and 1 is group B's point, with
                // equal odds. Any player on the second base overrides it to 2, which is spawn
                // point 3.
                int towerType = 0;
                int rng = GameScene.random.nextInt(100);
                if (rng < 50) {
                    towerType = 1;
                }
                if (TerritoryControl.playersOnSecondBase > 0) {
                    towerType = 2;
                }
                boolean isValidTarget = true;
                // Mode 0 or 1 needs an enemy on that group's slot of TerritoryControl.enemyCounts.
                if (towerType != 2) {
                    if (towerType == 0) {
                        // The group's kind is used directly as the index into
                        // TerritoryControl.enemyCounts.
                        if (TerritoryControl.enemyCounts[this.groupAKind] == 0) {
                            isValidTarget = false;
                        }
                    } else if (TerritoryControl.enemyCounts[this.groupBKind] == 0) {
                        isValidTarget = false;
                    }
                }
                if (isValidTarget) {
                    // identifier 1 means a single placement; mode picks the centre as in
                    // tryPlaceTower.
                    boolean placed = tryPlaceTower(1, towerType);
                    // A failed mode 0 or 1 is retried once with the other group's point, and a
                    // failed mode 2 is not retried. towersPlaced rises only on success, while the
                    // timer resets either way.
                    if (!placed && towerType != 2) {
                        int fallbackType = towerType == 0 ? 1 : towerType == 1 ? 0 : towerType;
                        placed = tryPlaceTower(1, fallbackType);
                    }
                    if (placed) {
                        this.towersPlaced++;
                    }
                }
            }
            this.lastTowerCheckTime = GameScene.currentTime;
        }
        // Guards are posted at up to two towers, maxGuards units each. The first run comes after
        // 15 s and later runs every 30 s.
        if (hasEnoughCredits() && (guardACount != this.maxGuards || guardBCount != this.maxGuards) && VeltaTec.enemyTowerCount != 0 && GameScene.currentTime - this.lastGuardTime >= this.guardInterval) {
            // Tops up the roster before claiming guards, so newly recruited role -1 units can be
            // picked if they are already active.
            if (ArmyManager.enemyUnitCount <= this.rosterLimit) {
                topUpRoster(-1);
            }
            if (guardTowerA == -1) {
                // A random ordinal below enemyTowerCount is turned into a slot index by counting built
                // slots in enemyBuilt.
                guardTowerA = GameScene.random.nextInt(VeltaTec.enemyTowerCount);
                // Example: built slots [true, false, true, true] with a draw of 1. The second
                // built slot is index 2, so guardTowerA becomes 2.
                int builtCount = 0;
                for (int slot = 0; slot < VeltaTec.maxTowers; slot++) {
                    if (VeltaTec.enemyBuilt[slot]) {
                        builtCount++;
                        if (builtCount > guardTowerA) {
                            guardTowerA = slot;
                            break;
                        }
                    }
                }
            }
            if (guardTowerB == -1 && VeltaTec.enemyTowerCount > 1) {
                // A is a slot index by now; it is turned back into its ordinal for the checks
                // below, and into a slot index again after them.
                int ordinalA = 0;
                // With slots [true, false, true, true] and guardTowerA at 2, one built slot lies
                // before it, so the ordinal is 1.
                for (int slot = 0; slot < guardTowerA; slot++) {
                    if (VeltaTec.enemyBuilt[slot]) {
                        ordinalA++;
                    }
                }
                guardTowerA = ordinalA;
                // B is drawn as an ordinal. If it equals A it moves one on, wrapping to 0, so the
                // two towers differ.
                guardTowerB = GameScene.random.nextInt(VeltaTec.enemyTowerCount);
                if (guardTowerB == guardTowerA && ++guardTowerB >= VeltaTec.enemyTowerCount) {
                    guardTowerB = 0;
                }
                // With 4 or more towers, B is moved one step away when it is next to A in ordinal
                // order: A 2 and B 1 gives B 0, and A 1 and B 2 gives B 3.
                if (VeltaTec.enemyTowerCount >= 4) {
                    int targetDiff = guardTowerA - guardTowerB;
                    if (targetDiff < 0) {
                        targetDiff = -targetDiff;
                    }
                    if (targetDiff == 1) {
                        if (guardTowerA > guardTowerB) {
                            if (--guardTowerB < 0) {
                                guardTowerB = VeltaTec.enemyTowerCount - 1;
                            }
                        } else if (++guardTowerB >= VeltaTec.enemyTowerCount) {
                            guardTowerB = 0;
                        }
                    }
                }
                // Both ordinals are converted back to slot indices the same way as in the first
                // lookup. A must be converted first, because it was turned into an ordinal above.
                int builtCount = 0;
                for (int slot = 0; slot < VeltaTec.maxTowers; slot++) {
                    if (VeltaTec.enemyBuilt[slot]) {
                        builtCount++;
                        if (builtCount > guardTowerA) {
                            guardTowerA = slot;
                            break;
                        }
                    }
                }
                builtCount = 0;
                for (int slot = 0; slot < VeltaTec.maxTowers; slot++) {
                    if (VeltaTec.enemyBuilt[slot]) {
                        builtCount++;
                        if (builtCount > guardTowerB) {
                            guardTowerB = slot;
                            break;
                        }
                    }
                }
            }
            // Free units (role -1, not in state 2 or 3, nearbyEnemyCount of 0 or less) become role 3 and
            // head for the tower, half of them offset by 150.
            if (guardACount < this.maxGuards) {
                if (guardTowerA != -1) {
                    SpawnPoint towerA = VeltaTec.enemyTowers[guardTowerA];
                    // Claiming stops when guardACount reaches maxGuards or the roster ends. If too
                    // few units are free, the next guard run tries again.
                    int i = 0;
                    while (true) {
                        if (i >= 32) {
                            break;
                        }
                        if (ArmyManager.enemyUnits[i].active && ArmyManager.enemyUnits[i].controller.state != 3 && ArmyManager.enemyUnits[i].role == -1 && ArmyManager.enemyUnits[i].controller.nearbyEnemyCount <= 0 && ArmyManager.enemyUnits[i].controller.state != 2) {
                            ArmyManager.enemyUnits[i].role = 3;
                            ArmyManager.enemyUnits[i].targetCol = towerA.col;
                            ArmyManager.enemyUnits[i].targetRow = towerA.row;
                            ArmyManager.enemyUnits[i].dirty = true;
                            ArmyManager.enemyUnits[i].forceMove = true;
                            float moveX = towerA.bI;
                            float moveY = towerA.bJ + 150.0f;
                            if (GameScene.random.nextInt(100) < 50) {
                                moveX += 150.0f;
                            }
                            // A unit counts toward guardACount whether it paths or is warped.
                            if (ArmyManager.enemyUnits[i].moveTo((int) moveX, (int) moveY, false)) {
                                guardACount++;
                                if (guardACount >= this.maxGuards) {
                                    break;
                                }
                            } else {
                                ArmyManager.enemyUnits[i].controller.movementPath = null;
                                ArmyManager.enemyUnits[i].controller.targetGridX = -1;
                                ArmyManager.enemyUnits[i].controller.targetGridY = -1;
                                ArmyManager.enemyUnits[i].controller.pathStep = -1;
                                ArmyManager.enemyUnits[i].warpTo((int) moveX, (int) moveY);
                                guardACount++;
                                if (guardACount >= this.maxGuards) {
                                    break;
                                }
                            }
                        }
                        i++;
                    }
                }
            } else if (guardTowerA != -1) {
                SpawnPoint towerA = VeltaTec.enemyTowers[guardTowerA];
                for (int i = 0; i < 32; i++) {
                    if (ArmyManager.enemyUnits[i].active && ArmyManager.enemyUnits[i].controller.state != 3 && ArmyManager.enemyUnits[i].role == 3 && ArmyManager.enemyUnits[i].controller.nearbyEnemyCount <= 0 && ArmyManager.enemyUnits[i].controller.state != 2 && ArmyManager.enemyUnits[i].controller.state == 0 && (ArmyManager.enemyUnits[i].gridX != towerA.col || ArmyManager.enemyUnits[i].gridY != towerA.row)) {
                        ArmyManager.enemyUnits[i].targetCol = towerA.col;
                        ArmyManager.enemyUnits[i].targetRow = towerA.row;
                        ArmyManager.enemyUnits[i].dirty = true;
                        ArmyManager.enemyUnits[i].forceMove = true;
                        float moveX = towerA.bI;
                        float moveY = towerA.bJ + 150.0f;
                        if (GameScene.random.nextInt(100) < 50) {
                            moveX += 150.0f;
                        }
                        if (!ArmyManager.enemyUnits[i].moveTo((int) moveX, (int) moveY, false)) {
                            ArmyManager.enemyUnits[i].controller.movementPath = null;
                            ArmyManager.enemyUnits[i].controller.targetGridX = -1;
                            ArmyManager.enemyUnits[i].controller.targetGridY = -1;
                            ArmyManager.enemyUnits[i].controller.pathStep = -1;
                            ArmyManager.enemyUnits[i].warpTo((int) moveX, (int) moveY);
                        }
                    }
                }
            }
            // Same as above for the second tower, using role 4 and guardBCount.
            if (guardBCount < this.maxGuards) {
                if (guardTowerB != -1) {
                    // guardTowerB is a slot index into enemyTowers by now, because of the
                    // conversion above.
                    SpawnPoint towerB = VeltaTec.enemyTowers[guardTowerB];
                    int i = 0;
                    while (true) {
                        if (i >= 32) {
                            break;
                        }
                        if (ArmyManager.enemyUnits[i].active && ArmyManager.enemyUnits[i].controller.state != 3 && ArmyManager.enemyUnits[i].role == -1 && ArmyManager.enemyUnits[i].controller.nearbyEnemyCount <= 0 && ArmyManager.enemyUnits[i].controller.state != 2) {
                            ArmyManager.enemyUnits[i].role = 4;
                            ArmyManager.enemyUnits[i].targetCol = towerB.col;
                            ArmyManager.enemyUnits[i].targetRow = towerB.row;
                            ArmyManager.enemyUnits[i].dirty = true;
                            ArmyManager.enemyUnits[i].forceMove = true;
                            float moveX = towerB.bI;
                            float moveY = towerB.bJ + 150.0f;
                            if (GameScene.random.nextInt(100) < 50) {
                                moveX += 150.0f;
                            }
                            if (ArmyManager.enemyUnits[i].moveTo((int) moveX, (int) moveY, false)) {
                                guardBCount++;
                                if (guardBCount >= this.maxGuards) {
                                    break;
                                }
                            } else {
                                ArmyManager.enemyUnits[i].controller.movementPath = null;
                                ArmyManager.enemyUnits[i].controller.targetGridX = -1;
                                ArmyManager.enemyUnits[i].controller.targetGridY = -1;
                                ArmyManager.enemyUnits[i].controller.pathStep = -1;
                                ArmyManager.enemyUnits[i].warpTo((int) moveX, (int) moveY);
                                guardBCount++;
                                if (guardBCount >= this.maxGuards) {
                                    break;
                                }
                            }
                        }
                        i++;
                    }
                }
            } else if (guardTowerB != -1) {
                SpawnPoint towerB = VeltaTec.enemyTowers[guardTowerB];
                for (int i = 0; i < 32; i++) {
                    if (ArmyManager.enemyUnits[i].active && ArmyManager.enemyUnits[i].controller.state != 3 && ArmyManager.enemyUnits[i].role == 4 && ArmyManager.enemyUnits[i].controller.nearbyEnemyCount <= 0 && ArmyManager.enemyUnits[i].controller.state != 2 && ArmyManager.enemyUnits[i].controller.state == 0 && (ArmyManager.enemyUnits[i].gridX != towerB.col || ArmyManager.enemyUnits[i].gridY != towerB.row)) {
                        ArmyManager.enemyUnits[i].targetCol = towerB.col;
                        ArmyManager.enemyUnits[i].targetRow = towerB.row;
                        ArmyManager.enemyUnits[i].dirty = true;
                        ArmyManager.enemyUnits[i].forceMove = true;
                        float moveX = towerB.bI;
                        float moveY = towerB.bJ + 150.0f;
                        if (GameScene.random.nextInt(100) < 50) {
                            moveX += 150.0f;
                        }
                        if (!ArmyManager.enemyUnits[i].moveTo((int) moveX, (int) moveY, false)) {
                            ArmyManager.enemyUnits[i].controller.movementPath = null;
                            ArmyManager.enemyUnits[i].controller.targetGridX = -1;
                            ArmyManager.enemyUnits[i].controller.targetGridY = -1;
                            ArmyManager.enemyUnits[i].controller.pathStep = -1;
                            ArmyManager.enemyUnits[i].warpTo((int) moveX, (int) moveY);
                        }
                    }
                }
            }
            // The guard timer resets even when no unit was claimed or moved, and from now on it
            // waits 30000 ms.
            this.lastGuardTime = GameScene.currentTime;
            this.guardInterval = 30000;
        }
    }
}
