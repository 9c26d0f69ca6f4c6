/*
 * Draws the pause menu over the current scene and moves between panels named by the string
 * currentMenu: the top menu, status pages, the bag list, system options, the save result and the
 * use-or-discard choice for a bag item. handleKey only moves cursors; select and cancel go through
 * onSelect, which switches panels, runs player and sound actions, or sets exitCode for GameCanvas
 * to poll. paint sets itemCount, paged and scrollable for the panel it draws, so each key is
 * handled according to the last panel painted.
 */
package mivozo;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuScreen2 {

    /**
     * Rows per status page; with 9 labels and a size of 5, the status panel has two pages.
     */
    private byte pageSize;
    /**
     * 0 while the menu stays open, 300 to resume the scene, 100 to return to the title; only reset
     * sets it back to 0.
     */
    private int exitCode;
    private String[] systemItems;
    /**
     * Names of the 9 bag slots, with "---" for an empty slot; onSelect compares against that
     * string to ignore empty slots.
     */
    private String[] itemNames;
    /**
     * Set when the bag panel is painted and cleared once a non-empty item is chosen; while it is
     * set, up and down also move subCursor and scrollOffset.
     */
    private boolean scrollable;

    /**
     * True only after the status panel is painted, so up and down flip pages there instead of
     * moving selectedIndex.
     */
    private boolean paged;

    private String[] itemActions;
    /**
     * Set when returning to the top menu, so its next paint draws the scene a second time.
     */
    private boolean needsRedraw;
    private boolean saveOk = false;
    /**
     * onSelect and paint compare this with equals against the menu strings; top-menu entries are
     * used directly as panel names.
     */
    private String currentMenu;
    /**
     * 1-based cursor for the top menu, the system options and the use actions; handleKey keeps it
     * within 1..itemCount.
     */
    private byte selectedIndex;
    private GameContext gameData;
    
    private String[] menuItems;
    
    /**
     * Highlighted row 0..4 of the five visible bag rows; the bag slot in use is subCursor +
     * scrollOffset.
     */
    private byte subCursor;
    
    private byte soundState;
    /**
     * Set only when a top-menu entry is opened, so once set it always names the top menu.
     */
    private String previousMenu;

    public MenuScreen2() {
        this.menuItems = new String[]{"状态", "物品", "系统"};
        this.systemItems = new String[]{"音 乐", "存    盘", "退    出"};
        this.itemActions = new String[]{"使用", "丢弃"};
        this.itemNames = new String[9];
        reset();
    }

    /**
     * Clears exitCode and puts the cursor and page back to 1. The sound flag is re-read from
     * HolySword and the labels are rebuilt from player 1.
     */
    public void reset() {
        this.currentMenu = "菜单";
        this.paged = false;
        this.scrollable = false;
        this.itemCount = (byte) this.menuItems.length;
        this.page = 1;
        this.selectedIndex = 1;
        this.pageSize = 5;
        this.exitCode = 0;
        this.subCursor = 0;
        this.scrollOffset = 0;
        if (HolySword.getInstance().musicPlaying) {
            this.soundState = 0;
        } else {
            this.soundState = 1;
        }
        refreshLabels();
    }
    
    private String[] statusLabels = {"名   字:", "等   级:", "经验值:", "生命值:", "功力值:", "攻击力:", "防御力:", "金   钱:", "武   器:"};
    private String[] soundOptions = {"[开]", "[关]"};


    private String[] statusValues
     = new String[9 + 4];


    /**
     * Builds display strings from player 1; an equipped or bag id of 0 shows as "---". Player
     * changes appear only after this runs, which onSelect does when a panel opens and after an
     * item action.
     */
    public void refreshLabels() {
        this.statusValues[0] = GameContext.getPlayerData(1).name;
        this.statusValues[1] = String.valueOf(GameContext.getPlayerData(1).level);
        this.statusValues[2] = GameContext.getPlayerData(1).expCur + "/" + GameContext.getPlayerData(1).expNeed;
        this.statusValues[3] = GameContext.getPlayerData(1).hp + "/" + GameContext.getPlayerData(1).hpMax;
        this.statusValues[4] = String.valueOf(GameContext.getPlayerData(1).attack);
        this.statusValues[5] = String.valueOf(GameContext.getPlayerData(1).calcAttackPower());
        this.statusValues[6] = String.valueOf(GameContext.getPlayerData(1).calcDefense());
        this.statusValues[7] = String.valueOf(GameContext.getPlayerData(1).gold);
        
        if (GameContext.getPlayerData(1).equipped[0] != 0) {
            this.statusValues[8] = GameContext.getItemInfo(GameContext.getPlayerData(1).equipped[0]).name;
        } else {
            this.statusValues[8] = "---";
        }
        
        for (int i = 0; i < this.itemNames.length; i++) {
            byte itemId = GameContext.getPlayerData(1).bag[i];
            if (itemId != 0) {
                this.itemNames[i] = GameContext.getItemInfo(itemId).name;
            } else {
                this.itemNames[i] = "---";
            }
        }
    }

    public int getExitCode() {
        return this.exitCode;
    }
    /**
     * Upper bound for selectedIndex and the page count; paint rewrites it for each panel.
     */
    private byte itemCount;
    private byte page;
    /**
     * First bag slot in the window, 0..4, so slots 0..8 can all be reached.
     */
    private byte scrollOffset;

    public void handleKey(int keyCode) {
        switch (keyCode) {
            // -7: back, -5: select, -4/-3: right/left, -2/-1: down/up
            case ImageBank.KEY_CANCEL: {
                onSelect("返回");
                break;
            }

            case ImageBank.KEY_FIRE: {
                onSelect(this.currentMenu);
                break;
            }

            case ImageBank.KEY_RIGHT: {
                if (this.selectedIndex != this.itemCount) {
                    this.selectedIndex = (byte) (this.selectedIndex + 1);
                }
                break;
            }

            case ImageBank.KEY_LEFT: {
                if (this.selectedIndex != 1) {
                    this.selectedIndex = (byte) (this.selectedIndex - 1);
                }
                break;
            }

            case ImageBank.KEY_DOWN: {
                if (this.paged) {
                    // The page count is itemCount / pageSize rounded up: 9 labels at 5 per page
                    // give 9 / 5 + 1 = 2, so page stops at 2.
                    if (this.page < ((this.itemCount % this.pageSize != 0) ? (this.itemCount / this.pageSize + 1) : (this.itemCount / this.pageSize))) {
                        this.page = (byte) (this.page + 1);
                    }
                } else if (this.selectedIndex != this.itemCount) {
                    this.selectedIndex = (byte) (this.selectedIndex + 1);
                }
                // The window scrolls once subCursor passes row 4. It moves only while the slot is
                // not the last, so the offset stops at 4.
                if (this.scrollable && this.subCursor + this.scrollOffset < this.itemNames.length - 1) {
                    subCursor = (byte) (subCursor + 1);
                    if (subCursor > 4) {
                        this.scrollOffset = (byte) (this.scrollOffset + 1);
                        subCursor = 4;
                        
                    }
                }
                break;
            }
            case ImageBank.KEY_UP: {
                if (this.paged) {
                    if (this.page > 1) {
                        this.page = (byte) (this.page - 1);
                    }
                } else if (this.selectedIndex != 1) {
                    this.selectedIndex = (byte) (this.selectedIndex - 1);
                }
                // Moving up needs a row above the cursor or a scrolled window. At row 0 with
                // offset 2, subCursor goes to -1, so the offset drops to 1 and the cursor goes
                // back to 0.
                if (this.scrollable && (this.scrollOffset > 0 || subCursor > 0)) {
                    subCursor = (byte) (subCursor - 1);
                    if (subCursor < 0) {
                        this.scrollOffset = (byte) (this.scrollOffset - 1);
                        subCursor = 0;
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * The scene is painted first on every call, so each panel sits on top of the live map.
     */
    public void paint(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        g.setFont(Font.getFont(0, 0, 8));
        GameContext.getScene(GameContext.getPlayerData(1).mapId).paint(g);
        if (this.currentMenu.equals("菜单")) {
            if (this.needsRedraw) {
                 GameContext.getScene(GameContext.getPlayerData(1).mapId).paint(g);
                 this.needsRedraw = false;
            }
            dg.setARGBColor(-1876020846);
            g.fillRect(1, ImageBank.viewHeight - 57, 32, 55);
            g.setColor(255, 255, 255);
            g.drawRect(3, ImageBank.viewHeight - 55, 32 - 5, 55 - 5);
            this.itemCount = (byte) this.menuItems.length;
            for (int j = 0; j < this.menuItems.length; j++) {
                if (j == this.selectedIndex - 1) {
                    g.setColor(214, 246, 64);
                } else {
                    g.setColor(255, 255, 255);
                }
                // Entries are 15 pixels apart, starting at viewHeight - 51, inside the box at the
                // lower left.
                g.drawString(this.menuItems[j], 5, (j + 1) * 15 + ImageBank.viewHeight - 66, 0);
            }
            this.paged = false;
            return;
        }
        if (this.currentMenu.equals("状态")) {
            this.itemCount = (byte) this.statusLabels.length;
            dg.setARGBColor(-1876020846);
            g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);
            g.setColor(255, 255, 255);
            g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 110 - 5, 100 - 5);
            // Draws labels (page-1)*pageSize up to the smaller of page*pageSize and the list
            // length, at row j mod pageSize, so page 2 shows labels 5..8 in rows 0..3. Values sit
            // 40 pixels to the right of their labels.
            for (int j = this.page * this.pageSize - this.pageSize; j < ((this.page * this.pageSize > this.statusLabels.length) ? this.statusLabels.length : (this.page * this.pageSize)); j++) {
                g.setColor(255, 255, 255);
                g.drawString(this.statusLabels[j], (ImageBank.viewWidth - 110) / 2 + 8, ((j >= this.pageSize) ? (j - this.pageSize * (j / this.pageSize)) : j) * 16 + (ImageBank.viewHeight - 100) / 2 + 8, 20);
                g.setColor(255, 255, 255);
                g.drawString(this.statusValues[j], (ImageBank.viewWidth - 110) / 2 + 40 + 8, ((j >= this.pageSize) ? (j - this.pageSize * (j / this.pageSize)) : j) * 16 + (ImageBank.viewHeight - 100) / 2 + 8, 20);
                // The V marker appears only while a later page exists.
                if (this.page < ((this.itemCount % this.pageSize != 0) ? (this.itemCount / this.pageSize + 1) : (this.itemCount / this.pageSize))) {
                    g.setColor(182, 219, 255);
                    g.drawString("V", (ImageBank.viewWidth - 110) / 2 + 90, 14 + (ImageBank.viewHeight - 100) / 2 + 70, 20);
                }
            }
            this.paged = true;
            return;
        }
        if (this.currentMenu.equals("物品")) {
            dg.setARGBColor(-1876020846);
            g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);
            g.setColor(255, 255, 255);
            g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 110 - 5, 100 - 5);
            // Rows show slots scrollOffset..scrollOffset+4, and the hand image marks the subCursor
            // row.
            for (int j = 0; j < 5; j++) {
                if (j == this.subCursor) {
                    g.setColor(214, 246, 64);
                    g.drawImage(ImageBank.images[ImageBank.getHandImage()], (ImageBank.viewWidth - 110) / 2 + 6, j * 16 + (ImageBank.viewHeight - 100) / 2 + 8, 20);
                } else {
                    g.setColor(255, 255, 255);
                }
                // Clamping the offset to 4 keeps j + scrollOffset at most 8, the last index of
                // itemNames.
                if (scrollOffset == 5) {
                    scrollOffset = 4;
                }
                g.drawString(this.itemNames[j + scrollOffset], (ImageBank.viewWidth - 110) / 2 + 8 + 12, j * 16 + (ImageBank.viewHeight - 100) / 2 + 8, 20);
            }
            this.scrollable = true;
            this.paged = false;
            return;
        }
        if (this.currentMenu.equals("系统")) {
            this.itemCount = (byte) this.systemItems.length;
            dg.setARGBColor(-1876020846);
            g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);
            g.setColor(255, 255, 255);
            g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 110 - 5, 100 - 5);
            for (int j = 0; j < this.systemItems.length; j++) {
                if (j == this.selectedIndex - 1) {
                    g.setColor(214, 246, 64);
                } else {
                    g.setColor(255, 255, 255);
                }
                // Only the music row gets its on/off suffix, chosen by soundState.
                if (j == 0) {
                    g.drawString(this.systemItems[j].concat(this.soundOptions[this.soundState]), (ImageBank.viewWidth - 110) / 2 + 30, j * 20 + (ImageBank.viewHeight - 100) / 2 + 20, 20);
                } else {
                    g.drawString(this.systemItems[j], (ImageBank.viewWidth - 110) / 2 + 30, j * 20 + (ImageBank.viewHeight - 100) / 2 + 20, 20);
                }
            }
            this.paged = false;
            return;
        }
        if (this.currentMenu.equals("存盘")) {
            dg.setARGBColor(-1876020846);
            g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);
            g.setColor(255, 255, 255);
            g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 110 - 5, 100 - 5);
            g.setColor(255, 255, 255);
            g.drawString("返回", (ImageBank.viewWidth - 110) / 2 + 80, (ImageBank.viewHeight - 100) / 2 + 82, 20);
            if (this.saveOk) {
                g.drawString("存盘成功！", (ImageBank.viewWidth - 110) / 2 + 25, (ImageBank.viewHeight - 100) / 2 + 35, 20);
            } else {
                g.drawString("存盘不成功！", (ImageBank.viewWidth - 110) / 2 + 25, (ImageBank.viewHeight - 100) / 2 + 35, 20);
            }
            this.paged = false;
            return;
        }
        if (this.currentMenu.equals("使用")) {
            this.itemCount = (byte) this.itemActions.length;
            dg.setARGBColor(-1876020846);
            g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);
            g.setColor(255, 255, 255);
            g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 110 - 5, 100 - 5);
            g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 110 - 5, 75 - 5);
            // The description comes from the bag slot still selected in the bag panel, subCursor +
            // scrollOffset.
            g.drawString(GameContext.getItemInfo(GameContext.getPlayerData(1).bag[subCursor + scrollOffset]).description, (ImageBank.viewWidth - 110) / 2 + 16, (ImageBank.viewHeight - 100) / 2 + 11, 20);
            for (int j = 0; j < this.itemActions.length; j++) {
                if (j == this.selectedIndex - 1) {
                    g.setColor(214, 246, 64);
                    // The action cursor follows selectedIndex (1 for 使用, 2 for 丢弃), with actions
                    // 45 pixels apart.
                    g.drawImage(ImageBank.images[ImageBank.getHandImage()], j * 45 + (ImageBank.viewWidth - 110) / 2 + 8, (ImageBank.viewHeight - 100) / 2 + 78, 20);

                } else {
                    g.setColor(255, 255, 255);
                }
                g.drawString(this.itemActions[j], j * 45 + (ImageBank.viewWidth - 110) / 2 + 17 + 4, (ImageBank.viewHeight - 100) / 2 + 78, 20);
            }
            this.paged = false;
            return;
        }
    }

    /**
     * Applies select to the panel named by menuName, or steps back when the cancel key passes 返回.
     * A panel with no branch here ignores select.
     */
    public void onSelect(String menuName) {
        if (menuName.equals("菜单")) {
            this.previousMenu = this.currentMenu;
            // The chosen entry's text becomes the panel name, and the bag cursor and offset
            // restart at the top.
            this.currentMenu = this.menuItems[this.selectedIndex - 1];
            this.selectedIndex = 1;
            refreshLabels();
            this.subCursor = 0;
            this.scrollOffset = 0;

        } else if (menuName.equals("物品")) {
            // Selecting an empty slot does nothing, so the use panel never opens for item id 0.
            if (!this.itemNames[subCursor + scrollOffset].equals("---")) {
                this.currentMenu = "使用";
                this.selectedIndex = 1;
                this.scrollable = false;
            }
        } else if (menuName.equals("使用")) {
            // selectedIndex 1 uses the item and 2 discards it. Both then rebuild the labels and go
            // back to the bag panel through 返回.
            if (this.selectedIndex == 1) {
                // The item id is read before the slot is cleared, so useItem receives the real id,
                // and an equipped item always finds a free slot to go back to.
                byte itemId = GameContext.getPlayerData(1).bag[subCursor + scrollOffset];
                GameContext.getPlayerData(1).clearBagSlot(subCursor + scrollOffset);
                GameContext.getPlayerData(1).useItem(itemId);
            } else if (this.selectedIndex == 2) {
                GameContext.getPlayerData(1).clearBagSlot(subCursor + scrollOffset);
            }

            refreshLabels();
            onSelect("返回");
        } else if (menuName.equals("系统")) {
            // Option 1 toggles the music and soundState together. Option 2 saves and shows the
            // result panel. Option 3 sets exitCode 100 and sets ImageBank.loadedStage to -1.
            switch (this.selectedIndex) {
                case 2: {
                    this.saveOk = HolySword.saveGame();
                    this.currentMenu = "存盘";
                    break;
                }
                case 1: {
                    if (this.soundState == 0) {
                        HolySword.getInstance().stopMusic();
                        this.soundState = 1;
                        break;
                    }
                    HolySword.getInstance().startMusic();
                    this.soundState = 0;
                    break;
                }
                case 3: {
                    exitCode = 100;
                     ImageBank.loadedStage = -1;
                    break;
                }
            }

        } else if (menuName.equals("返回")) {
            // Cancel on the top menu closes the whole menu by setting exitCode 300.
            if ((this.currentMenu.equals("菜单")) || (this.currentMenu.equals("返回"))) {
                this.exitCode = 300;

            } else if (this.currentMenu.equals("使用")) {
                this.selectedIndex = 1;
                this.currentMenu = "物品";
            } else if (this.currentMenu.equals("存盘")) {
                this.currentMenu = "菜单";
                this.selectedIndex = 1;
                this.page = 1;
                this.needsRedraw = true;
            } else {
                this.currentMenu = this.previousMenu;
                this.selectedIndex = 1;
                this.page = 1;
                this.needsRedraw = true;
            }
        }
    }
}
