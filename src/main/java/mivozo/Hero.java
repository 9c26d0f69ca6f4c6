/*
 * Holds one character's stats, gold, level progression, a two-slot equipment array and a ten-slot
 * bag, and converts them to and from bytes. gainExp calls levelUp until the threshold is no longer
 * met; useItem looks items up through GameContext.getItemInfo and either restores hp or swaps
 * equipment, keeping equipBonus in step. The byte layout also carries the scene hero's position
 * and ImageBank's stage and camera fields, so toBytes and fromBytes must keep the same order.
 */
package mivozo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public class Hero {
    /**
     * Last result of calcAttackPower; toBytes refreshes it before writing.
     */
    private int attackPower;
    /**
     * Last result of calcDefense; toBytes writes it without recomputing.
     */
    private int defense;
    public int mapId;
    public String name;
    /**
     * Slot 0 holds the equipped item id, 0 meaning none; nothing here touches slot 1.
     */
    public byte equipped[];
    /**
     * Item ids, with 0 marking a free slot.
     */
    public byte bag[];
    public byte frames[];
    /** The kind of this hero */
    public int kind;
    /** The entrance of the current map the hero came in by */
    public int entrance;
    /** The amount of life this hero has */
    public int hp;
    /** The amount of MP this hero has */
    public int mp;
    public int amount;
    /** The hero's current level */
    public int level;
    /** The amount of experience points this hero has */
    public int expCur;
    /** The number of experience points this hero needs to go to the next level */
    public int expNeed;
    /** The maximum amount of life this hero can have */
    public int hpMax;
    /** The maximum amount of MP this hero can have */
    public int mpMax;
    /** The amount of gold the hero has */
    public int gold;
    public int attack;
    /** Bonus granted by the equipped item */
    private int equipBonus;

    public Hero() {
        equipped = new byte[2];
        bag = new byte[10];
    }

    /**
     * Keeps the passed arrays by reference, drops the ignored argument, leaves mp and equipBonus
     * as they were, and resets entrance to 0.
     */
    public void init(int kind, int mapId, int hp, int amount, int expCur, int hpMax, int mpMax, int expNeed,
            int level, int gold, int attack, int ignored, String name, byte equipped[], 
            byte bag[], byte frames[]) {
        this.kind = kind;
        this.mapId = mapId;
        this.hp = hp;
        this.amount = amount;
        this.expCur = expCur;
        this.expNeed = expNeed;
        this.hpMax = hpMax;
        this.mpMax = mpMax;
        this.level = level;
        this.gold = gold;
        this.attack = attack;
        this.name = name;
        this.equipped = equipped;
        this.bag = bag;
        this.frames = frames;
        entrance = 0;
    }

    public void addGold(int i) {
        gold += i;
    }

    /**
     * No floor is applied; storeInBag checks the balance itself before charging.
     */
    public void spendGold(int i) {
        gold -= i;
    }

    /**
     * Loops because one gain can cross several thresholds. Example: expCur 1, expNeed 20, gain 50
     * gives 51; levelUp leaves 31 with expNeed 40–43, so the loop stops after one level. It ends
     * only while expNeed stays positive.
     */
    public void gainExp(int i) {
        expCur += i;
        while (expCur >= expNeed) {
            levelUp();
        }
    }

    public void levelUp() {
        Random random = new Random();
        level++;
        // Uses the already raised level: from level 1 to 2, hpMax 100 becomes 114 and mpMax 20
        // becomes 30. Current hp is not raised.
        hpMax = hpMax + 12 + level;
        mpMax = mpMax + 8 + level;
        // The unsigned shift clears the sign bit, so % 4 yields 0–3 and attack rises by 2–5.
        attack += 2 + (random.nextInt() >>> 1) % 4;
        // Guarded so a direct call without enough experience leaves expCur unchanged.
        if (expCur >= expNeed) {
            expCur -= expNeed;
        }
        expNeed = expNeed * 2 + (random.nextInt() >>> 1) % 4;
    }

    public int calcDefense() {
        defense = attack * 2 + 3;
        return defense;
    }

    /**
     * Only types -3 and -1 have an effect; the used item is not removed from the bag here.
     */
    public void useItem(int itemId) {
        switch (GameContext.getItemInfo(itemId).type) {
        case -3:
            // Example: hp 90, hpMax 100 and amount 30 end at 100 after the cap.
            hp += GameContext.getItemInfo(itemId).amount;
            if (hp > hpMax) {
                hp = hpMax;
            }
            break;

        case -1:
            // The new bonus is added first; the old item's amount is subtracted only when it moves
            // into a free bag slot. With a full bag the loop exits without storing or subtracting
            // the old item, and equipped[0] is still overwritten.
            equipBonus += GameContext.getItemInfo(itemId).amount;
            // move the currently equipped item into the first free bag slot
            int j = 0;
            do {
                if (j >= bag.length) {
                    break;
                }
                if (bag[j] == 0) {
                    bag[j] = equipped[0];
                    if (equipped[0] != 0) {
                        equipBonus -= GameContext.getItemInfo(equipped[0]).amount;
                    }
                    break;
                }
                j++;
            } while (true);
            equipped[0] = (byte) GameContext.getItemInfo(itemId).id;
            break;
        }
    }

    public void clearBagSlot(int slot) {
        // Only the upper bound is checked; a negative slot throws ArrayIndexOutOfBoundsException.
        if (slot < bag.length) {
            bag[slot] = 0;
        }
    }

    /**
     * Gold is charged only when the item is placed in the first free slot.
     */
    public boolean storeInBag(int itemId, int price) {
        if (gold < price) {
            return false;
        }
        for (int k = 0; k < bag.length; k++) {
            if (bag[k] == 0) {
                bag[k] = (byte) itemId;
                gold -= price;
                return true;
            }
        }

        // Reached only when no slot is zero, so this returns false for any non-empty bag; true
        // comes from here only for a zero-length bag.
        for (int l = 0; l < bag.length; l++) {
            if (bag[l] != 0) {
                return false;
            }
        }

        return true;
    }

    public int calcAttackPower() {
        // Example: equipBonus 0 and attack 20 give 50.
        attackPower = equipBonus + attack * 2 + 10;
        return attackPower;
    }

    /**
     * Writes 17 ints, the UTF name, four position ints, then one byte per equipped and bag slot.
     * With an empty name and the default slots that is 68 + 2 + 16 + 12 = 98 bytes. Any exception,
     * such as a null name in writeUTF, returns null, since data is set only after all writes.
     */
    public byte[] toBytes() {
        byte data[] = null;
        try {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            dataoutputstream.writeInt(kind);
            dataoutputstream.writeInt(mapId);
            dataoutputstream.writeInt(entrance);
            dataoutputstream.writeInt(hp);
            dataoutputstream.writeInt(amount);
            dataoutputstream.writeInt(expCur);
            dataoutputstream.writeInt(expNeed);
            dataoutputstream.writeInt(hpMax);
            dataoutputstream.writeInt(mpMax);
            dataoutputstream.writeInt(level);
            dataoutputstream.writeInt(gold);
            dataoutputstream.writeInt(attack);
            dataoutputstream.writeInt(calcAttackPower());
            dataoutputstream.writeInt(equipBonus);
            dataoutputstream.writeInt(defense);
            dataoutputstream.writeInt(mp);
            dataoutputstream.writeInt(ImageBank.loadedStage);
            dataoutputstream.writeUTF(name);
            dataoutputstream.writeInt(GameContext.getScene(mapId).hero.x);
            dataoutputstream.writeInt(GameContext.getScene(mapId).hero.y);
            dataoutputstream.writeInt(ImageBank.cameraX);
            dataoutputstream.writeInt(ImageBank.cameraY);
            for (int i = 0; i < equipped.length; i++) {
                dataoutputstream.writeByte(equipped[i]);
            }

            for (int j = 0; j < bag.length; j++) {
                dataoutputstream.writeByte(bag[j]);
            }

            data = bytearrayoutputstream.toByteArray();
            bytearrayoutputstream.close();
            dataoutputstream.close();
            return data;
        } catch (Exception exception) {
            return data;
        }
    }

    /**
     * data must follow toBytes' layout and the current array lengths. Only IOException is caught:
     * short input ends in EOFException, leaving fields read so far updated and the rest unchanged.
     */
    public void fromBytes(byte data[]) {
        try {
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
                    data);
            DataInputStream datainputstream = new DataInputStream(
                    bytearrayinputstream);
            kind = datainputstream.readInt();
            mapId = datainputstream.readInt();
            entrance = datainputstream.readInt();
            hp = datainputstream.readInt();
            amount = datainputstream.readInt();
            expCur = datainputstream.readInt();
            expNeed = datainputstream.readInt();
            hpMax = datainputstream.readInt();
            mpMax = datainputstream.readInt();
            level = datainputstream.readInt();
            gold = datainputstream.readInt();
            attack = datainputstream.readInt();
            attackPower = datainputstream.readInt();
            equipBonus = datainputstream.readInt();
            defense = datainputstream.readInt();
            mp = datainputstream.readInt();
            ImageBank.loadedStage = datainputstream.readInt();
            name = datainputstream.readUTF();
            // mapId was just read, so the position goes to the saved map's scene, which
            // GameContext must supply.
            GameContext.getScene(mapId).hero.x = datainputstream.readInt();
            GameContext.getScene(mapId).hero.y = datainputstream.readInt();
            ImageBank.cameraX = datainputstream.readInt();
            ImageBank.cameraY = datainputstream.readInt();
            for (int i = 0; i < equipped.length; i++) {
                equipped[i] = datainputstream.readByte();
            }

            for (int j = 0; j < bag.length; j++) {
                bag[j] = datainputstream.readByte();
            }

            bytearrayinputstream.close();
            datainputstream.close();
        } catch (IOException ioexception) {
        }
    }
}
