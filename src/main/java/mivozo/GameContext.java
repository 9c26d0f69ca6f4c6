package mivozo;

/**
 * Holds one cached object for each kind of data. Each getter reloads through DataLoader only when
 * the requested id differs from the cached one.
 */
public class GameContext
{
	private static final GameContext instance = new GameContext();
	private DataLoader loader;
	private TileMap stage;
	private Hero playerData;
	private ItemInfo spriteData;
	private MapData mapData;
	private MapData stageData;
	private ShopDialog itemData;
	
	private GameScene scene;
	private BattleScreen settings;
	
	public GameContext()
	{
		this.loader = new DataLoader();
		this.stage = new TileMap();
		this.playerData = new Hero();
		this.spriteData = new ItemInfo();
		this.mapData = new MapData();
		this.stageData = new MapData();
		this.itemData = new ShopDialog();
		this.scene = new GameScene();
		this.settings = new BattleScreen();
	}
	
	public static TileMap getStage(int mapId)
	{
		// The same TileMap is refilled in place. A reference kept from an earlier call then shows
		// the new map once another id is requested.
		if(instance.stage.mapId != mapId)
			instance.loader.loadMap(mapId, instance.stage);
		return instance.stage;
	}
	
	public static Hero getPlayerData(int playerId)
	{
		if(instance.playerData.kind != playerId)
			instance.loader.fillHero(playerId, instance.playerData);
		return instance.playerData;
	}
	
	public static ItemInfo getSpriteData(int spriteId)
	{
		if(instance.spriteData.id != spriteId)
			instance.loader.fillItems(spriteId, instance.spriteData);	
		return instance.spriteData;
	}
	
	public static MapData getMapData(int mapDataId)
	{
		if(instance.mapData.id != mapDataId)
			instance.loader.fillDialogs(mapDataId, instance.mapData);		
		return instance.mapData;
	}
	
	public static MapData getStageData(int stageDataId)
	{
		if(instance.stageData.id != stageDataId)
			instance.loader.fillObjectStats(stageDataId, instance.stageData);		
		return instance.stageData;
	}
	
	public static ShopDialog getItemData(int itemDataId)
	{
		if(instance.itemData.shopId != itemDataId)
			instance.loader.fillFormulas(itemDataId, instance.itemData);		
		return instance.itemData;
	}
	
	public static GameScene getScene(int sceneId)
	{
		if(instance.scene.mapId != sceneId)
			instance.loader.fillEquipment(sceneId, instance.scene);
		return instance.scene;
	}
	
	public static BattleScreen getSettings()
	{
		// Settings are built once, in the constructor, and never reloaded.
		return instance.settings;
	}

}
