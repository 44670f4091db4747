package com.a.a.hud;

import com.game.core.army.ArmyManager;
import com.game.core.effects.ShotController;
import com.app.game.modifier.SpriteModifier;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;
import com.game.core.view.ViewState;
import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.stickycoding.rokon.n;

/**
 * Creates, updates and releases the HUD sprites that move together with the camera.
 */
public final class HudScreen {

  /** Modifier attached once to the units digit when five or fewer soldiers remain. */
  private static SpriteModifier lowSoldierPulse = null;
  /** Modifier created with the screen. */
  private static SpriteModifier digitPool = null;
  /** Modifier created with the screen. */
  private static SpriteModifier labelPool = null;
  /** Modifier created with the screen. */
  private static SpriteModifier iconPool = null;
  /** Icon next to the budget counter. */
  private static OffsetSprite budgetIcon = null;
  /** Digit sprites of the budget counter. */
  private static OffsetSprite budgetDigitOne = null;
  private static OffsetSprite budgetDigitTwo = null;
  private static OffsetSprite budgetDigitThree = null;
  public static OffsetSprite minimapPanel = null;
  public static OffsetSprite soldiersSelectedIcon = null;
  public static OffsetSprite soldiersSelectedTens = null;
  public static OffsetSprite soldiersSelectedOnes = null;
  public static OffsetSprite eliteSelectedIcon = null;
  public static OffsetSprite eliteSelectedTens = null;
  public static OffsetSprite eliteSelectedOnes = null;
  public static OffsetSprite clericsSelectedIcon = null;
  public static OffsetSprite clericsSelectedTens = null;
  public static OffsetSprite clericsSelectedOnes = null;
  /** Icons showing the remaining heroes. */
  private static OffsetSprite lifeOne = null;
  private static OffsetSprite lifeTwo = null;
  private static OffsetSprite lifeThree = null;
  public static OffsetSprite statusIconA = null;
  public static OffsetSprite statusIconB = null;
  public static OffsetSprite statusIconC = null;
  public static OffsetSprite relicIcon = null;
  public static OffsetSprite spellIcon = null;
  /** Victory screen. */
  public static OffsetSprite victoryScreen = null;
  /** Defeat screen. */
  public static OffsetSprite defeatScreen = null;
  public static OffsetSprite exitButton = null;
  public static OffsetSprite groupOneButton = null;
  public static OffsetSprite groupTwoButton = null;
  public static OffsetSprite alertMarker = null;
  /** Icon next to the soldier counter. */
  private static OffsetSprite soldierCountIcon = null;
  /** Tens digit of the soldier counter. */
  private static OffsetSprite firstDigit = null;
  /** Units digit of the soldier counter. */
  private static OffsetSprite secondDigit = null;
  /** Set once the low-soldier modifier has been attached. */
  private static boolean pulseAttached = false;
  /** Scene the sprites are added to. */
  private GameScene stage = null;
  private ArmyManager armyManager = null;

  /**
   * Create screen base on ingame engine and set of scene sprites.
   *
   * @param stage GameScene class object
   * @param armyManager ArmyManager class object
   */
  public HudScreen(GameScene stage, ArmyManager armyManager) {
    this.stage = stage;
    this.armyManager = armyManager;
    // These fields are static, so building another screen replaces the modifiers of any earlier
    // one.
    lowSoldierPulse = new SpriteModifier(500);
    // The new modifier is attached to no digit yet.
    pulseAttached = false;
    digitPool = new SpriteModifier(250);
    labelPool = new SpriteModifier(250);
    iconPool = new SpriteModifier(250);
  }

  /** Updates the soldier counter, the budget counter and the hero icons unless the game is over. */
  public static void refreshDisplay() {
    // Once the game is over, no counter, digit or hero icon changes.
    if (!GameScene.gameOver) {
      // Nothing here sets spellIcon's bB back when the budget falls below the threshold again.
      if (DifficultySettings.budget >= ShotController.spellCost)
        spellIcon.bB = 1.0F;
      // Split the soldier count into tens and units
      int recruits = ArmyManager.playerUnitCount;
      // Example: 27 gives tens 2 and units 7. A tens value above 9 matches no texture below and
      // leaves output null.
      int tens = recruits / 10;
      int units = recruits % 10;
      n tensTexture = null;
      n unitsTexture = null;
      n output = null;
      // Pick the textures for both digits
      for (int i = 0; i < 2; i++) {
        int digit = 0;
        if (i == 0) {
          digit = tens;
        } else if (i == 1) {
          digit = units;
        }
        if (digit == 0) {
          output = GameTextures.digitZero;
        } else if (digit == 1) {
          output = GameTextures.digitOne;
        } else if (digit == 2) {
          output = GameTextures.digitTwo;
        } else if (digit == 3) {
          output = GameTextures.digitThree;
        } else if (digit == 4) {
          output = GameTextures.digitFour;
        } else if (digit == 5) {
          output = GameTextures.digitFive;
        } else if (digit == 6) {
          output = GameTextures.digitSix;
        } else if (digit == 7) {
          output = GameTextures.digitSeven;
        } else if (digit == 8) {
          output = GameTextures.digitEight;
        } else if (digit == 9) {
          output = GameTextures.digitNine;
        }
        // A units value of 0 skips the second pass. Example: 20 gives textures "2" and "0".
        if (i == 0) {
          if (units == 0) {
            tensTexture = output;
            unitsTexture = GameTextures.digitZero;
            break;
          }
          tensTexture = output;
        } else if (i == 1) {
          unitsTexture = output;
        }
      }
      boolean hideTens = false;
      boolean hideUnits = false;
      // Hide the tens digit when it is zero
      if (tens == 0) {
        hideTens = true;
      }
      // Hide the units digit when it is zero and fewer than 9 soldiers remain
      if (units == 0 && recruits < 9) {
        // Units 0 with fewer than 9 soldiers holds only for a count of 0.
        hideUnits = true;
      }
      firstDigit.k();
      firstDigit.a(60.0F, 15.0F);
      // The offsets are set as well as the position, because OffsetSprite.c() places the sprite
      // from offsetX and offsetY on every call.
      firstDigit.offsetX = 60;
      firstDigit.offsetY = 15;
      firstDigit.a(tensTexture);
      if (hideTens) {
        firstDigit.l();
      }
      // The units digit takes the tens position when the tens digit is hidden
      int offsetX = 0;
      // With the tens digit dropped, the units digit moves to x 60. Otherwise it sits at 85, next
      // to the tens digit.
      if (hideTens) {
        offsetX = 60;
        if (units <= 5) {
          // This branch covers 0 to 5 soldiers. pulseAttached limits the attach of lowSoldierPulse to one
          // time.
          if (pulseAttached == false) {
            secondDigit.a(lowSoldierPulse);
            pulseAttached = true;
          }
        }
      } else {
        offsetX = 85;
      }
      secondDigit.k();
      secondDigit.a(offsetX, 15.0F);
      secondDigit.offsetX = offsetX;
      secondDigit.offsetY = 15;
      secondDigit.a(unitsTexture);
      if (hideUnits) {
        secondDigit.l();
      }
      // All three budget digits get l() first and only the used ones get k() below. Example: going
      // from 120 to 45 leaves budgetDigitThree with l() and no k().
      budgetDigitOne.l();
      budgetDigitTwo.l();
      budgetDigitThree.l();
      // Clamp the budget to 0..900
      int amount = DifficultySettings.budget;
      // The clamp is written back to DifficultySettings.budget as well as the local copy.
      if (amount < 0) {
        amount = 0;
        DifficultySettings.budget = 0;
      }
      if (amount > 900) {
        amount = 900;
        DifficultySettings.budget = 900;
      }
      // Digits of the budget, least significant first
      int[] values = {-1, -1, -1};
      // The clamp to 900 keeps the count at three digits or fewer. Example: 305 gives values {5,
      // 0, 3} and digits 3. A budget of 0 gives digits 0.
      int digits = 0;
      while (amount > 0) {
        values[digits] = amount % 10;
        amount = amount / 10;
        digits++;
      }
      // The loop starts at the most significant digit.
      int index = digits - 1;
      n spriteSource = null;
      // Show the digits, most significant first
      for (int pos = 0; pos < digits; pos++) {
        int value = values[index];
        if (value == 0) {
          spriteSource = GameTextures.digitZero;
        } else if (value == 1) {
          spriteSource = GameTextures.digitOne;
        } else if (value == 2) {
          spriteSource = GameTextures.digitTwo;
        } else if (value == 3) {
          spriteSource = GameTextures.digitThree;
        } else if (value == 4) {
          spriteSource = GameTextures.digitFour;
        } else if (value == 5) {
          spriteSource = GameTextures.digitFive;
        } else if (value == 6) {
          spriteSource = GameTextures.digitSix;
        } else if (value == 7) {
          spriteSource = GameTextures.digitSeven;
        } else if (value == 8) {
          spriteSource = GameTextures.digitEight;
        } else if (value == 9) {
          spriteSource = GameTextures.digitNine;
        } else {
          spriteSource = null;
        }
        // Digits are filled from the left at x 190, 215 and 240. Example: 45 uses budgetDigitOne and
        // budgetDigitTwo only.
        if (pos == 0) {
          budgetDigitOne.k();
          budgetDigitOne.a(spriteSource);
        } else if (pos == 1) {
          budgetDigitTwo.k();
          budgetDigitTwo.a(spriteSource);
        } else if (pos == 2) {
          budgetDigitThree.k();
          budgetDigitThree.a(spriteSource);
        }
        index--;
      }
      // A zero budget still shows one digit
      if (DifficultySettings.budget == 0) {
        // With a budget of 0 the loop above did nothing, so one zero digit is set here.
        budgetDigitOne.k();
        budgetDigitOne.a(GameTextures.digitZero);
      }
      // This runs after firstDigit and secondDigit have had l() for a count of 0, and calls k() on
      // firstDigit again.
      if (ArmyManager.playerUnitCount == 0) {
        firstDigit.k();
        firstDigit.a(60.0F, 15.0F);
        firstDigit.offsetX = 60;
        firstDigit.offsetY = 15;
        secondDigit.a(GameTextures.digitZero);
      }
      lifeOne.l();
      lifeTwo.l();
      lifeThree.l();
      // Show one icon per remaining hero, from right to left
      float iconX = 620.0F;
      // Only indices 0 to 2 have icons. A higher heroCount just moves iconX further left.
      for (int i = 0; i < ViewState.heroCount; i++) {
        if (ViewState.heroStates[i] == 0 && !ViewState.heroFallen[i]) {
          if (i == 0) {
            lifeOne.a(iconX, 10.0F);
            lifeOne.offsetX = (int) iconX;
            lifeOne.offsetY = 10;
            lifeOne.k();
          } else if (i == 1) {
            lifeTwo.a(iconX, 10.0F);
            lifeTwo.offsetX = (int) iconX;
            lifeTwo.offsetY = 10;
            lifeTwo.k();
          } else if (i == 2) {
            lifeThree.a(iconX, 10.0F);
            lifeThree.offsetX = (int) iconX;
            lifeThree.offsetY = 10;
            lifeThree.k();
          }
          // x moves only for drawn heroes, so icons pack to the right. Example: heroes 0 and 2
          // remaining gives x 620 and 570.
          iconX = iconX - 50;
        }
      }
    }
  }

  /** Sets the hidden flag on all HUD sprites and on the overlay sprites of the pooled units. */
  public static void markAllHidden() {
    // Requires createSprites to have run and releaseSprites not to have run since, because every
    // field is dereferenced without a null check.
    soldierCountIcon.bE = true;
    firstDigit.bE = true;
    secondDigit.bE = true;
    budgetIcon.bE = true;
    budgetDigitOne.bE = true;
    budgetDigitTwo.bE = true;
    budgetDigitThree.bE = true;
    statusIconA.bE = true;
    statusIconB.bE = true;
    statusIconC.bE = true;
    minimapPanel.bE = true;
    soldiersSelectedIcon.bE = true;
    soldiersSelectedTens.bE = true;
    soldiersSelectedOnes.bE = true;
    eliteSelectedIcon.bE = true;
    eliteSelectedTens.bE = true;
    eliteSelectedOnes.bE = true;
    clericsSelectedIcon.bE = true;
    clericsSelectedTens.bE = true;
    clericsSelectedOnes.bE = true;
    lifeOne.bE = true;
    lifeTwo.bE = true;
    lifeThree.bE = true;
    relicIcon.bE = true;
    soldiersSelectedIcon.bE = true;
    soldiersSelectedTens.bE = true;
    soldiersSelectedOnes.bE = true;
    eliteSelectedIcon.bE = true;
    eliteSelectedTens.bE = true;
    eliteSelectedOnes.bE = true;
    clericsSelectedIcon.bE = true;
    clericsSelectedTens.bE = true;
    clericsSelectedOnes.bE = true;
    spellIcon.bE = true;
    exitButton.bE = true;
    groupOneButton.bE = true;
    groupTwoButton.bE = true;
    alertMarker.bE = true;
    // Every non-null entry must be a Unit, or the cast throws. Null entries and units without an
    // overlay are skipped.
    for (int i = 0; i < SpritePool.sprites.size(); i++) {
      Unit unit = (Unit) SpritePool.sprites.get(i);
      if (unit != null) {
        if (unit.icon != null) {
          unit.icon.bE = true;
        }
      }
    }
  }
  /** Creates the HUD sprites and adds them to the scene. */
  public final void createSprites() {
    // Icon sprites are 8 larger than their texture; digit sprites are 8 smaller.
    n soldierCountTexture = GameTextures.soldiersIcon;
    soldierCountIcon = new OffsetSprite(10,
    10, soldierCountTexture.f() + 8, soldierCountTexture.g() + 8);
    soldierCountIcon.a(soldierCountTexture);
    stage.a(7, soldierCountIcon);
    // Split the soldier count into tens and units
    int recruits = ArmyManager.playerUnitCount;
    // This is the same digit selection as refreshDisplay; the two must stay in step.
    int tens = recruits / 10;
    int units = recruits % 10;
    n spriteSource = null;
    n tensTexture = null;
    n unitsTexture = null;
    // Pick the textures for both digits
    for (int i = 0; i < 2; i++) {
      int digit = 0;
      if (i == 0) {
        digit = tens;
      } else if (i == 1) {
        digit = units;
      }
      if (digit == 0) {
        spriteSource = GameTextures.digitZero;
      } else if (digit == 1) {
        spriteSource = GameTextures.digitOne;
      } else if (digit == 2) {
        spriteSource = GameTextures.digitTwo;
      } else if (digit == 3) {
        spriteSource = GameTextures.digitThree;
      } else if (digit == 4) {
        spriteSource = GameTextures.digitFour;
      } else if (digit == 5) {
        spriteSource = GameTextures.digitFive;
      } else if (digit == 6) {
        spriteSource = GameTextures.digitSix;
      } else if (digit == 7) {
        spriteSource = GameTextures.digitSeven;
      } else if (digit == 8) {
        spriteSource = GameTextures.digitEight;
      } else if (digit == 9) {
        spriteSource = GameTextures.digitNine;
      }
      if (i == 0) {
        if (units == 0) {
          tensTexture = spriteSource;
          unitsTexture = GameTextures.digitZero;
          break;
        }
        tensTexture = spriteSource;
      } else if (i == 1) {
        unitsTexture = spriteSource;
      }
    }
    boolean hideTens = false;
    boolean hideUnits = false;
    // Hide the tens digit when it is zero
    if (tens == 0) {
      hideTens = true;
    }
    // Hide the units digit when it is zero and fewer than 9 soldiers remain
    if (units == 0 && recruits < 9) {
      hideUnits = true;
    }
    // Requires a count of 0 to 99, since tensTexture is null otherwise and f() throws. The sprite is
    // placed at y 18; refreshDisplay moves it to 15.
    firstDigit = new OffsetSprite(60, 18,
    tensTexture.f() - 8, tensTexture.g() - 8);
    firstDigit.a(tensTexture);
    firstDigit.bB = 1.0F;
    stage.a(7, firstDigit);
    if (hideTens) {
      firstDigit.l();
    }
    // The units digit takes the tens position when the tens digit is hidden
    int offsetX = 0;
    if (hideTens) {
      offsetX = 60;
    } else {
      offsetX = 85;
    }
    // For a count of 0, unitsTexture is the zero texture set in the loop.
    secondDigit = new OffsetSprite(offsetX, 18,
    unitsTexture.f() - 8, unitsTexture.g() - 8);
    secondDigit.a(unitsTexture);
    secondDigit.bB = 1.0F;
    stage.a(7, secondDigit);
    if (hideUnits) {
      secondDigit.l();
    }
    n goldTexture = GameTextures.goldSprite;
    budgetIcon = new OffsetSprite(140, 10,
    goldTexture.f() + 8, goldTexture.g() + 8);
    budgetIcon.a(goldTexture);
    stage.a(7, budgetIcon);
    // Budget digits get their textures in refreshDisplay
    budgetDigitOne = new OffsetSprite(190, 15,
    tensTexture.f() - 8, tensTexture.g() - 8);
    // This sprite is sized from the soldier digit textures. It gets no texture until
    // refreshDisplay runs.
    budgetDigitOne.bB = 1.0F;
    budgetDigitOne.offsetX = 190;
    budgetDigitOne.offsetY = 15;
    stage.a(7, budgetDigitOne);
    // It is placed at y 18 but has offsetY 15, so c() moves it to 15.
    budgetDigitTwo = new OffsetSprite(215, 18,
    unitsTexture.f() - 8, unitsTexture.g() - 8);
    budgetDigitTwo.bB = 1.0F;
    budgetDigitTwo.offsetX = 215;
    budgetDigitTwo.offsetY = 15;
    stage.a(7, budgetDigitTwo);
    budgetDigitThree = new OffsetSprite(240, 18,
    unitsTexture.f() - 8, unitsTexture.g() - 8);
    budgetDigitThree.bB = 1.0F;
    budgetDigitThree.offsetX = 240;
    budgetDigitThree.offsetY = 15;
    stage.a(7, budgetDigitThree);
    n buildingOneTexture = GameTextures.hudBuildingOne;
    statusIconA = new OffsetSprite(10, 65,
    buildingOneTexture.f() + 8, buildingOneTexture.g() + 8);
    statusIconA.a(buildingOneTexture);
    stage.a(7, statusIconA);
    n buildingTwoTexture = GameTextures.hudBuildingTwo;
    statusIconB = new OffsetSprite(60, 65,
    buildingTwoTexture.f() + 8, buildingTwoTexture.g() + 8);
    statusIconB.a(buildingTwoTexture);
    stage.a(7, statusIconB);
    n buildingThreeTexture = GameTextures.hudBuildingThree;
    statusIconC = new OffsetSprite(110, 65,
    buildingThreeTexture.f() + 8, buildingThreeTexture.g() + 8);
    statusIconC.a(buildingThreeTexture);
    stage.a(7, statusIconC);
    statusIconA.l();
    statusIconB.l();
    statusIconC.l();
    n heroTexture = GameTextures.heroSprite;
    lifeOne = new OffsetSprite(480, 10,
    heroTexture.f() + 8, heroTexture.g() + 8);
    lifeOne.a(heroTexture);
    lifeOne.l();
    stage.a(7, lifeOne);
    lifeTwo = new OffsetSprite(540, 10,
    heroTexture.f() + 8, heroTexture.g() + 8);
    lifeTwo.a(heroTexture);
    lifeTwo.l();
    stage.a(7, lifeTwo);
    lifeThree = new OffsetSprite(600, 10,
    heroTexture.f() + 8, heroTexture.g() + 8);
    lifeThree.a(heroTexture);
    lifeThree.l();
    stage.a(7, lifeThree);
    n relicTexture = GameTextures.relicIcon;
    // relicIcon and the sprites after it use the exact texture size, with no 8 added or removed.
    relicIcon = new OffsetSprite(620, 85,
    relicTexture.f(), relicTexture.g());
    relicIcon.a(relicTexture);
    relicIcon.l();
    stage.a(7, relicIcon);
    n handOfGodTexture = GameTextures.handOfGodIcon;
    spellIcon = new OffsetSprite(750, 144,
    handOfGodTexture.f(), handOfGodTexture.g());
    spellIcon.a(handOfGodTexture);
    stage.a(7, spellIcon);
    n notificationTexture = GameTextures.notificationSprite;
    alertMarker = new OffsetSprite(682, 144,
    notificationTexture.f(), notificationTexture.g());
    alertMarker.a(notificationTexture);
    alertMarker.bB = 0.3F;
    stage.a(7, alertMarker);
    alertMarker.k();
    n minimapTexture = GameTextures.minimapSprite;
    minimapPanel = new OffsetSprite(672, 0, minimapTexture.f(), minimapTexture.g() + 5);
    minimapPanel.a(minimapTexture);
    minimapPanel.bB = 0.5F;
    stage.a(7, minimapPanel);
    n soldiersSelectedTexture = GameTextures.soldiersSelectedSprite;
    soldiersSelectedIcon = new OffsetSprite(10, 430,
    soldiersSelectedTexture.f() + 8, soldiersSelectedTexture.g() + 8);
    soldiersSelectedIcon.a(soldiersSelectedTexture);
    stage.a(7, soldiersSelectedIcon);
    soldiersSelectedIcon.l();
    // The tens and ones digits of the three selection groups share the positions 60,438 and
    // 85,438 and start with tensTexture.
    soldiersSelectedTens = new OffsetSprite(60, 438,
    tensTexture.f() - 8, tensTexture.g() - 8);
    soldiersSelectedTens.a(tensTexture);
    soldiersSelectedTens.bB = 1.0F;
    soldiersSelectedTens.g(0.4F);
    soldiersSelectedTens.h(0.4F);
    soldiersSelectedTens.i(1);
    stage.a(7, soldiersSelectedTens);
    soldiersSelectedTens.l();
    soldiersSelectedOnes = new OffsetSprite(85, 438,
    tensTexture.f() - 8, tensTexture.g() - 8);
    soldiersSelectedOnes.a(tensTexture);
    soldiersSelectedOnes.bB = 1.0F;
    soldiersSelectedOnes.g(0.4F);
    soldiersSelectedOnes.h(0.4F);
    soldiersSelectedOnes.i(1);
    stage.a(7, soldiersSelectedOnes);
    soldiersSelectedOnes.l();
    n eliteSelectedTexture = GameTextures.eliteSelectedSprite;
    // eliteSelectedIcon shares position 10,430 with soldiersSelectedIcon.
    eliteSelectedIcon = new OffsetSprite(10, 430,
    eliteSelectedTexture.f() + 8, eliteSelectedTexture.g() + 8);
    eliteSelectedIcon.a(eliteSelectedTexture);
    stage.a(7, eliteSelectedIcon);
    eliteSelectedIcon.l();
    eliteSelectedTens = new OffsetSprite(60,
    438, tensTexture.f() - 8,
    tensTexture.g() - 8);
    eliteSelectedTens.a(tensTexture);
    eliteSelectedTens.bB = 1.0F;
    eliteSelectedTens.g(0.4F);
    eliteSelectedTens.h(0.4F);
    eliteSelectedTens.i(1);
    stage.a(7, eliteSelectedTens);
    eliteSelectedTens.l();
    eliteSelectedOnes = new OffsetSprite(85, 438,
    tensTexture.f() - 8, tensTexture.g() - 8);
    eliteSelectedOnes.a(tensTexture);
    eliteSelectedOnes.bB = 1.0F;
    eliteSelectedOnes.g(0.4F);
    eliteSelectedOnes.h(0.4F);
    eliteSelectedOnes.i(1);
    stage.a(7, eliteSelectedOnes);
    eliteSelectedOnes.l();
    n clericsSelectedTexture = GameTextures.clericsSelectedSprite;
    clericsSelectedIcon = new OffsetSprite(130, 430,
    clericsSelectedTexture.f() + 8, clericsSelectedTexture.g() + 8);
    clericsSelectedIcon.a(clericsSelectedTexture);
    stage.a(7, clericsSelectedIcon);
    clericsSelectedIcon.l();
    clericsSelectedTens = new OffsetSprite(60,
    438, tensTexture.f() - 8,
    tensTexture.g() - 8);
    clericsSelectedTens.a(tensTexture);
    clericsSelectedTens.bB = 1.0F;
    clericsSelectedTens.g(0.4F);
    clericsSelectedTens.h(0.4F);
    clericsSelectedTens.i(1);
    stage.a(7, clericsSelectedTens);
    clericsSelectedTens.l();
    clericsSelectedOnes = new OffsetSprite(85, 438,
    tensTexture.f() - 8, tensTexture.g() - 8);
    clericsSelectedOnes.a(tensTexture);
    clericsSelectedOnes.bB = 1.0F;
    clericsSelectedOnes.g(0.4F);
    clericsSelectedOnes.h(0.4F);
    clericsSelectedOnes.i(1);
    stage.a(7, clericsSelectedOnes);
    clericsSelectedOnes.l();
    int centerX = 0;
    int centerY = 0;
    // Victory and defeat screens are centred on an 800x480 screen
    centerX = GameTextures.victorySprite.f();
    centerY = GameTextures.victorySprite.g();
    // Example: a 300x200 texture gives 250,140.
    centerX = 400 - centerX / 2;
    centerY = 240 - centerY / 2;
    victoryScreen = new OffsetSprite(centerX, centerY,
    GameTextures.victorySprite.f(), GameTextures.victorySprite.g());
    victoryScreen.a(GameTextures.victorySprite);
    victoryScreen.l();
    stage.a(7, victoryScreen);
    // defeatScreen takes its size and position from victorySprite although it shows defeatSprite.
    defeatScreen = new OffsetSprite(centerX, centerY,
    GameTextures.victorySprite.f(), GameTextures.victorySprite.g());
    defeatScreen.a(GameTextures.defeatSprite);
    defeatScreen.l();
    stage.a(7, defeatScreen);
    n exitTexture = GameTextures.towerSprite;
    exitButton = new OffsetSprite(750, 430,
    exitTexture.f(), exitTexture.g());
    exitButton.a(exitTexture);
    stage.a(7, exitButton);
    exitButton.l();
    n squadTexture = GameTextures.squadSprite;
    groupOneButton = new OffsetSprite(10, 205, squadTexture.f(), squadTexture.g());
    groupOneButton.a(squadTexture);
    groupOneButton.bB = 0.5F;
    stage.a(7, groupOneButton);
    groupOneButton.k();
    groupTwoButton = new OffsetSprite(10, 315, squadTexture.f(), squadTexture.g());
    groupTwoButton.a(squadTexture);
    groupTwoButton.bB = 0.5F;
    stage.a(7, groupTwoButton);
    groupTwoButton.k();
  }

  /**
   * Removes the user-interface sprites, drops the references to them and requests garbage
   * collection.
   */
  public final void releaseSprites() {
    // After this, refreshDisplay and markAllHidden must not run until createSprites runs again,
    // since they dereference fields nulled here.
    groupTwoButton.o();
    groupTwoButton = null;
    groupOneButton.o();
    groupOneButton = null;
    exitButton.o();
    exitButton = null;
    victoryScreen.o();
    victoryScreen = null;
    defeatScreen.o();
    defeatScreen = null;
    spellIcon.o();
    spellIcon = null;
    relicIcon.o();
    relicIcon = null;
    soldiersSelectedIcon.o();
    soldiersSelectedIcon = null;
    eliteSelectedIcon.o();
    eliteSelectedIcon = null;
    clericsSelectedIcon.o();
    clericsSelectedIcon = null;
    clericsSelectedOnes.o();
    clericsSelectedOnes = null;
    clericsSelectedTens.o();
    clericsSelectedTens = null;
    eliteSelectedOnes.o();
    eliteSelectedOnes = null;
    eliteSelectedTens.o();
    eliteSelectedTens = null;
    soldiersSelectedOnes.o();
    soldiersSelectedOnes = null;
    soldiersSelectedTens.o();
    soldiersSelectedTens = null;
    minimapPanel.o();
    minimapPanel = null;
    alertMarker.o();
    alertMarker = null;
    // lowSoldierPulse is nulled too, so the low-soldier attach in refreshDisplay needs a new HudScreen
    // first.
    lowSoldierPulse = null;
    digitPool = null;
    labelPool = null;
    iconPool = null;
    lifeThree.o();
    lifeThree = null;
    lifeTwo.o();
    lifeTwo = null;
    lifeOne.o();
    lifeOne = null;
    statusIconC.o();
    statusIconC = null;
    statusIconB.o();
    statusIconB = null;
    statusIconA.o();
    statusIconA = null;
    budgetDigitThree.o();
    budgetDigitThree = null;
    budgetDigitTwo.o();
    budgetDigitTwo = null;
    budgetDigitOne.o();
    budgetDigitOne = null;
    budgetIcon.o();
    budgetIcon = null;
    secondDigit.o();
    secondDigit = null;
    firstDigit.o();
    firstDigit = null;
    soldierCountIcon.o();
    soldierCountIcon = null;
    armyManager = null;
    // This only requests a collection.
    System.gc();
  }
}
