/*
 * Keeps one reusable object per kind of game data, reached through static getters on a single
 * instance built at class load. Each getter compares the cached object's id field with the
 * requested id, and only on a mismatch asks the DataLoader to refill that same object in place. So
 * all callers share it, and a request for a different id overwrites what earlier callers hold.
 */
package mivozo;

public class GameContext
{
	private static final GameContext instance = new GameContext();
	private DataLoader loader;
	private TileMap stage;
	private Hero playerData;
	private ItemInfo itemInfo;
	private MapData npcData;
	private MapData monsterData;
	private ShopDialog shop;
	
	private GameScene scene;
	private BattleScreen battle;
	
	public GameContext()
	{
		this.loader = new DataLoader();
		this.stage = new TileMap();
		this.playerData = new Hero();
		this.itemInfo = new ItemInfo();
		this.npcData = new MapData();
		this.monsterData = new MapData();
		this.shop = new ShopDialog();
		this.scene = new GameScene();
		this.battle = new BattleScreen();
	}
	
	public static TileMap getStage(int mapId)
	{
		// Example: with map 3 loaded, getStage(5) refills the stage, and a second getStage(5)
		// returns it untouched.
		if(instance.stage.mapId != mapId)
			instance.loader.loadMap(mapId, instance.stage);
		return instance.stage;
	}
	
	public static Hero getPlayerData(int playerId)
	{
		// The player cache is keyed by its kind field rather than an id.
		if(instance.playerData.kind != playerId)
			instance.loader.fillHero(playerId, instance.playerData);
		return instance.playerData;
	}
	
	public static ItemInfo getItemInfo(int itemId)
	{
		if(instance.itemInfo.id != itemId)
			instance.loader.fillItems(itemId, instance.itemInfo);	
		return instance.itemInfo;
	}
	
	public static MapData getNpcData(int npcId)
	{
		if(instance.npcData.id != npcId)
			instance.loader.fillNpc(npcId, instance.npcData);		
		return instance.npcData;
	}
	
	public static MapData getMonsterData(int monsterId)
	{
		if(instance.monsterData.id != monsterId)
			instance.loader.fillMonster(monsterId, instance.monsterData);		
		return instance.monsterData;
	}
	
	public static ShopDialog getShop(int shopId)
	{
		if(instance.shop.shopId != shopId)
			instance.loader.fillShop(shopId, instance.shop);		
		return instance.shop;
	}
	
	public static GameScene getScene(int sceneId)
	{
		if(instance.scene.mapId != sceneId)
			instance.loader.fillScene(sceneId, instance.scene);
		return instance.scene;
	}
	
	public static BattleScreen getBattle()
	{
		// The battle screen is built once, in the constructor, and never reloaded.
		return instance.battle;
	}

}
