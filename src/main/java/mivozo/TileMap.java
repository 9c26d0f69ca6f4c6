package mivozo;

import javax.microedition.lcdui.Graphics;

/**
 * Defines a TileMap whose contents can be drawn and tested for collision with a Sprite
 */
public class TileMap extends Sprite {

    public int mapId;
    public int viewColCount;
    public int viewRowCount;
    public byte background;
    public byte tiles[][];

    public TileMap() {
        tiles = new byte[20][20];
    }

    /**
     * Initialize the TileMap with the given data
     */
    public void init(int mapId, int imageIndex, byte background, byte tiles[][]) {
        this.mapId = mapId;
        super.setBounds(0, 0, 16, 16);
        this.background = background;
        this.imageIndex = imageIndex;
        this.tiles = tiles;
        viewColCount = ImageBank.viewWidth / width;
        viewRowCount = ImageBank.viewHeight / height;
    }

    /**
     * Re-center the map
     */
    public void recenter() {
        x = -ImageBank.cameraX;
        y = -ImageBank.cameraY;
    }

    /**
     * Return the width of this TileMap in pixels
     */
    public int widthPx() {
        return tiles[0].length * width;
    }

    /**
     * Return the height of this TileMap in pixels
     */
    public int heightPx() {
        return tiles.length * height;
    }

    /**
     * Return the tiles under the given sprite's box, or {-1, -1} when it is not aligned to test
     */
    public int[] hitTest(Sprite sprite) {
        int result[] = {-1, -1};
        if (sprite.box[0] != sprite.box[1] || sprite.box[0] % width <= 0 || sprite.box[1] % width <= 0) {
            if (sprite.box[2] != sprite.box[3]) {
                return result;
            }
            if (sprite.box[2] % height <= 0 || sprite.box[3] % height <= 0) {
                return result;
            }
        }
        if (sprite.box[3] > sprite.box[2] / height * height + height
                || sprite.box[1] > sprite.box[0] / width * width + width) {
            for (int i = 0; i < 2; i++) {
                result[i] = tiles[sprite.box[i + 2] / height][sprite.box[i] / width];
            }

            return result;
        } else {
            result[1] = result[0] = tiles[sprite.box[2] / height][sprite.box[0] / width];
            return result;
        }
    }

    /**
     * Draw this map to the screen
     */
    public void paint(Graphics g) {
        g.drawRect(0, 0, 250, 250);
        int i = Math.abs(x / width);
        int j = Math.abs(y / height);
        int k = i <= 0 ? 0 : i - 1;
        int l = j <= 0 ? 0 : j - 1;
        int i1 = i + viewColCount >= tiles[0].length ? tiles[0].length : i
                + viewColCount + 1;
        int j1 = j + viewRowCount >= tiles.length ? tiles.length : j
                + viewRowCount + 1;
        for (int k1 = l; k1 < j1; k1++) {
            for (int l1 = k; l1 < i1; l1++) {
                ImageBank.drawFrame(g, l1 * width + x, k1 * height + y, width, height, background, imageIndex);
                if (tiles[k1][l1] > 0) {
                    ImageBank.drawFrame(g, l1 * width + x, k1 * height + y, width, height, tiles[k1][l1], imageIndex);
                }
            }

        }

    }

    /**
     * Draw the tiles stored as non-positive values, using their absolute value as frame
     */
    public void paintOverlay(Graphics g) {
        int i = Math.abs(x / width);
        int j = Math.abs(y / height);
        int k = i <= 0 ? 0 : i - 1;
        int l = j <= 0 ? 0 : j - 1;
        int i1 = i + viewColCount >= tiles[0].length ? tiles[0].length : i
                + viewColCount + 1;
        int j1 = j + viewRowCount >= tiles.length ? tiles.length : j
                + viewRowCount + 1;
        for (int k1 = l; k1 < j1; k1++) {
            for (int l1 = k; l1 < i1; l1++) {
                if (tiles[k1][l1] > 0) {
                    continue;
                }
                int i2 = Math.abs(tiles[k1][l1]);
                ImageBank.drawFrame(g, l1 * width + x, k1 * height + y, width, height, i2, imageIndex);
            }

        }

    }
}
