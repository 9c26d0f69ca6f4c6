/*
 * Runs the game as one frame loop on its own thread. Key callbacks only record a pending key, a
 * direction and whether a key is held. Each pass of the loop hands those to the screen of the
 * current state, advances that screen and switches state on its exit code, then repaints
 * synchronously and waits about 67 ms. The title screen and the menu belong to this class, while
 * scenes, shops and battles are fetched from GameContext by player 1's mapId or by an index
 * decoded from an exit code.
 */
package mivozo;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Frame loop with five states: 100 title screen, 200 menu, 300 scene of the current map, 400 the
 * getShop(currentIndex) screen, 500 the getBattle() screen. Exit codes returned by screens
 * use the same numbers as the state they lead to.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    /**
     * True from a press until its release; in state 300 it keeps pendingModifier alive across
     * frames, so a held direction keeps reaching the scene.
     */
    private boolean keyHeld;
    /**
     * Written by keyPressed and zeroed by updateInput after each frame, so each press reaches a
     * screen at most once and only the latest press within a frame counts.
     */
    private int pendingKey;
    /**
     * The run loop continues only while this field refers to the thread running it; volatile so
     * that a change made on another thread is seen by the loop.
     */
    public volatile Thread thread;
    private MenuScreen mainScreen;
    private MenuScreen2 menu;
    private int state;
    /**
     * Index decoded from the scene's exit code: the shop for state 400, the dialog event, or the
     * battle.
     */
    private int currentIndex;
    private int pendingModifier;

    public GameCanvas() {
         ImageBank.viewWidth = getWidth();
         ImageBank.viewHeight = getHeight();
        this.mainScreen = new MenuScreen();
        this.menu = new MenuScreen2();

        this.state = 100;
        startThread();
    }

    /**
     * Called before returning to the title; sets the current stage's and scene's mapId and player
     * 1's kind to -1.
     */
    public void resetSelection() {
        GameContext.getStage(GameContext.getPlayerData(1).mapId).mapId = -1;
        GameContext.getScene(GameContext.getPlayerData(1).mapId).mapId = -1;
        GameContext.getPlayerData(1).kind = -1;
    }

    /**
     * Makes a thread only when none is stored; starting a thread that was already started throws
     * IllegalThreadStateException, so stopThread must come first while a loop runs.
     */
    public void startThread() {
        if (this.thread == null) {
            this.thread = new Thread(this);
        }
        this.thread.start();
    }

    public void hideNotify() {
        HolySword.getInstance().pauseApp();
    }

    /**
     * Clearing the field ends run at its next loop check, after at most the current frame and its
     * wait.
     */
    public void stopThread() {
        if (this.thread != null) {
            this.thread = null;
        }
    }

    public void restartThread() {
        if (this.thread == null) {
            this.thread = new Thread(this);
        }
        this.thread.start();
    }

    /**
     * Star, pound, -10 and every digit except 5 collapse to KEY_NUM0, and the four directions set
     * both pendingKey and pendingModifier. Other codes leave the pending values as they were but
     * still mark a key as held.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case -10:
            case KEY_POUND:
            case KEY_STAR:
            case KEY_NUM0:
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9:
                pendingKey = KEY_NUM0;
                break;
            case ImageBank.KEY_CANCEL:
                pendingKey = ImageBank.KEY_CANCEL;
                break;
            // soft keys and the centre key all act as select
            case -6:
            case ImageBank.KEY_FIRE:
            case KEY_NUM5:
                pendingKey = ImageBank.KEY_FIRE;
                break;
            case ImageBank.KEY_RIGHT:
                pendingModifier = ImageBank.KEY_RIGHT;
                pendingKey = ImageBank.KEY_RIGHT;
                break;
            case ImageBank.KEY_LEFT:
                pendingModifier = ImageBank.KEY_LEFT;
                pendingKey = ImageBank.KEY_LEFT;
                break;
            case ImageBank.KEY_DOWN:
                pendingModifier = ImageBank.KEY_DOWN;
                pendingKey = ImageBank.KEY_DOWN;
                break;
            case ImageBank.KEY_UP:
                pendingModifier = ImageBank.KEY_UP;
                pendingKey = ImageBank.KEY_UP;
                break;
            default:
                break;
        }
        this.keyHeld = true;
    }

    /**
     * Only the held flag is cleared, so a press released before the next frame is still delivered.
     */
    public void keyReleased(int keyCode) {
        this.keyHeld = false;
    }

    public void updateInput() {
        switch (this.state) {
            case 100:
                this.mainScreen.setKeyCode(this.pendingKey);
                pendingKey = 0;
                pendingModifier = 0;
                break;
            case 200:
                this.menu.handleKey(this.pendingKey);
                pendingKey = 0;
                pendingModifier = 0;
                break;
            case 400:
                GameContext.getShop(this.currentIndex).setKeyCode(this.pendingKey);
                pendingKey = 0;
                pendingModifier = 0;
                break;
            // Only the scene gets the direction; it is kept while the key is held, so movement
            // repeats every frame, and it is dropped on the first frame after release.
            case 300:
                 GameContext.getScene(GameContext.getPlayerData(1).mapId).handleKey(this.pendingKey, this.pendingModifier);
                pendingKey = 0;
                if (!this.keyHeld) {
                    pendingModifier = 0;
                }
                break;
            case 500:
                GameContext.getBattle().handleKey(pendingKey);
                pendingKey = 0;
                pendingModifier = 0;
                break;
            
        }
    }

    public void updateState() {
        int result;
        switch (this.state) {
            case 100:
                result = this.mainScreen.advanceAndGetExitCode();
                // Leaving the title resets the menu and frees the logo image. It then recurses
                // once so the scene's first update runs in this same tick.
                if (result ==  300) {
                    this.menu.reset();
                    this.mainScreen.state = 0;
                    if ( ImageBank.logoImageId != -1) {
                         ImageBank.releaseImage( ImageBank.logoImageId);
                         ImageBank.logoImageId = -1;
                    }
                    this.state = 300;
                    updateState();
                    break;
                }
                if (result == 900) {
                    HolySword.getInstance().quit();
                }
                break;
            case 200:
                result = this.menu.getExitCode();
                if (result == 300) {
                    this.menu.reset();
                    this.state = 300;
                }
                if (result == 100) {
                    this.mainScreen.reset();
                    mainScreen.state = 0;
                    resetSelection();
                    this.state = 100;
                }
                break;
            case 400:
                // The shop's exit code is zeroed so that reopening the shop does not close it at
                // once.
                if (GameContext.getShop(this.currentIndex).update() == 300) {
                    this.state = 300;
                    GameContext.getShop(this.currentIndex).exitCode = 0;
                }
                break;
            case 300:
                result = GameContext.getScene(GameContext.getPlayerData(1).mapId).updateFrame();
                // 301..399 packs map and entrance as tens and units: 325 gives mapId 2, entrance 5.
                if ((result > 300) && (result < 400)) {
                    GameContext.getPlayerData(1).mapId = ((result - 300) / 10);
                    GameContext.getPlayerData(1).entrance = ((result - 300) % 10);
                }
                // The other bands work the same way: 601..699 pass n to the scene's setDialogEvent
                // without leaving state 300, 401..499 open shop n, and 701..799 start battle n, so
                // 712 starts battle 12. The exact values 400, 600 and 700 fall in no band.
                if ((result > 600) && (result < 700)) {
                    this.currentIndex = (result - 600);
                    GameContext.getScene(GameContext.getPlayerData(1).mapId).setDialogEvent(this.currentIndex);
                }
                if ((result > 400) && (result < 500)) {
                    this.currentIndex = (result - 400);
                    this.state = 400;
                }
                if ((result > 700) && (result < 800)) {
                    this.currentIndex = (result - 700);
            
                    GameContext.getBattle().startBattle(this.currentIndex);
                    this.state = 500;
                }
                
                if (result == 200) {
                    this.state = 200;
                }
                break;
            case 500:
                // A battle returns 300 to resume the scene or 100 to go back to the title, with
                // the same resets used when the menu exits.
                result = GameContext.getBattle().advanceAndGetExitCode();
                if (result == 300) {
                    this.state = 300;
                    break;
                }
                if (result == 100) {
                    this.mainScreen.reset();
                    mainScreen.state = 0;
                    resetSelection();
                    this.state = 100;
                }
                break;
        }
    }

    public void paint(Graphics g) {
        // MIDP constants for a proportional, bold, small font, applied before any screen paints.
        g.setFont(Font.getFont(64, 1, 8));
        switch (this.state) {
            case 100:
                this.mainScreen.paint(g);
                break;
            case 200:
                this.menu.paint(g);
                break;
            case 300:
                GameContext.getScene(GameContext.getPlayerData(1).mapId).paint(g);
                break;
            case 400:
                GameContext.getShop(this.currentIndex).paint(g);
                break;
            case 500:
                GameContext.getBattle().draw(g);
                break;
        }
    }

    /**
     * serviceRepaints blocks until paint has run, so input handling, updating and drawing never
     * overlap. wait(67) needs this object's monitor, hence the synchronized block, and gives
     * roughly 15 frames a second. An interrupt is only logged and the loop carries on.
     */
    public void run() {
        Thread current = Thread.currentThread();
        while (current == this.thread) {
            updateInput();
            updateState();
            repaint();
            serviceRepaints();
            System.gc();
            try {
                synchronized (this) {
                    wait(67L);
                }
            } catch (InterruptedException e) {
                System.err.println(e);
            }
        }
    }
}
