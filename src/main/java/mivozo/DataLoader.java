/*
 * Fills caller-supplied game objects by numeric id from hard-coded tables, and reads one resource
 * for map tiles. Each fill method switches on the id and hands literal values to the target's own
 * initializer; an id with no case leaves the target untouched. loadMap reads "/data/<id>" into the
 * TileMap's existing tile array, so that array's size, not the file, sets the map's dimensions.
 * fillScene alone reads shared state: the entrance on GameContext.getPlayerData(1).
 */
package mivozo;

import java.io.InputStream;

public class DataLoader {
    /**
     * Ids 1–5 all pass -3 and ids 10–14 all pass -1 as the second argument; these two values are
     * exactly the cases Hero.useItem switches on.
     */
    public void fillItems(int i, ItemInfo iteminfo) {
        switch(i) {
            case 1:
                iteminfo.set(1, -3, 30, 40, "", "");
                break;

            case 2:
                iteminfo.set(2, -3, 40, 80, "", "");
                break;

            case 3:
                iteminfo.set(3, -3, 60, 150, "", "");
                break;

            case 4:
                iteminfo.set(4, -3, 100, 400, "", "");
                break;

            case 5:
                iteminfo.set(5, -3, 1000, 600, "", "\u8865\u751F\u547D\u503C\u5168\u6EE1");
                break;

            case 10:
                iteminfo.set(10, -1, 10, 80, "", "");
                break;

            case 11:
                iteminfo.set(11, -1, 25, 300, "", "");
                break;

            case 12:
                iteminfo.set(12, -1, 40, 600, "", "");
                break;

            case 13:
                iteminfo.set(13, -1, 60, 900, "", "");
                break;

            case 14:
                iteminfo.set(14, -1, 200, 3000, "", "");
                break;
        }
    }

    /**
     * Only id 1 exists. In Hero.init's order this gives kind 1, map 1, hp 100 of hpMax 100, amount
     * 20, mpMax 20, expCur 1 of expNeed 20, level 1, gold 100 and attack 20. The new equipped and
     * bag arrays are all zero, meaning empty slots, and their sizes 2 and 10 set how many bytes
     * toBytes and fromBytes handle.
     */
    public void fillHero(int i, Hero hero) {
        switch(i) {
            case 1:
                hero.init(1, 1, 100, 20, 1, 100, 20, 20, 1, 100, 20, 0, "", new byte[2], new byte[10], new byte[] {0, 1, 2, 3, 4, 5});
                break;
        }
    }

    public void loadMap(int i, TileMap tilemap) {
        // Class.getResourceAsStream returns null for a missing resource; the read below then
        // throws, the catch prints it, and the TileMap is not initialized.
        InputStream inputstream = getClass().getResourceAsStream("/data/" + i);
        try {
            // first byte of the map file is the background tile, the rest is the tile grid
            byte background = (byte)inputstream.read();
            // readTiles runs first, as an argument, filling tilemap.tiles in place; init gets that
            // same array back. With the default 20x20 array the file holds one background byte and
            // then 400 tile bytes.
            tilemap.init(i, ImageBank.getMapImage(), background, readTiles(tilemap.tiles, inputstream));
            inputstream.close();
        }
        catch(Exception exception) {
            System.out.println("ReadMapError: " + exception);
        }
    }

    /**
     * Fills row-major, tiles.length rows of tiles[0].length bytes each. InputStream.read returns
     * -1 at end of stream, so a short file leaves the remaining cells at (byte)-1 instead of
     * failing; an exception on one cell is swallowed and that cell keeps its old value.
     */
    private static byte[][] readTiles(byte tiles[][], InputStream inputstream) {
        int i = tiles[0].length;
        int j = tiles.length;
        for(int k = 0; k < j; k++)
            for(int l = 0; l < i; l++)
                try {
                    tiles[k][l] = (byte)inputstream.read();
                }
                catch(Exception exception) { }

        return tiles;
    }

    /**
     * Shop 1 lists item ids 1–5 and shop 2 ids 10–14, the two ranges fillItems defines; each list
     * ends with 0, the value Hero uses for an empty bag slot.
     */
    public void fillShop(int i, ShopDialog shopdialog) {
        switch(i) {
            case 1:
                shopdialog.open(1, new byte[] {1, 2, 3, 4, 5, 0});
                break;

            case 2:
                shopdialog.open(2, new byte[] {10, 11, 12, 13, 14, 0});
                break;
        }
    }

    /**
     * All four NPCs pass zero in arguments two through seven, where fillMonster passes nonzero
     * numbers, and share the byte list 6–11.
     */
    public void fillNpc(int i, MapData mapdata) {
        switch(i) {
            case 1:
                mapdata.init(1, 0, 0, 0, 0, 0, 0, 1, "", "\u4E39\u5C3C\u5C14\u961F\u957F\u542C\u8BF4\u4F60\u5DF2\u7ECF\u63A5\u53D7\u627E\u56DE\u56FD\u5B9D\u548C\u516C\u4E3B\u7684\u4EFB\u52A1\u4E86\uFF0C\u4E70\u597D\u6B66\u5668\u548C\u88C5\u5907\u51FA\u53D1\u5427\uFF01", new byte[] {6, 7, 8, 9, 10, 11});
                break;

            case 2:
                mapdata.init(2, 0, 0, 0, 0, 0, 0, 4, "", "\u4E9A\u4E01\u57CE\u4E1C\u5317\u5904\u7684\u5546\u5E97\u6709\u4F60\u9700\u8981\u7684\u836F\u54C1\uFF0C\u591A\u5E26\u4E0A\u4E9B\u5BF9\u4F60\u5F88\u6709\u7528\u7684\u3002", new byte[] {6, 7, 8, 9, 10, 11});
                break;

            case 3:
                mapdata.init(3, 0, 0, 0, 0, 0, 0, 2, "", "\u4E9A\u4E01\u57CE\u897F\u8FB9\u7684\u6B66\u5668\u5E97\u6709\u5F88\u591A\u5A01\u529B\u5F3A\u5927\u7684\u6B66\u5668\uFF0C\u4F46\u4F60\u8981\u6709\u94B1\u624D\u884C\u554A\uFF01", new byte[] {6, 7, 8, 9, 10, 11});
                break;

            case 4:
                mapdata.init(4, 0, 0, 0, 0, 0, 0, 3, "", "", new byte[] {6, 7, 8, 9, 10, 11});
                break;
        }
    }

    /**
     * Monsters 3, 6 and 9 stand apart: they pass 1 instead of 4 in the eighth argument, use byte
     * list 18–23 instead of 12–17, and have the largest second argument of their group of three.
     */
    public void fillMonster(int i, MapData mapdata) {
        switch(i) {
            case 1:
                mapdata.init(1, 300, 30, 15, 10, 30, 1, 4, "", "", new byte[] {12, 13, 14, 15, 16, 17});
                break;

            case 2:
                mapdata.init(2, 320, 30, 20, 10, 35, 2, 4, "", "", new byte[] {12, 13, 14, 15, 16, 17});
                break;

            case 3:
                mapdata.init(3, 600, 60, 30, 200, 80, 3, 1, "", "", new byte[] {18, 19, 20, 21, 22, 23});
                break;

            case 4:
                mapdata.init(4, 500, 60, 25, 70, 45, 2, 4, "", "", new byte[] {12, 13, 14, 15, 16, 17});
                break;

            case 5:
                mapdata.init(5, 520, 65, 20, 75, 50, 3, 4, "", "", new byte[] {12, 13, 14, 15, 16, 17});
                break;

            case 6:
                mapdata.init(6, 1000, 85, 40, 800, 100, 4, 1, "", "", new byte[] {18, 19, 20, 21, 22, 23});
                break;

            case 7:
                mapdata.init(7, 800, 80, 40, 140, 80, 3, 4, "", "", new byte[] {12, 13, 14, 15, 16, 17});
                break;

            case 8:
                mapdata.init(8, 820, 85, 45, 135, 85, 4, 4, "", "", new byte[] {12, 13, 14, 15, 16, 17});
                break;

            case 9:
                mapdata.init(9, 2000, 120, 50, 800, 500, 3, 1, "", "", new byte[] {18, 19, 20, 21, 22, 23});
                break;
        }
    }

    /**
     * Each case picks a three-int entry point from the entrance on GameContext.getPlayerData(1)
     * and passes it with three tables to gamescene.enterMap. An unmatched entrance leaves entry
     * null, and null is passed on; map 4 handles only entrance 1.
     */
    public void fillScene(int i, GameScene gamescene) {
        switch(i) {
            case 1:
            {
                int entry[] = null;
                switch(GameContext.getPlayerData(1).entrance) {
                    case 0:
                        entry = (new int[] {
                            4, 32, 48
                        });
                        break;

                    case 1:
                        entry = (new int[] {
                            1, 88, 296
                        });
                        break;
                }
                // Map 1 fills the third argument with rows whose first values 1–3 match fillNpc's
                // ids and leaves the fourth empty; maps 2–4 do the reverse, with first values 1–9
                // matching fillMonster's ids.
                gamescene.enterMap(1, entry, new int[][] {
                    {1, 96, 64, 4}, {2, 208, 96, 4}, {3, 96, 192, 4}
                }, new int[0][0], new int[][] {
                    {401, 240, 256, 56, 56}, {402, 32, 48, 168, 168}, {321, 88, 104, 320, 320}
                });
                break;
            }

            case 2:
            {
                int entry[] = null;
                switch(GameContext.getPlayerData(1).entrance) {
                    case 1:
                        entry = (new int[] {
                            4, 40, 16
                        });
                        break;

                    case 2:
                        entry = (new int[] {
                            1, 32, 296
                        });
                        break;
                }
                gamescene.enterMap(2, entry, new int[0][], new int[][] {
                    {1, 160, 96, 4}, {2, 224, 192, 4}, {3, 160, 256, 4}
                }, new int[][] {
                    {311, 40, 56, 8, 8}, {331, 40, 56, 320, 320}
                });
                break;
            }

            case 3:
            {
                int entry[] = null;
                switch(GameContext.getPlayerData(1).entrance) {
                    case 1:
                        entry = (new int[] {
                            4, 40, 16
                        });
                        break;

                    case 2:
                        entry = (new int[] {
                            1, 256, 296
                        });
                        break;
                }
                gamescene.enterMap(3, entry, new int[0][], new int[][] {
                    {4, 160, 64, 4}, {5, 96, 224, 4}, {6, 160, 160, 4}
                }, new int[][] {
                    {322, 40, 56, 8, 8}, {341, 264, 280, 320, 320}
                });
                break;
            }

            case 4:
            {
                int entry[] = null;
                switch(GameContext.getPlayerData(1).entrance) {
                    case 1:
                        entry = (new int[] {
                            4, 288, 16
                        });
                        break;
                }
                gamescene.enterMap(4, entry, new int[0][], new int[][] {
                    {7, 96, 96, 4}, {8, 224, 160, 4}, {9, 160, 224, 4}
                }, new int[][] {
                    {332, 280, 296, 8, 8}
                });
                break;
            }
        }
    }
}
