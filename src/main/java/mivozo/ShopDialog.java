/*
 * Runs a shop overlay with a main menu, a buy list, a sell list, confirm buttons and a message
 * box, driven by one key per update call. setKeyCode stores the key, and update dispatches it by
 * mode, either to the menu logic or to handleBuyCommand or handleSellCommand. update then reloads
 * names and gold from player 1's data. paint draws the scene of player 1's map and then the panel
 * for subState. mode chooses which key handler runs, while subState chooses what is drawn and what
 * Ok and Back do. open must run first because it sets itemIds, which loadItemNames reads.
 */
package mivozo;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public class ShopDialog
{
    private String[] buyLabels = {"购买", "返回"};
    private String[] sellLabels = {"卖出", "返回"};
    private String[] mainMenuLabels = {"购买物品", "卖出物品"};
    /**
     * messages[0] is shown when no bag slot is free, and messages[1] when storeInBag refuses the
     * purchase.
     */
    private String[] messages = {"装备已满", "金币不足"};
    private String message; //buy
    /**
     * One name per shop item, with "---" for id 0. itemIds must have at most these six entries,
     * because loadItemNames writes one name per id.
     */
    private String[] buyItemNames = new String[6];
    /**
     * Names for bag slots 0 to 8, with "---" for an empty slot.
     */
    private String[] sellItemNames = new String[9];
    /**
     * Copy of player 1's gold, refreshed by loadItemNames. It is only displayed; purchases and
     * sales go through the player data.
     */
    public int gold;
    public byte subState; //0:main menu;1:buy list;2:buy action buttons;3:buy message;4:sell list;5:sell action buttons;
    /**
     * Visible row (0 to 3) of the buy list. The selected item is cursor + scroll.
     */
    private byte cursor;
    /**
     * Index of the first buy entry shown; handleKey keeps it between 0 and 2.
     */
    private byte scroll;
    /**
     * Counts from 1: 1 is buy and 2 is sell.
     */
    private byte menuIndex; //main menu index
    /**
     * Counts from 1: 1 confirms and 2 goes back.
     */
    private byte buttonIndex; //action buttons index;
    /**
     * Visible row (0 to 3) of the sell list. The selected bag slot is sellCursor + sellScroll.
     */
    private byte sellCursor;
    private byte sellScroll;
    private byte mode; //0:main menu 1:purchase 2:sell
    private byte[] itemIds;
    private int keyCode;
    /**
     * Set to 300 by every path back to or out of the main menu. update returns it, and only open
     * sets it back to 0.
     */
    public int exitCode;
    private boolean active; //the item list only accepts cursor keys while this is true
    private byte phase;
    public int shopId;

    public ShopDialog()
    {
    }

    /**
     * Resets every cursor to the start of the main menu, with buy selected, then fills both name
     * tables.
     */
    public void open(int id, byte[] itemIds)
    {
        this.shopId = id;
        this.itemIds = itemIds;
        subState = 0;
        mode = 0;
        menuIndex = 1;
        exitCode = 0;
        buttonIndex = 1;
        phase = 1;
        active = true;
        cursor = 0;
        scroll = 0;
        sellCursor = 0;
        sellScroll = 0;
        loadItemNames();
    }

    /**
     * Called on every update, so the lists show bag and gold changes made by the last key.
     */
    public void loadItemNames()
    {
        gold = GameContext.getPlayerData(1).gold;
        byte k;
        for (int i = 0; i < itemIds.length; i++)
        {
            k = itemIds[i];
            if (k != 0)
            {
                buyItemNames[i] = GameContext.getItemInfo(k).name;
            }
            else
            {
                buyItemNames[i] = "---";
            }
        }
        for (int i = 0; i < sellItemNames.length; i++)
        {
            k = GameContext.getPlayerData(1).bag[i];
            if (k != 0)
            {
                sellItemNames[i] = GameContext.getItemInfo(k).name;
            }
            else
            {
                //empty name
                sellItemNames[i] = "---";
            }
        }
    }

    public void setKeyCode(int keyCode)
    {
        this.keyCode = keyCode;
    }

    public void handleKey()
    {
        // KEY_CANCEL only reports 300 through exitCode; mode and subState stay on the main menu.
        if (mode == 0)
        {
            //main menu selected
            switch (keyCode)
            {
                case ImageBank.KEY_CANCEL:
                    exitCode = 300;
                    break;
                case ImageBank.KEY_FIRE:
                    //selected
                    if (menuIndex == 1)
                    {
                        subState = 1;
                        mode = 1;
                    }
                    else if (menuIndex == 2)
                    {
                        subState = 4;
                        mode = 2;
                    }
                    break;
                case ImageBank.KEY_UP:
                    // Up stops at 1 and Down at the label count, 2. There is no wrap.
                    menuIndex = ((menuIndex == 1) ? menuIndex : --menuIndex);
                    break;
                case ImageBank.KEY_DOWN:
                    menuIndex = ((menuIndex == mainMenuLabels.length) ? menuIndex : ++menuIndex);
                    break;
            }
        }
        else if (mode == 1)
        {
            //purchase
            switch (keyCode)
            {
                case ImageBank.KEY_UP:
                    if (active)
                    {
                        // Up is refused only at entry 0. The cursor moves within the four rows,
                        // and scroll moves once the cursor would leave row 0. Example: cursor 0
                        // with scroll 2 becomes cursor 0 with scroll 1.
                        if ((scroll > 0) || (cursor > 0))
                        {
                            cursor--;
                            if (cursor < 0)
                            {
                                scroll--;
                                cursor = 0;
                            }
                        }
                    }

                    break;
                case ImageBank.KEY_DOWN:
                    if (active)
                    {
                        // Down is allowed while the entry is not the last of the six, so scroll
                        // stops at 2 and the cursor stays on entry 5, the last.
                        if (cursor + scroll < buyItemNames.length - 1)
                        {
                            cursor++;
                            if (cursor > 3)
                            {
                                scroll++;
                                cursor = 3;
                            }
                        }
                    }
                    break;
                case ImageBank.KEY_FIRE:
                    // Fire and Cancel become the Ok and Back commands that handleBuyCommand takes,
                    // so one handler serves the list, the buttons and the message.
                    handleBuyCommand("Ok");
                    break;
                case ImageBank.KEY_CANCEL:
                    handleBuyCommand("Back");
                    break;
                case ImageBank.KEY_LEFT:
                    // Buttons move even while the list is shown, but the list-to-buttons step
                    // resets buttonIndex to 1 before it matters.
                    buttonIndex = ((buttonIndex == 1) ? buttonIndex : --buttonIndex);
                    break;
                case ImageBank.KEY_RIGHT:
                    buttonIndex = ((buttonIndex == buyLabels.length) ? buttonIndex : ++buttonIndex);
                    break;
            }
        }
        else if (mode == 2)
        {
            //sell
            switch (keyCode)
            {
                case ImageBank.KEY_UP:
                    if (active)
                    {
                        if ((sellScroll > 0) || (sellCursor > 0))
                        {
                            sellCursor--;
                            if (sellCursor < 0)
                            {
                                sellScroll--;
                                sellCursor = 0;
                            }
                        }
                    }

                    break;
                case ImageBank.KEY_DOWN:
                    if (active)
                    {
                        // Same scheme for nine entries. It moves only while the entry is not the
                        // last, so sellScroll stops at 5 and row 3 reads entry 8.
                        if (sellCursor + sellScroll < sellItemNames.length - 1)
                        {
                            sellCursor++;
                            if (sellCursor > 3)
                            {
                                sellScroll++;
                                sellCursor = 3;
                            }
                        }
                    }
                    break;
                case ImageBank.KEY_FIRE:
                    handleSellCommand("Ok");
                    break;
                case ImageBank.KEY_CANCEL:
                    handleSellCommand("Back");
                    break;
                case ImageBank.KEY_LEFT:
                    buttonIndex = ((buttonIndex == 1) ? buttonIndex : --buttonIndex);
                    break;
                case ImageBank.KEY_RIGHT:
                    buttonIndex = ((buttonIndex == sellLabels.length) ? buttonIndex : ++buttonIndex);
                    break;
            }
        }
    }

    /**
     * The key is handled before the names are reloaded, so the returned state and the names
     * reflect that key's effect.
     */
    public int update()
    {
        handleKey();
        loadItemNames();
        return exitCode;
    }

    /**
     * Acts on the buy screens according to subState. Ok moves from the list to the buttons and
     * from the buttons to a purchase or a message, and Back returns to the main menu.
     */
    public void handleBuyCommand(String command)
    {
        //purchase
        if (command.equals("Back"))
        {
            // Back from the list or the message returns to the main menu and clears the buy
            // position. In subState 2, Back falls through and does nothing, so the buttons are
            // left only with Ok.
            if ((mode == 1) && (subState == 1))
            {

                exitCode = 300;
//list->main
                subState = 0;
                mode = 0;
                cursor = 0;
                scroll = 0;
            }
            else if ((mode == 1) && (subState == 3))
            {

                exitCode = 300;
//buy error->main
                subState = 0;
                mode = 0;
                cursor = 0;
                scroll = 0;
            }
            return;
        }
        if (command.equals("Ok"))
        {
            if ((mode == 1) && (subState == 1))
            {
                // Empty shop slots cannot be selected.
                if (buyItemNames[(cursor + scroll)].equals("---"))
                {
                    return;
                }
//list->action buttons
                subState = 2;
                buttonIndex = 1;
                // Up and Down are ignored while the buttons are shown.
                active = false;
                return;
            }
            if ((mode == 1) && (subState == 2))
            {
                if (buttonIndex == 1)
                {
                    // Scans the bag slots in order. The first empty slot triggers storeInBag with
                    // the item's id and price, and its result decides between success and the gold
                    // message before returning. Each full slot before it sets the bag-full
                    // message, which stands only if no empty slot exists. Example: with a bag of
                    // 5, 0, ... the message set at slot 0 is replaced at slot 1.
                    for (int i = 0; i < GameContext.getPlayerData(1).bag.length; i++)
                    {
                        if (GameContext.getPlayerData(1).bag[i] == 0)
                        {
                            if (GameContext.getPlayerData(1).storeInBag(GameContext
                                    .getItemInfo(itemIds[(cursor + scroll)]).id, GameContext.getItemInfo(itemIds[(cursor + scroll)]).price))
                            {

//actionButtons(ok)->sucess
                                loadItemNames();
                                subState = 1;
                                active = true; //ready for buy.
                            }
                            else
                            {
//actionButtons(ok)->not enough gold

                                subState = 3;
                                // The list position is cleared because both Ok and Back on this
                                // message lead to the main menu.
                                message = messages[1]; //info:money
                                active = true;
                                cursor = 0;
                                scroll = 0;
                            }

                            return;
                        }
//slot taken: bag full unless a free slot follows
                        subState = 3;
                        message = messages[0]; //info:bag full
                        active = true;
                    }
                }
                else if (buttonIndex == 2)
                {
//actionButtons(back)->list
                    subState = 1;
                }
                // Reached after a full bag or the back button, and turns the list keys back on.
                active = true;

            }
            else if ((mode == 1) && (subState == 3))
            {
                // Ok on a message returns to the main menu and reports 300, the same as Back.
                exitCode = 300; //message->main
                subState = 0;
                mode = 0;
            }
        }
    }

    /**
     * Acts on the sell screens: Ok moves from the list to the buttons and from the buttons to a
     * sale or back to the list, and Back leaves the list.
     */
    public void handleSellCommand(String command)
    {
        //sell
        if (command.equals("Back"))
        {
            // Back from the sell list also sets menuIndex to 1, so the main menu reopens on buy.
            // In subState 5, Back does nothing.
            if ((mode == 2) && (subState == 4))
            {
//list->main
                exitCode = 300;
                subState = 0;
                mode = 0;
                sellCursor = 0;
                sellScroll = 0;
                menuIndex = 1;
            }
        }
        else if (command.equals("Ok"))
        {
            if ((mode == 2) && (subState == 4))
            {
                if (sellItemNames[(sellCursor + sellScroll)].equals("---"))
                {
                    return;
                }
//list->action buttons
                subState = 5;
                buttonIndex = 1;
                active = false;

            }
            else if (subState == 5)
            {
                if (buttonIndex == 1)
                {
                    // The refund is half the price by integer division; for example, price 25
                    // gives 12 gold. The price is looked up through the slot's item id, so the
                    // gold must be added before the slot is cleared.
                    GameContext.getPlayerData(1).addGold(GameContext
                            .getItemInfo(GameContext.getPlayerData(1).bag[(sellCursor + sellScroll)]).price / 2);
                    GameContext.getPlayerData(1).clearBagSlot(sellCursor + sellScroll);
                    loadItemNames();
                    subState = 4;
                    active = true;
                }
                else if (buttonIndex == 2)
                {
                    subState = 4;
                }
                active = true;

            }
        }
    }

    public void paint(Graphics g)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // The current scene is painted first, so every panel appears over it.
        GameContext.getScene(GameContext.getPlayerData(1).mapId).paint(g);
//draw background

        switch (subState)
        {

            case 0://main menu
                // The top byte of the ARGB value is alpha, so the panels are partly see-through.
                // The button panels use a slightly higher alpha.
                dg.setARGBColor(0x802E3192);
                // Panels are centred: a 90 by 44 box placed at (viewWidth-90)/2 and
                // (viewHeight-44)/2.
                g.fillRect((ImageBank.viewWidth - 90) / 2, (ImageBank.viewHeight - 44) / 2, 90, 44);

                g.setColor(255, 255, 255);
                g.drawRect((ImageBank.viewWidth - 90) / 2 + 2, (ImageBank.viewHeight - 44) / 2 + 2, 85,
                        39);

                for (int i = 0; i < mainMenuLabels.length; i++)
                {
                    // menuIndex counts from 1, hence the -1.
                    if (i == menuIndex - 1)
                    {
                        g.setColor(214, 246, 64);
                    }
                    else
                    {
                        g.setColor(255, 255, 255);
                    }
                    // Menu rows are 15 pixels apart.
                    g.drawString(mainMenuLabels[i], (ImageBank.viewWidth - 90) / 2 + 20,
                            (i + 1) * 15 + (ImageBank.viewHeight - 44) / 2 - 3, 0);
                }
                break;
            case 1://buy list
                dg.setARGBColor(0x802E3192);
                g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);

                g.setColor(255, 255, 255);
                g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 105,
                        95);
                g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 77, 105, 20);
                // The strip at the bottom of the panel shows the gold copy loaded by
                // loadItemNames.
                g.drawString("剩余金币：", (ImageBank.viewWidth - 110) / 2 + 9, (ImageBank.viewHeight - 100) / 2 + 81, 20);
                g.drawString(String.valueOf(this.gold), (ImageBank.viewWidth - 110) / 2 + 66, (ImageBank.viewHeight - 100) / 2 + 83, 20);
                // Only four rows fit, and row i shows entry i + scroll, 16 pixels apart.
                for (int i = 0; i < 4; i++)
                {
                    if (i == cursor)
                    {
                        g.setColor(214, 246, 64);
                        g.drawImage(ImageBank.images[ImageBank.getHandImage()], (ImageBank.viewWidth - 110) / 2 + 6, i * 16 + (ImageBank.viewHeight - 100) / 2 + 8, 20);  //hand picture
                    }
                    else
                    {
                        g.setColor(255, 255, 255);
                    }
                    // With scroll 2 the rows show entries 2 to 5; scroll 3 would ask for entry 6
                    // of a six-name table.
                    if (scroll == 3)
                    {//keep the last page inside the list
                        scroll = 2;
                    }
                    g.drawString(buyItemNames[(i + scroll)], (ImageBank.viewWidth - 110) / 2 + 20,
                            i * 16 + (ImageBank.viewHeight - 100) / 2 + 8, 20);
                }
                break;
            case 2://buy action buttons
                dg.setARGBColor(0x902E3192);
                g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);

                g.setColor(255, 255, 255);
                g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 105,
                        95);
                g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 105,
                        70);

                // The selected item is read again from GameContext by its id, not from
                // buyItemNames.
                g.drawString(GameContext.getItemInfo(itemIds[(cursor + scroll)]).name,
                        (ImageBank.viewWidth - 110) / 2 + 16, (ImageBank.viewHeight - 100) / 2 + 11, 20);
                g.drawString("价格：" + GameContext.getItemInfo(itemIds[(cursor + scroll)]).price,
                        (ImageBank.viewWidth - 110) / 2 + 16, (ImageBank.viewHeight - 100) / 2 + 56, 20);

                for (int i = 0; i < buyLabels.length; i++)
                {
                    // The two buttons sit 45 pixels apart, and the hand image marks the selected
                    // one.
                    if (i == buttonIndex - 1)
                    {
                        g.setColor(214, 246, 64);
                        g.drawImage(ImageBank.images[ImageBank.getHandImage()], i * 45 + (ImageBank.viewWidth - 110) / 2 + 8,
                                (ImageBank.viewHeight - 100) / 2 + 78, 20);
                    }
                    else
                    {
                        g.setColor(255, 255, 255);
                    }
                    g.drawString(this.buyLabels[i], i * 45 + (ImageBank.viewWidth - 110) / 2 + 23,
                            (ImageBank.viewHeight - 100) / 2 + 78, 20);
                }

                break;
            case 3://buy error
                dg.setARGBColor(0x802E3192);
                g.fillRect((ImageBank.viewWidth - 70) / 2, (ImageBank.viewHeight - 22) / 2, 70, 22);

                g.setColor(255, 255, 255);
                g.drawRect((ImageBank.viewWidth - 70) / 2 + 2, (ImageBank.viewHeight - 22) / 2 + 2, 65, 17);
                // The text is the message chosen by handleBuyCommand.
                g.drawString(this.message, (ImageBank.viewWidth - 70) / 2 + 10, (ImageBank.viewHeight - 22) / 2 + 5, 20);

                break;
            case 4: //sell list
                dg.setARGBColor(0x802E3192);
                g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);

                g.setColor(255, 255, 255);
                g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 105,
                        95);
                g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 77, 105, 20);
                g.drawString("剩余金币：", (ImageBank.viewWidth - 110) / 2 + 9, (ImageBank.viewHeight - 100) / 2 + 81, 20);
                g.drawString(String.valueOf(this.gold), (ImageBank.viewWidth - 110) / 2 + 66, (ImageBank.viewHeight - 100) / 2 + 83, 20);
                for (int i = 0; i < 4; i++)
                {
                    if (i == sellCursor)
                    {
                        g.setColor(214, 246, 64);
                        g.drawImage(ImageBank.images[ImageBank.getHandImage()], (ImageBank.viewWidth - 110) / 2 + 6, i * 16 + (ImageBank.viewHeight - 100) / 2 + 8, 20);  //hand picture
                    }
                    else
                    {
                        g.setColor(255, 255, 255);
                    }
                    // 5 is the last offset, showing entries 5 to 8 of nine.
                    if (sellScroll == 6)
                    {
                        sellScroll = 5;
                    }
                    g.drawString(sellItemNames[(i + sellScroll)], (ImageBank.viewWidth - 110) / 2 + 20, i * 16 + (ImageBank.viewHeight - 100) / 2 + 8, 20);
                }
                break;
            case 5://sell action buttons
                dg.setARGBColor(0x902E3192);
                g.fillRect((ImageBank.viewWidth - 110) / 2, (ImageBank.viewHeight - 100) / 2, 110, 100);

                g.setColor(255, 255, 255);
                g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 105,
                        95);
                g.drawRect((ImageBank.viewWidth - 110) / 2 + 2, (ImageBank.viewHeight - 100) / 2 + 2, 105,
                        70);

                // The bag slot is read directly. It holds an item, because "---" entries never
                // reach subState 5.
                g.drawString(
                        GameContext.getItemInfo(GameContext.getPlayerData(1).bag[(sellCursor + sellScroll)]).name,
                        (ImageBank.viewWidth - 110) / 2 + 16, (ImageBank.viewHeight - 100) / 2 + 8, 20);
                // Shows the same half price that handleSellCommand pays.
                g.drawString("回收价格：" + (GameContext
                        .getItemInfo(GameContext.getPlayerData(1).bag[(sellCursor + sellScroll)]).price / 2),
                        (ImageBank.viewWidth - 110) / 2 + 16, (ImageBank.viewHeight - 100) / 2 + 56, 20);

                for (int i = 0; i < sellLabels.length; i++)
                {
                    if (i == buttonIndex - 1)
                    {
                        g.setColor(214, 246, 64);
                        g.drawImage(ImageBank.images[ImageBank.getHandImage()], i * 45 + (ImageBank.viewWidth - 110) / 2 + 8,
                                (ImageBank.viewHeight - 100) / 2 + 78, 20);
                    }
                    else
                    {
                        g.setColor(255, 255, 255);
                    }
                    g.drawString(this.sellLabels[i], i * 45 + (ImageBank.viewWidth - 110) / 2 + 21,
                            (ImageBank.viewHeight - 100) / 2 + 78, 20);
                }
                break;

        }
    }
}
