package mivozo;

/**
 * A monster's stats, or an NPC's dialog text, with the walk frames of its board.
 */
public class MapData
{
    public int id;
    public int maxHp;
    public int attack;
    public int defense;
    public int gold;
    public int exp;
    public int dropItem;
    public String name;
    public String text;
    public byte[] frames;

    public void init(int id, int maxHp, int attack, int defense, int gold, int exp, int dropItem,
            int ignored, String name, String text, byte[] frames)
    {
        this.id = id;
        this.maxHp = maxHp;
        this.attack = attack;
        this.defense = defense;
        this.gold = gold;
        this.exp = exp;
        this.dropItem = dropItem;
        this.name = name;
        this.text = text;
        this.frames = frames;
    }
}
