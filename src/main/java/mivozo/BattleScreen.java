/*
 * Runs one turn-based fight between the hero (player 1) and the monster of a stage. startBattle
 * resets all fields, advanceAndGetExitCode runs one step of updateState per call, and handleKey
 * turns key presses into handleCommand calls. Under the 菜单 menu, handleCommand reads
 * selectedOption both as a command index and as a flow value for the screens after the fight. draw
 * reads the shared state and also writes to it: it sets optionCount and moves panelState from 6 to
 * 9 and from 9 to 11, so painting order matters. exitCode stays 500 until a command sets it to 300
 * or 100.
 */
package mivozo;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BattleScreen {
	/**
	 * Labels of the command panel, where selectedOption 1 to 4 maps to index selectedOption - 1.
	 */
	private static final String[] commands = new String[] { "攻击", "防御", "物品",
			"逃跑" };
	/**
	 * Three stacked four-point shapes that draw fills as the floor under the fighters, each
	 * narrower and higher than the one before.
	 */
	private int[] attackShapeX = new int[] {
			ImageBank.viewWidth / 2 - 53,
			ImageBank.viewWidth / 2 - 60,
			ImageBank.viewWidth / 2 + 60,
			ImageBank.viewWidth / 2 + 53 };
	private int[] attackShapeY = new int[] { ImageBank.viewHeight - 68,
			ImageBank.viewHeight - 60, ImageBank.viewHeight - 60,
			ImageBank.viewHeight - 68 };

	private int[] defendShapeX = new int[] {
			ImageBank.viewWidth / 2 - 45,
			ImageBank.viewWidth / 2 - 52,
			ImageBank.viewWidth / 2 + 52,
			ImageBank.viewWidth / 2 + 45 };
	private int[] defendShapeY = new int[] { ImageBank.viewHeight - 76,
			ImageBank.viewHeight - 68, ImageBank.viewHeight - 68,
			ImageBank.viewHeight - 76 };

	private int[] itemShapeX = new int[] {
			ImageBank.viewWidth / 2 - 37,
			ImageBank.viewWidth / 2 - 45,
			ImageBank.viewWidth / 2 + 45,
			ImageBank.viewWidth / 2 + 37 };
	private int[] itemShapeY = new int[] { ImageBank.viewHeight - 84,
			ImageBank.viewHeight - 76, ImageBank.viewHeight - 76,
			ImageBank.viewHeight - 84 };

	/**
	 * The item list shows five rows at a time; the bag slot under the hand is cursorRow +
	 * scrollOffset, with cursorRow kept in 0..4.
	 */
	private byte scrollOffset = 0;
	private byte cursorRow = 0;

	private boolean inItemMenu;
	private int selectedOption; // 当前选中的选项

	/**
	 * Upper bound for KEY_LEFT and KEY_RIGHT; draw sets it to 4 on panel 1 and to 2 on panel 3.
	 */
	private byte optionCount;

	/**
	 * Picks which handleCommand branch KEY_FIRE runs, independent of panelState.
	 */
	private String currentMenu;
	/**
	 * Overlay draw paints: 1 commands, 2 item list, 3 item actions, 6 and 9 victory, 7 defeat, 10
	 * failed escape, 11 to 13 full-screen text.
	 */
	private int panelState;
	private String[] itemLabels;

		private String[] itemActions = new String[] { "使用", "丢弃" };
	/**
	 * While true, each updateState call runs the current animStep and advances it.
	 */
	private boolean actionRunning;
	private boolean showPanel;
	private boolean battleStarted;
	private int savedOption;

	/**
	 * Step of a turn, 1 to 5; draw also picks the fighters' poses from it.
	 */
	private int animStep;

	/**
	 * Result of storeInBag for the drop; panel 9 shows the item name if true and 物品已满 if false.
	 */
	private boolean itemObtained;

	public int stageNumber;

	private int lastPlayerDamage;

	private int lastEnemyDamage;

	private int exitCode;

	private int enemyHp;

	/**
	 * Set by the defend command and cleared after the next monster strike, which then loses its
	 * base of 30.
	 */
	private boolean defending;

	public BattleScreen() {
		// refreshItemLabels reads bag[0] to bag[8], so the bag must have at least nine slots.
		itemLabels = new String[9];
	}

		/**
		 * Resets the per-battle state, including enemyHp from the stage's monster data. animStep 1
		 * lets the first attack start with the player's strike.
		 */
		public void startBattle(int stage) {

		this.stageNumber = stage;

		this.showPanel = true;
		this.battleStarted = false;

		this.defending = false;

		inItemMenu = false;
		this.selectedOption = 1;
		this.panelState = 1;
		this.currentMenu = "菜单";
		this.optionCount = (byte) commands.length;

		this.animStep = 1;

		this.lastPlayerDamage = 0;
		this.lastEnemyDamage = 0;

		// enemyHp stays 0 or more on the player's hits, but maxHp must be nonzero because draw
		// divides by it.
		this.enemyHp = GameContext.getMonsterData(stage).maxHp;
		// 500 is the value advanceAndGetExitCode reports until a command changes it.
		exitCode = 500;

		refreshItemLabels();
	}

	public void refreshItemLabels() {
		// An id of 0 marks an empty slot, shown as ---, which the 物品 branch of handleCommand
		// refuses to open.
		for (int i = 0; i < itemLabels.length; i++) {
			byte itemId = GameContext.getPlayerData(1).bag[i];
			if (itemId != 0) {
				itemLabels[i] = GameContext.getItemInfo(itemId).name;
			} else
				itemLabels[i] = "---";
		}
	}

	public int advanceAndGetExitCode() {
		// While a turn runs, this call blocks for the sleep in updateState's current step.
		this.updateState();
		return this.exitCode;
	}

	/**
	 * Removes or moves the boards whose id is stageNumber + 700 on the hero's scene. Ids 703,
	 * 706 and 709 are set to 0, so they are gone for good; the others turn up elsewhere.
	 */
	private void removeBeatenMonster() {
		Board[] boards = GameContext.getScene(
		GameContext.getPlayerData(1).mapId).effects; // 属于这个地图的所有精灵
		// Each matching board on the hero's current map is handled, so duplicates of the monster
		// are all moved or cleared.
		for (int j = 0; j < boards.length; j++) {
			if ( // 精灵编号不为0，且等于本关怪物的编号
			boards[j].typeId != 0 && boards[j].typeId == (stageNumber + ImageBank.ID_BASE_700)) {
				if (boards[j].typeId != ImageBank.ID_BASE_700 + 3 && boards[j].typeId != ImageBank.ID_BASE_700 + 6
						&& boards[j].typeId != ImageBank.ID_BASE_700 + 9) {
					GameContext.getScene(
							GameContext.getPlayerData(1).mapId).effects[j]
							.placeRandom();
				} else
					boards[j].typeId = 0;
			}

		}

	}

		/**
		 * Does nothing unless actionRunning. Each call runs only one step, so a full turn of five
		 * steps needs five calls.
		 */
		public void updateState() {

		if (this.actionRunning) {
			switch (animStep) {
			case 1:
				this.animStep = 2;
				// Example: calcAttackPower 15 against defense 10 gives 25 damage.
				this.lastPlayerDamage = 20 + GameContext.getPlayerData(1).calcAttackPower()
						- GameContext.getMonsterData(this.stageNumber).defense;

				// Damage of zero or less still costs the monster 2 HP; lastPlayerDamage keeps the
				// computed value, unlike the monster branch which rewrites it to 2.
				if (this.lastPlayerDamage > 0) {
					this.enemyHp = ((enemyHp - this.lastPlayerDamage < 0) ? 0
							: enemyHp - this.lastPlayerDamage);
				} else {
					this.enemyHp = enemyHp - 2;
				}

				// The panel is hidden while the strike plays. The sleep sets the pace because each
				// call covers only one step.
				this.showPanel = false;
				try {
					Thread.sleep(400);
				} catch (InterruptedException ie) {
				}
				break;
			case 2:
				this.animStep = 3;

				// Victory is checked one step after the damage, so draw's case 2 shows the strike
				// before the result.
				if (enemyHp <= 0) {
					GameContext.getPlayerData(1).addGold(GameContext.getMonsterData(
							this.stageNumber).gold);
					GameContext.getPlayerData(1).gainExp(GameContext.getMonsterData(
							this.stageNumber).exp);

					// Only stages 3, 6 and 9 change ImageBank.loadedStage, to 2, 3 and 4.
					if (this.stageNumber == 3)
						ImageBank.loadedStage = 2;
					else if (this.stageNumber == 6)
						ImageBank.loadedStage = 3;
					else if (this.stageNumber == 9)
						ImageBank.loadedStage = 4;

					this.itemObtained = GameContext.getPlayerData(1).storeInBag(
							GameContext.getMonsterData(this.stageNumber).dropItem,
							0);
					this.showPanel = true;
					this.panelState = 6;
					// Clearing actionRunning ends the turn here, so a beaten monster never strikes
					// back. selectedOption 5 makes the next fire run the victory branch of
					// handleCommand. animStep stays at 3.
					this.actionRunning = false;
					this.selectedOption = 5;

					this.removeBeatenMonster();
				}

				this.showPanel = true;
				try {
					Thread.sleep(400);
				} catch (InterruptedException ie) {
				}
				break;
			case 3:
				this.animStep = 4;

				// Example: monster attack 12 against defense 20 gives 30 + 12 - 20 = 22 normally.
				// When defending it gives 12 - 20 = -8, which the next branch turns into 2.
				if (this.defending) {
					this.lastEnemyDamage = 0
							+ GameContext.getMonsterData(this.stageNumber).attack
							- GameContext.getPlayerData(1).calcDefense();
					this.defending = false;
				} else {
					this.lastEnemyDamage = 30
							+ GameContext.getMonsterData(stageNumber).attack
							- GameContext.getPlayerData(1).calcDefense();
				}

				// Positive damage is clamped so hp stops at 0. Otherwise a fixed 2 is stored and
				// subtracted, so draw shows -2.
				if (this.lastEnemyDamage > 0) {
					GameContext.getPlayerData(1).hp = ((GameContext.getPlayerData(1).hp
							- this.lastEnemyDamage < 0) ? 0
							: GameContext.getPlayerData(1).hp
									- this.lastEnemyDamage);
				} else {
					this.lastEnemyDamage = 2;
					GameContext.getPlayerData(1).hp = GameContext
							.getPlayerData(1).hp
							- this.lastEnemyDamage;
				}

				this.showPanel = false;
				try {
					Thread.sleep(400);
				} catch (InterruptedException ie) {
				}
				break;
			case 4:
				this.animStep = 5;

				// On defeat the return skips the sleep; selectedOption 6 makes the next fire open
				// the epilogue panel.
				if (GameContext.getPlayerData(1).hp <= 0) {
					this.showPanel = true;
					this.panelState = 7;
					this.selectedOption = 6;
					this.actionRunning = false;
					return;
				}

				this.showPanel = true;
				try {
					Thread.sleep(400);
				} catch (InterruptedException ie) {
				}
				break;
			case 5:
				// Rewinding to step 1 lets the next attack command start with the player's strike
				// again.
				this.animStep = 1;
				this.showPanel = true;
				this.actionRunning = false;
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
				}
				break;
			}
		}
	}

	public void handleKey(int keyCode) {

		switch (keyCode) {
		case ImageBank.KEY_UP:
			if (inItemMenu) {
				// Example: row 0 at offset 2 becomes row -1, then offset 1 and row 0, so the list
				// scrolls instead of the hand leaving the window.
				if (scrollOffset > 0 || cursorRow > 0) {
					cursorRow--;
					if (cursorRow < 0) {
						scrollOffset--;
						cursorRow = 0;
					}
				}
			}
			break;
		case ImageBank.KEY_DOWN:
			if (inItemMenu) {
				// Moves only while the slot is not the last, so the largest slot stays 4 + 4 = 8.
				if (cursorRow + scrollOffset < itemLabels.length - 1) {
					cursorRow++;
					// Row 4 is the last visible row of five; moving past it scrolls the window
					// down one slot.
					if (cursorRow > 4) {
						scrollOffset++;
						cursorRow = 4;
					}
				}
			}
			break;
		case ImageBank.KEY_LEFT:
			// The selection is 1-based and clamped to 1..optionCount. optionCount is set when the
			// panel is drawn, so the bound follows the last panel painted. Flow values past it
			// (5 to 9) stay put.
			this.selectedOption = (this.selectedOption == 1 || this.selectedOption > this.optionCount) ? selectedOption
					: (selectedOption - 1);
			break;
		case ImageBank.KEY_RIGHT:
			// Example: at 4 of 4 commands the value stays 4. Flow values 5 to 9 are also at or
			// above optionCount, so they are never changed here.
			this.selectedOption = (this.selectedOption >= this.optionCount) ? selectedOption
					: (selectedOption + 1);
			break;
		case ImageBank.KEY_FIRE:
			this.handleCommand(this.currentMenu);
			break;
		case ImageBank.KEY_CANCEL:
			// Cancel only acts on panels 2 and 3; the 返回 branch ignores every other state.
			this.handleCommand("返回");
			break;
		default:
			break;
		}
	}

	/**
	 * option is either currentMenu or 返回, as passed by handleKey.
	 */
	public void handleCommand(String option) {

		if (option.equals("菜单")) {
			switch (this.selectedOption) {
			// Attack starts the turn at the current animStep, which is 1 after startBattle or
			// after a full turn.
			case 1:
								this.actionRunning = true;
				break;
			case 2:
				// Defend skips the player's strike and goes straight to the monster's step with
				// defending set.
				this.actionRunning = true;
				this.defending = true;
				this.animStep = 3;
				break;
			case 3:
								currentMenu = "物品";
				this.panelState = 2;
				this.selectedOption = 1;
				inItemMenu = true;
				break;
			case 4:
								// The unsigned shift clears the sign bit, so rand % 3 is 0, 1 or
								// 2. Escape works only when it is 0 and the stage is not a
								// multiple of 3. Example: stage 4, rand 9 gives 9 % 3 = 0 and 4 %
								// 3 = 1, so exitCode becomes 300. Stages 3, 6 and 9 can never be
								// fled.
								int rand = (new Random() .nextInt()) >>> 1;
				if ((rand % 3 != 0) || (this.stageNumber % 3 == 0)) {
					this.panelState = 10;
					this.selectedOption = 7;
				} else {
					// Changing exitCode changes what advanceAndGetExitCode reports to its caller.
					this.exitCode = 300;
				}
				break;
			case 5:
				// Stage 9 goes to the ending text instead of leaving the battle.
				if (this.stageNumber == 9) {
					this.panelState = 11;
				} else {
					this.exitCode = 300;
				}
				break;
			case 6:
				this.panelState = 12;
				this.selectedOption = 9;
				break;
			// After a failed escape the monster still gets its strike, then the command menu
			// returns.
			case 7:
				this.actionRunning = true;
				this.animStep = 3;
				this.panelState = 1;
				this.selectedOption = 1;
				break;
			case 8:
				this.panelState = 13;
				this.selectedOption = 9;
				break;
			case 9:
				this.exitCode = 100;
				break;
			default:
				break;
			}
		} else if (option.equals("物品")) {
						// Fire on an empty slot does nothing and keeps the list open.
						if (!this.itemLabels[cursorRow + scrollOffset]
					.equals("---")) {
				this.currentMenu = "使用";
				this.savedOption = this.selectedOption;
				this.panelState = 3;
								this.selectedOption = 1;
				inItemMenu = false;
			}
		} else if (option.equals("使用")) {
						// Both actions cost the turn: the monster strikes from step 3, and the
						// list is reset to the top and relabelled.
						if (this.selectedOption == 1) {
				// The item id is read from the bag, then the slot is cleared, so an equipped item
				// always finds a free slot to go back to.
				byte itemId = GameContext.getPlayerData(1).bag[cursorRow + scrollOffset];
				GameContext.getPlayerData(1).clearBagSlot(cursorRow + scrollOffset);
				GameContext.getPlayerData(1).useItem(itemId);
				this.panelState = 1;
				this.currentMenu = "菜单";
				this.actionRunning = true;
				this.animStep = 3;
				scrollOffset = 0;
				cursorRow = 0;
				refreshItemLabels();
			} else if (this.selectedOption == 2) {
				GameContext.getPlayerData(1).clearBagSlot(cursorRow + scrollOffset);
				this.panelState = 1;
				this.currentMenu = "菜单";
				this.actionRunning = true;
				this.animStep = 3;
				scrollOffset = 0;
				cursorRow = 0;
				this.selectedOption = 1;
				refreshItemLabels();
			}
		} else if (option.equals("返回")) {
			// Cancel from the list returns to the commands and resets scrolling; cancel from the
			// action panel returns to the list with the cursor kept.
			if (this.panelState == 2) {
				this.actionRunning = false;
				this.panelState = 1;
				this.selectedOption = 1;
				this.currentMenu = "菜单";
				inItemMenu = false;
				scrollOffset = 0;
				cursorRow = 0;
			} else if (this.panelState == 3) {
				this.panelState = 2;
				this.selectedOption = 1;
				this.currentMenu = "物品";
				inItemMenu = true;
			}
		}
	}

	public void draw(Graphics g) {

		// The map scene is painted first as the backdrop, and everything after draws over it.
		GameContext.getScene(GameContext.getPlayerData(1).mapId).paintStage(g);

		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

		// The 0xFF alpha makes the floor shapes opaque, unlike the 0x80 and 0x90 panel fills
		// later.
		dg.fillPolygon(this.attackShapeX, 0, this.attackShapeY, 0, 4,
				0xFF007700);

		dg.fillPolygon(this.defendShapeX, 0, this.defendShapeY, 0, 4,
				0xFF338833);

		dg.fillPolygon(this.itemShapeX, 0, this.itemShapeY, 0, 4, 0xFF669955);

		g.setColor(0x00000000);
		g.drawLine(ImageBank.viewWidth / 2 - 60, ImageBank.viewHeight - 60,
				ImageBank.viewWidth / 2 + 60, ImageBank.viewHeight - 60);

		g.setColor(0x00000000);
		// Each name is drawn in black, then in white one pixel lower right, giving a shadow.
		g.drawString(GameContext.getMonsterData(stageNumber).name, 3, 2,
				Graphics.LEFT | Graphics.TOP);
		g.setColor(0x00ffffff);
		g.drawString(GameContext.getMonsterData(stageNumber).name, 4, 3,
				Graphics.LEFT | Graphics.TOP);
		g.setColor(0x00ffffff);

		g.drawRect(2, 18, 45, 3);
		g.setColor(0x00000000);

		g.drawRect(3, 19, 43, 1);
		g.setColor(0x00ff0000);
		// Example: enemyHp 30 of maxHp 100 gives 43 * 30 / 100 = 12 pixels of red.
		g.drawRect(3, 19, 43 * this.enemyHp
				/ GameContext.getMonsterData(stageNumber).maxHp, 1);
		g.setColor(0);
		g.drawString(GameContext.getPlayerData(1).name, ImageBank.viewWidth - 45, 2,
				Graphics.LEFT | Graphics.TOP);
		g.setColor(0x00ffffff);
		g.drawString(GameContext.getPlayerData(1).name, ImageBank.viewWidth - 44, 3,
				Graphics.LEFT | Graphics.TOP);
		g.setColor(0x00ffffff);

		g.drawRect(ImageBank.viewWidth - 47, 18, 45, 3);

		g.setColor(0x00ff0000);
		g.drawRect(ImageBank.viewWidth - 46, 19, 43, 1);

		g.setColor(0x00000000);
		// A full red bar is covered from the left by black for the lost part. Example: hp 50 of
		// hpMax 100 gives 43 * 50 / 100 = 21, so 43 - 21 = 22 pixels are black.
		g.drawRect(ImageBank.viewWidth - 46, 19, 43 - 43
				* GameContext.getPlayerData(1).hp / GameContext.getPlayerData(1).hpMax, 1);

		// animStep is read after updateState has advanced it, so case 2 shows the player's strike
		// and case 3 shows its damage. Case 4 shows the monster moved next to the player, and case
		// 5 shows the monster's damage.
		switch (animStep) {
		case 1:
			ImageBank.drawFrame(g, ImageBank.viewWidth / 2 - 45, ImageBank.viewHeight - 102, 16, 32,
					GameContext.getMonsterData(this.stageNumber).frames[3], ImageBank.getActorImage());
			ImageBank.drawFlippedFrame(g, ImageBank.viewWidth / 2 + 35, ImageBank.viewHeight - 97, 16,
					32, GameContext.getPlayerData(1).frames[2], ImageBank.getActorImage());
			break;
		case 2:

			ImageBank.drawFlippedFrame(g, ImageBank.viewWidth / 2 + 25, ImageBank.viewHeight - 102, 16,
					32, GameContext.getPlayerData(1).frames[3], ImageBank.getActorImage());

			g.drawImage(ImageBank.images[ImageBank.getDazhaoImage()], ImageBank.viewWidth / 2 + 5,
					ImageBank.viewHeight - 86, Graphics.TOP | Graphics.LEFT);

			ImageBank.drawFrame(g, ImageBank.viewWidth / 2 - 50, ImageBank.viewHeight - 102, 16, 32,
					GameContext.getMonsterData(stageNumber).frames[2], ImageBank.getActorImage());
			break;
		case 3:
			ImageBank.drawFrame(g, ImageBank.viewWidth / 2 - 45, ImageBank.viewHeight - 102, 16, 32,
					GameContext.getMonsterData(this.stageNumber).frames[3], ImageBank.getActorImage());
			ImageBank.drawFlippedFrame(g, ImageBank.viewWidth / 2 + 35, ImageBank.viewHeight - 97, 16,
					32, GameContext.getPlayerData(1).frames[2], ImageBank.getActorImage());
			g.setColor(0x00ffffff);
			g.drawString(String.valueOf(-this.lastPlayerDamage),
					ImageBank.viewWidth / 2 - 45, ImageBank.viewHeight - 112,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 4:
			try {

				// This sleep holds the frame that shows the monster's lunge for half a second.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			ImageBank.drawFrame(g, ImageBank.viewWidth / 2 + 27, ImageBank.viewHeight - 100, 16, 32,
					GameContext.getMonsterData(this.stageNumber).frames[3], ImageBank.getActorImage());
			ImageBank.drawFlippedFrame(g, ImageBank.viewWidth / 2 + 40, ImageBank.viewHeight - 97, 16,
					32, GameContext.getPlayerData(1).frames[3], ImageBank.getActorImage());
			break;
		case 5:
			ImageBank.drawFrame(g, ImageBank.viewWidth / 2 - 45, ImageBank.viewHeight - 102, 16, 32,
					GameContext.getMonsterData(this.stageNumber).frames[3], ImageBank.getActorImage());
			ImageBank.drawFlippedFrame(g, ImageBank.viewWidth / 2 + 35, ImageBank.viewHeight - 97, 16,
					32, GameContext.getPlayerData(1).frames[2], ImageBank.getActorImage());
			g.setColor(0x00ffffff);
			g.drawString(String.valueOf(-this.lastEnemyDamage),
					ImageBank.viewWidth / 2 + 40, ImageBank.viewHeight - 112,
					Graphics.LEFT | Graphics.TOP);
			break;
		default:
			break;
		}
		if (this.showPanel)
			switch (this.panelState) {
			case 1:
				this.optionCount = (byte) commands.length;
				dg.setARGBColor(0x802E3192);
				g.fillRect((ImageBank.viewWidth - 118) / 2, ImageBank.viewHeight - 33, 118, 25);
				g.setColor(0x00ffffff);
				g.drawRect((ImageBank.viewWidth - 118) / 2 + 2, ImageBank.viewHeight - 31, 113, 20);
				g.setColor(0x00ffffff);
				for (int i = 0; i < commands.length; i++) {
					// selectedOption is 1-based, so index i is highlighted when i equals
					// selectedOption - 1.
					if (i == this.selectedOption - 1) {
						g.setColor(0xd6f640);

						g.drawImage(ImageBank.images[ImageBank.getHandImage()],
								(ImageBank.viewWidth - 118) / 2 + 28 * i, ImageBank.viewHeight - 27,
								Graphics.TOP | Graphics.LEFT);

					} else {
						g.setColor(0x00ffffff);
					}
					g.drawString(commands[i], (ImageBank.viewWidth - 118) / 2 + 27 * i
									+ 10, ImageBank.viewHeight - 27, Graphics.TOP
									| Graphics.LEFT);
				}
				break;
			case 2:
				dg.setARGBColor(0x902E3192);
				g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);
				g.setColor(0x00ffffff);
				g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 105, 95);

				for (int i = 0; i < 5; i++) {
					if (i == this.cursorRow) {
						g.setColor(0xd6f640);
						g.drawImage(ImageBank.images[ImageBank.getHandImage()],
								(ImageBank.viewWidth - 110) / 2 + 6, 16 * i + (ImageBank.viewHeight - 100)
										/ 2 + 8, Graphics.TOP | Graphics.LEFT);
					} else {
						g.setColor(0x00ffffff);
					}
					// Pulls the offset back to 4 so that i + scrollOffset never goes past slot 8
					// of the nine labels.
					if (this.scrollOffset == 5) {
						this.scrollOffset = 4;
					}
					g.drawString(this.itemLabels[i + this.scrollOffset], (ImageBank.viewWidth - 110) / 2 + 20, 16 * i + (ImageBank.viewHeight - 100) / 2
							+ 8, Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 3:
				this.optionCount = (byte) itemActions.length;

				dg.setARGBColor(0x902E3192);
				g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);
				g.setColor(0x00ffffff);
				g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 105, 95);
				g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 105, 70);
				// The description is read for the slot under the hand, which the 物品 branch only
				// opens when it is not empty.
				g.drawString(GameContext.getItemInfo(GameContext.getPlayerData(1).bag[cursorRow
						+ scrollOffset]).description, (ImageBank.viewWidth - 110) / 2 + 16, (ImageBank.viewHeight - 100) / 2 + 11,
						Graphics.LEFT | Graphics.TOP);

				for (int i = 0; i < itemActions.length; i++) {
					if (i == this.selectedOption - 1) {
						g.setColor(0xd6f640);
						g.drawImage(ImageBank.images[ImageBank.getHandImage()],
								45 * i + (ImageBank.viewWidth - 110) / 2 + 8, (ImageBank.viewHeight - 100)
										/ 2 + 78, Graphics.TOP | Graphics.LEFT);
					} else {
						g.setColor(0x00ffffff);
					}
					g.drawString(this.itemActions[i], 45 * i
									+ (ImageBank.viewWidth - 110) / 2 + 21,
									(ImageBank.viewHeight - 100) / 2 + 78, Graphics.TOP
											| Graphics.LEFT);
				}
				break;
			case 6:
				// Panel 6 waits, repaints the backdrop over the fighters and bars, shows gold and
				// experience, then switches itself to panel 9 for the next paint.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}

				GameContext.getScene(GameContext.getPlayerData(1).mapId).paintStage(g);

				dg.setARGBColor(0x802E3192);
				g.fillRect((ImageBank.viewWidth - 90) / 2, ImageBank.viewHeight / 2 - 30, 90, 22);
				g.setColor(0x00ffffff);
				g.drawRect((ImageBank.viewWidth - 90) / 2 + 2, ImageBank.viewHeight / 2 - 28, 85, 17);
				g.drawString("获得金钱："
								+ GameContext.getMonsterData(this.stageNumber).gold,
								(ImageBank.viewWidth - 90) / 2 + 5, ImageBank.viewHeight / 2 - 25, Graphics.TOP
										| Graphics.LEFT);

				dg.setARGBColor(0x802E3192);
				g.fillRect((ImageBank.viewWidth - 90) / 2, ImageBank.viewHeight / 2 + 6, 90, 22);
				g.setColor(0x00ffffff);
				g.drawRect((ImageBank.viewWidth - 90) / 2 + 2, ImageBank.viewHeight / 2 + 8, 85, 17);
				g.drawString("获得经验："
								+ GameContext.getMonsterData(this.stageNumber).exp,
								(ImageBank.viewWidth - 90) / 2 + 5, ImageBank.viewHeight / 2 + 11, Graphics.TOP
										| Graphics.LEFT);

				this.panelState = 9;
				break;
			case 7:
				dg.setARGBColor(0x802E3192);
				g.fillRect((ImageBank.viewWidth - 90) / 2, (ImageBank.viewHeight - 44) / 2, 90, 44);
				g.setColor(0x00ffffff);
				g.drawRect((ImageBank.viewWidth - 90) / 2 + 2, (ImageBank.viewHeight - 44) / 2 + 2, 85, 39);
				g.drawString("任务失败", (ImageBank.viewWidth - 90) / 2 + 20, (ImageBank.viewHeight - 44) / 2 + 7,
						Graphics.TOP | Graphics.LEFT);
				g.drawString("游戏结束", (ImageBank.viewWidth - 90) / 2 + 20, (ImageBank.viewHeight - 44) / 2 + 25,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 9:
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}

				GameContext.getScene(GameContext.getPlayerData(1).mapId).paintStage(g);
				dg.setARGBColor(0x802E3192);
				g.fillRect((ImageBank.viewWidth - 90) / 2, ImageBank.viewHeight / 2 - 30, 90, 22);
				g.setColor(0x00ffffff);
				g.drawRect((ImageBank.viewWidth - 90) / 2 + 2, ImageBank.viewHeight / 2 - 28, 85, 17);
				g.drawString("等级为：" + GameContext.getPlayerData(1).level,
						(ImageBank.viewWidth - 90) / 2 + 5, ImageBank.viewHeight / 2 - 25, Graphics.TOP
								| Graphics.LEFT);

				dg.setARGBColor(0x802E3192);
				g.fillRect((ImageBank.viewWidth - 90) / 2, ImageBank.viewHeight / 2 + 6, 90, 22);
				g.setColor(0x00ffffff);
				g.drawRect((ImageBank.viewWidth - 90) / 2 + 2, ImageBank.viewHeight / 2 + 8, 85, 17);
				// itemObtained was set in updateState's victory step from storeInBag.
				if (this.itemObtained) {
					g.drawString("获得："
									+ GameContext.getItemInfo(
											GameContext
													.getMonsterData(this.stageNumber).dropItem).name,
									(ImageBank.viewWidth - 90) / 2 + 5, ImageBank.viewHeight / 2 + 11,
									Graphics.TOP | Graphics.LEFT);
				} else
					g.drawString("物品已满", (ImageBank.viewWidth - 90) / 2 + 5, ImageBank.viewHeight / 2 + 11,
							Graphics.TOP | Graphics.LEFT);

				// Only the stage 9 victory moves on to the ending text automatically.
				if (stageNumber + 700 == 709) {
					panelState = 11;
				}

				break;
			case 10:
				dg.setARGBColor(0x802E3192);
				g.fillRect((ImageBank.viewWidth - 90) / 2, (ImageBank.viewHeight - 22) / 2, 90, 22);
				g.setColor(0x00ffffff);
				g.drawRect((ImageBank.viewWidth - 90) / 2 + 2, (ImageBank.viewHeight - 22) / 2 + 2, 85, 17);
				g.drawString("逃跑不成功！", (ImageBank.viewWidth - 90) / 2 + 5, (ImageBank.viewHeight - 22) / 2 + 5,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 11:
				dg.setARGBColor(0x902E3192);
				g.fillRect(0, 0, ImageBank.viewWidth, ImageBank.viewHeight);
				g.setColor(0xffffff);
				g.drawRect(2, 2, ImageBank.viewWidth - 5, ImageBank.viewHeight - 5);
				g.setColor(0xffffff);
				g.drawString("狮芬克司终于打死", 45, 5, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("了，国宝和公主都安全", 20, 20, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("的回来了。我的任务圆", 20, 35, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("满的完成了，我也找到", 20, 50, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("了我的爱情，公主将是", 20, 65, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("我一生守侯的人......", 20, 80, Graphics.TOP
						| Graphics.LEFT);

				// Each paint of the ending sets selectedOption to 8, so fire opens panel 13, whose
				// 9 then makes fire set exitCode 100.
				this.selectedOption = 8;
				break;
			case 12:
				dg.setARGBColor(0x902E3192);
				g.fillRect(0, 0, ImageBank.viewWidth, ImageBank.viewHeight);
				g.setColor(0xffffff);
				g.drawRect(2, 2, ImageBank.viewWidth - 5, ImageBank.viewHeight - 5);
				g.drawString("后    语", ImageBank.viewWidth / 2 - 15, 5, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("天空中下着雪，丹尼尔消失在", 10, 25, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("美丽的雪花中。亚丁王国从此", 10, 40, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("不在平静，亚丁王国的人民渴", 10, 55, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("望着和平再次到来……", 10, 70, Graphics.TOP
						| Graphics.LEFT);
				// Fire here reads selectedOption 9, set when panel 12 was chosen, and sets
				// exitCode to 100.
				g.drawString("确定", 8, ImageBank.viewHeight - 18,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 13:
				dg.setARGBColor(0x902E3192);
				g.fillRect(0, 0, ImageBank.viewWidth, ImageBank.viewHeight);
				g.setColor(0xffffff);
				g.drawRect(2, 2, ImageBank.viewWidth - 5, ImageBank.viewHeight - 5);
				g.drawString("感谢使用", ImageBank.viewWidth / 2 - 30, 5, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("感谢使用蓝山游戏产品，请访问", 15, 25, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("www.bluehill.example", 15, 40, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("获得更多的娱乐!", 15, 55, Graphics.TOP
						| Graphics.LEFT);
				// As on panel 12, selectedOption 9 makes the next fire set exitCode to 100.
				g.drawString("确定", 8, ImageBank.viewHeight - 18,
						Graphics.TOP | Graphics.LEFT);
				break;
			}
	}
}
