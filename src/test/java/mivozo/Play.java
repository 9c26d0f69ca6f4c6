package mivozo;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the suite's MIDlet in MicroEmulator's headless mode, in this JVM, and drives it as a
 * player does: keys go to the GameCanvas, and each frame is what its own loop runs, drawn to an
 * image that the test can read.
 */
class Play {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7;
    /** Colours of the placeholder art and of the game's own fills. */
    static final int TITLE = 0x756e35, PAGE = 0x2e3192, HAND = 0xd6f640, WHITE = 0xffffff, FLOOR = 0x78be5a;
    static GameCanvas canvas;
    static Image screen;

    /** The MIDlet as the emulator starts it, its frame loop running. */
    static GameCanvas start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "mivozo.HolySword"});
        for (int i = 0; i < 100 && !(current() instanceof GameCanvas); i++) {
            Thread.sleep(50);
        }
        canvas = (GameCanvas) current();
        screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        return canvas;
    }

    static Displayable current() {
        return HolySword.getInstance() == null ? null : Display.getDisplay(HolySword.getInstance()).getCurrent();
    }

    static boolean running() {
        return MIDletBridge.getCurrentMIDlet() == HolySword.getInstance();
    }

    /** Takes the frame loop over: stops the game's thread and lets its last frame end. */
    static void manual() throws Exception {
        Thread t = canvas.thread;
        canvas.stopThread();
        if (t != null) {
            t.join(5000);
        }
    }

    /** Starts the MIDlet and steps it past the splash to the title's "press any key" page. */
    static void title() throws Exception {
        start();
        manual();
        frame();
    }

    /** One pass of the game loop: input, state, then the frame drawn. */
    static void frame() {
        canvas.updateInput();
        canvas.updateState();
        canvas.paint(screen.getGraphics());
    }

    /** A key held down over the given number of frames, released before the last one. */
    static void hold(int key, int frames) {
        canvas.keyPressed(key);
        for (int i = 1; i < frames; i++) {
            frame();
        }
        canvas.keyReleased(key);
        frame();
    }

    static void tap(int key) {
        hold(key, 1);
    }

    static void taps(int key, int count) {
        for (int i = 0; i < count; i++) {
            tap(key);
        }
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** From the title, through the menu's first item, into the game on map 1. */
    static void newGame() throws Exception {
        title();
        tap(FIRE);
        tap(FIRE);
    }

    /** A new game with only this monster on the map, just below the hero, walked into. */
    static void meet(int monster) throws Exception {
        newGame();
        scene().clearEffects();
        scene().addMonster(monster, 32, 72, 4);
        hold(DOWN, 2);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    /** Presses the emulator's soft key that shows the command with this label. */
    static void softKey(String label) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object o : DeviceFactory.getDevice().getSoftButtons()) {
            SoftButton button = (SoftButton) o;
            if (button.getCommand() != null && button.getCommand().getLabel().equals(label)) {
                input.buttonPressed((J2SEButton) button, '\0');
                input.buttonReleased((J2SEButton) button, '\0');
                return;
            }
        }
        throw new AssertionError("no soft key " + label);
    }

    static int[] pixels() {
        int[] rgb = new int[screen.getWidth() * screen.getHeight()];
        screen.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        return rgb;
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The row the title menu's hand points at, or -1. */
    static int handRow() {
        for (int i = 0; i < 6; i++) {
            if (pixel(50, i * 17 + 61) == HAND) {
                return i;
            }
        }
        return -1;
    }

    /** The command bar's first band, drawn only in battle. */
    static boolean inBattle() {
        return pixel(screen.getWidth() / 2, screen.getHeight() - 64) == 0x007700;
    }

    static Board board(int typeId) {
        for (int i = 0; i < scene().effects.length; i++) {
            if (scene().effects[i].typeId == typeId) {
                return scene().effects[i];
            }
        }
        return null;
    }

    static Hero hero() {
        return GameContext.getPlayerData(1);
    }

    static GameScene scene() {
        return GameContext.getScene(hero().mapId);
    }
}
