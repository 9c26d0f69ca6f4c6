package mivozo;

/**
 * One item: type -3 heals by amount, -1 is a weapon that adds amount when equipped.
 */
public class ItemInfo
{
    public int id;
    public int type;
    public int amount;
    public int price;
    public String name;
    public String description;

    public void set(int id, int type, int amount, int price, String name, String description)
    {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.price = price;
        this.name = name;
        this.description = description;
    }
}
