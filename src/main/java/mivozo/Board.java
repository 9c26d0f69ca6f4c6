package mivozo;

import java.util.Random;

/**
 * Wandering actor on the stage grid.
 */
public class Board extends MapWalker {

    private int cooldown;
    private int delayMax = 2;
    private int delayCounter;
    private Random random;
    private int[][] cells;

    private GameScene spawnObject;
    private BattleScreen tileSet;

    public Board() {
        this.cells = new int[4][4];
        this.random = new Random();
    }

    /**
     * Acts every third call with delayMax = 2, since the counter cycles 2, 1, 0. Returns -1 unless
     * move() reports something; a step into the hero returns the hero's typeId.
     */
    public int tick() {
        int mode = -1;
        if (this.delayCounter == 0) {
            this.delayCounter = this.delayMax;
        } else {
            this.delayCounter -= 1;
        }

        if (this.delayCounter == 0) {
            setCommand(this.cooldown);
            // While cooldown is 0, move() is skipped through short-circuiting and only a new
            // cooldown is rolled.
            if ((this.cooldown == 0) || ((mode = move()) != -1)) {
                // >>> 1 makes the value non-negative, so the result is -1..-4.
                this.cooldown = -((this.random.nextInt() >>> 1) % 4 + 1);
            }
        }
        return mode;
    }

    public void placeRandom() {
        boolean flag = true;
        while (flag) {
            // Tile coordinates 0..19 with tiles indexed [row][column]. This assumes a stage of at
            // least 20×20 that holds background tiles off the screen; otherwise the loop never ends.
            this.x = ((this.random.nextInt() >>> 1) % 20);
            this.y = ((this.random.nextInt() >>> 1) % 20);
            int mapId = GameContext.getPlayerData(1).mapId;
            if (GameContext.getStage(mapId).tiles[this.y][this.x] == GameContext.getStage(mapId).background) {
                // Converts the tile position to pixels at 16 px per tile.
                this.x *= 16;
                this.y *= 16;
                if (isOnScreen()) {
                    continue;
                }
                flag = false;
            }
        }
    }
}
