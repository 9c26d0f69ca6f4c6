/*
 * Runs the walking map screen. enterMap frees title images, places the hero, centres the camera
 * and fills the ten effect slots with NPCs and monsters. Each frame handleKey stores input, and
 * updateFrame moves the hero, scrolls the camera, ticks the stage and returns an event code.
 * setDialogEvent drives a two-page dialog that paint draws over the map. keyCode, direction,
 * eventId and textBoxState are shared between these calls, and an effect's typeId encodes its kind
 * by an ID_BASE offset, with 0 marking a free slot.
 */
package mivozo;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameScene
{
	public MapWalker hero;	//主角
	/**
	 * Fixed at ten slots shared by NPCs and monsters; adds beyond the free slots are dropped
	 * without notice.
	 */
	public Board[] effects;	//活动对象数组：怪，npc等等
	
	public int[][] triggers;	//触发器
	private int[][] stageEvents;	//stage信息
	private int keyCode;	//存储玩家的按键信息
	
	private int direction;	//按键的方向
	private String text;	//对话文字
	private boolean textShowed;	//文字是否显示
	private String line1 = null;
	private String line2 = null;	//分两行打印在对话框里
	/**
	 * 1 shows the first page of text (characters 0 to 19), 2 shows the rest; closing the dialog
	 * resets it to 1.
	 */
	private byte textBoxState = 1;	//对话框的状态
	
	public int mapId;	//地图号
	private int eventId;		//事件号
	
	public GameScene()
	{
		this.hero = new MapWalker();			
		this.effects = new Board[10];
	}
	
	//进入新的地图
	public void enterMap(int mId, int[] entrance, int[][] npcs, int[][] monsters, int[][] objects)
	{
		// Frees the title-screen slots so the map can reuse them, resetting each id to -1 so its
		// getter reloads on demand.
		if(ImageBank.titleImageId != -1) {
			ImageBank.releaseImage(ImageBank.titleImageId);
			ImageBank.titleImageId = -1;
		}
		if(ImageBank.anykeyImageId != -1) {
			ImageBank.releaseImage(ImageBank.anykeyImageId);
			ImageBank.anykeyImageId = -1;
		}
		if(ImageBank.fontImageId != -1) {
			ImageBank.releaseImage(ImageBank.fontImageId);
			ImageBank.fontImageId = -1;
		}
		
		reset();	//回到开始状态
		ImageBank.getActorImage();	//获取主角图片
		
		// Set before centerCamera and updateStage, which both look the stage up by mapId; the
		// first lookup loads the map when its id differs.
		this.mapId = mId;
		
		this.triggers = objects;	//保存触发器信息
		this.stageEvents = monsters;	//保存stage信息
		
		//添加地图上的主角
		addActorEffect(1, ImageBank.getActorImage(), 
				entrance[0], entrance[1], entrance[2], GameContext.getPlayerData(1).frames);
		//把地图移动到合适位置
		centerCamera();
		updateStage(mId);
		//初始化所有的活动对象引用
		for(int i = 0; i < effects.length; i++)
		{
			// A Board with typeId 0 counts as free for addEffect and addMonster.
			if(effects[i] == null) effects[i] = new Board();
			else effects[i].typeId = 0;	//让它们立刻释放
		}
		//添加npc
		for(int i = 0; i < npcs.length; i++)
		{
			if(npcs[i][0] == 0) continue;
			
			addEffect(
					npcs[i][0], npcs[i][1], npcs[i][2], npcs[i][3]);
		}
		//添加怪物
		if(ImageBank.loadedStage < mId)
		{
            // Monsters are placed only while ImageBank.loadedStage is below the new map id, e.g.
            // -1 before any load; nothing here updates loadedStage.
            for(int i = 0; i < monsters.length; i++)
            {
                if(monsters[i][0] == 0) continue;
                
                addMonster(
                        monsters[i][0], monsters[i][1], monsters[i][2], monsters[i][3]);
            }
		}
	}
	
	//添加主角图像
	private void addActorEffect(int actorId, int imageId, int direction, int x, int y, byte[] actorAnim)
	{
		// The hero's typeId is actorId plus 800, so actor 1 becomes 801; findActiveEvent compares
		// each effect's tick result with it.
		hero.init(actorId + ImageBank.ID_BASE_800, 
				imageId, x, y, direction, actorAnim);
	}
	
	private void updateStage(int mId)
	{
		GameContext.getStage(mId).recenter();
	}
	
	//显示npc图像（初始化。。。）
	private void addEffect(int npcId, int x, int y, int direction)
	{
		//找到第一个为空的board(从0开始)
		for(int i = 0; i < effects.length; i++)
		{
			// Takes the first slot with typeId 0 from index 0; slots are dereferenced without a
			// null check, so enterMap must have filled them first.
			if(effects[i].typeId == 0)
			{
				effects[i].init(npcId + ImageBank.ID_BASE_600, 
						ImageBank.getActorImage(), x, y, direction, GameContext.getNpcData(npcId).frames);
				return;
			}
		}
	}
	
	//添加怪物（是否是0的规则跟effect一样）
	public void addMonster(int monsterId, int x, int y, int direction)
	{
		for(int i = 0; i < effects.length; i++)
		{
			if(effects[i].typeId == 0)
			{
				effects[i].init(monsterId + ImageBank.ID_BASE_700, 
						ImageBank.getActorImage(), x, y, direction, GameContext.getMonsterData(monsterId).frames);
				return;
			}
		}
	}
	
	//摄像机定位
	private void centerCamera()
	{
        // get camera location centered on the actor
		int heroX = hero.x - ImageBank.viewWidth / 2;
		// Each axis is clamped to the range 0 to stage size minus view size. Example: a 176-wide
		// view and hero x 40 give -48, so cameraX becomes 0; on a 320-wide stage hero x 300 gives
		// 212, above 144, so cameraX becomes 144.
		int heroY = hero.y - ImageBank.viewHeight / 2;
		
		// scroll camera
		if(heroX < 0)
			ImageBank.cameraX = 0;
		else if(heroX > GameContext.getStage(mapId).widthPx() - ImageBank.viewWidth)
			ImageBank.cameraX = GameContext.getStage(mapId).widthPx() - ImageBank.viewWidth;
		else
			ImageBank.cameraX = heroX;
		
		if(heroY < 0)
			ImageBank.cameraY = 0;
		else if(heroY > GameContext.getStage(mapId).heightPx() - ImageBank.viewHeight)
			ImageBank.cameraY = GameContext.getStage(mapId).heightPx() - ImageBank.viewHeight;
		else
			ImageBank.cameraY = heroY;
	}
	
	//终止所有活动对象
	public void clearEffects()
	{
		for(int i = 0; i < effects.length; i++)
		{
			if(effects[i] != null && effects[i].typeId != 0)	 //终止事件
				effects[i].typeId = 0;
		}
	}
	
	//回到开始状态
	public void reset()
	{
		clearEffects();	//终止所有事件
	}
	
	//对按键作出判断
	public void handleKey(int keyCode, int direction)
	{
		this.keyCode = keyCode;
		this.direction = direction;
		// With a dialog open the hero does not move; an arrow in keyCode, or up or down in
		// direction, closes it and returns the text box to page one.
		if(eventId == 0)	//若没有产生事件，可以行动、若有事件不予以移动响应
			hero.setCommand(direction);
		else if(this.direction == ImageBank.KEY_UP || this.direction == ImageBank.KEY_DOWN
				|| this.keyCode == ImageBank.KEY_LEFT || this.keyCode == ImageBank.KEY_RIGHT
				|| this.keyCode == ImageBank.KEY_LEFT || this.keyCode == ImageBank.KEY_RIGHT
				|| this.keyCode == ImageBank.KEY_UP || this.keyCode == ImageBank.KEY_DOWN)
		{
			eventId = 0;
			textBoxState = 1;
		}
	}
	
	//实时更新游戏内容，更新帧
	public int updateFrame()
	{
		int collidingNPC = 0;
		//更新角色移动
		collidingNPC = hero.move();
		// A value other than -1 from move is kept as the event code and the camera stays put.
		if(collidingNPC == -1) moveCamera(); //没碰到才能移动摄像机视角
		//实时更新tile（调用recenter）
		tickStage();
		//找到是否有碰到的npcID
		int f = -1;
		if((f = findActiveEvent()) != -1) collidingNPC = f;
		//处理确认键
		return filterEvent(collidingNPC);
	}
	
	//无事件时按确认键返回200
	public int filterEvent(int collidingNPC)
	{
		// With no dialog, fire returns 200 whatever was hit, and clears keyCode so one press
		// yields one event.
		if(eventId == 0 && keyCode == ImageBank.KEY_FIRE)
		{ 
			collidingNPC = ImageBank.ID_BASE_200;
			keyCode = 0;
		}
		return collidingNPC;
	}
	
	//设置事件（点击碰撞上某个NPC的时候）
	public void setDialogEvent(int npcId)
	{
		this.eventId = npcId;
		//读取对话文字
		text = GameContext.getNpcData(npcId).text;
		// Fire on page 1 turns to page 2, fire on page 2 closes, and an arrow closes; any other
		// key leaves the dialog as it is.
		if(keyCode == ImageBank.KEY_FIRE && textBoxState == 1) textBoxState = 2;	//显示剩下的文字
		else if(keyCode == ImageBank.KEY_FIRE && textBoxState == 2)	//文字已经显示完了
		{
			eventId = 0;
			textBoxState = 1;	//退出
		}
		else if(keyCode == ImageBank.KEY_LEFT || keyCode == ImageBank.KEY_RIGHT
				|| keyCode == ImageBank.KEY_UP || keyCode == ImageBank.KEY_DOWN)
		{
			eventId = 0;
			textBoxState = 1;	//退出
		}

	}
	
	public int getHeroY()
	{
		return hero.y;
	}
	
	public int[][] getTriggers()
	{
		return triggers;
	}
	
	//监听函数
	public void tickStage()
	{
		GameContext.getStage(mapId).recenter();
	}
	
	//找到是否捕捉到某个事件
	public int findActiveEvent()
	{
		int collidingNPC = -1;
		try{
		for(int i = 0; i < effects.length; i++)
		{
			if(effects[i] == null) continue;
			if(effects[i].typeId == 0) continue;
			if(effects[i].typeId == ImageBank.ID_BASE_700 + 3 || effects[i].typeId == ImageBank.ID_BASE_700 + 6
					|| effects[i].typeId == ImageBank.ID_BASE_700 + 9) continue;
			
			// The NPC in the open dialog is turned to face the hero and is not ticked; e.g. a hero
			// direction of 2 or 3 sets the NPC to 6.
			if(eventId + ImageBank.ID_BASE_600== effects[i].typeId)
			{	//正在交流
				switch(hero.direction)
				{
				case 0:case 1:effects[i].direction = 4;break;
				case 2:case 3:effects[i].direction = 6;break;
				case 4:case 5:effects[i].direction = 1;break;
				case 6:case 7:effects[i].direction = 2;break;
				}
				continue;
			}
			//类型与主角不同的对象跳过
			if(effects[i].tick() != hero.typeId) continue;
			//捕获怪物的事件号
			if(effects[i].typeId > ImageBank.ID_BASE_700 && effects[i].typeId < ImageBank.ID_BASE_800)
				collidingNPC = effects[i].typeId;
		}
	    }catch(Exception e){ System.out.println("RobotEx: "+e);}
		// The code is the typeId of the last effect, in array order, whose tick returned the
		// hero's typeId and whose typeId lies strictly between 700 and 800, or -1 if none did.
		return collidingNPC;
	}
	
	//draw
	public void paint(Graphics g)
	{
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		g.setColor(255,255,255);	//填充白色
		g.fillRect(0,0,ImageBank.viewWidth, ImageBank.viewHeight);
		//先画地图
		//然后画人
		//然后画地图上层
		//最后画字
		GameContext.getStage(mapId).paint(g);	//首先画地
		
		this.paintSprites(g);
		
		GameContext.getStage(mapId).paintOverlay(g);
		
        //声明字体
		g.setFont(Font.getFont(
				Font.FACE_PROPORTIONAL,
				Font.STYLE_BOLD,
				Font.SIZE_SMALL));
        
        //阴影
		g.setColor(0,0,0);
		g.drawString("LV: " + GameContext.getPlayerData(1).level, 4, 3, Graphics.TOP | Graphics.LEFT);
		
		g.setColor(0,0,0);
		g.drawString("LV: " + GameContext.getPlayerData(1).level, 2, 1, Graphics.TOP | Graphics.LEFT);
		
		//实体（绘制的文字）  等级lv
		g.setColor(255,255,255);
		g.drawString("LV: " + GameContext.getPlayerData(1).level, 3, 2, Graphics.TOP | Graphics.LEFT);
        
		//血条
		g.setColor(255,0,0);
		g.setColor(255,255,255);
		g.drawRect(3, 17, 45, 3);
		g.setColor(255,0,0);
		// Bar width is hp * 43 / hpMax with integer division, e.g. 30 of 60 hp gives 21 pixels.
		g.drawRect(4, 18, GameContext.getPlayerData(1).hp * 43 / GameContext.getPlayerData(1).hpMax, 1);
		
		//经验
		g.setColor(255,255,255);
		g.drawRect(3, 27, 45, 3);
		g.setColor(182,219,255);
		g.drawRect(4, 28, GameContext.getPlayerData(1).expCur * 43 / GameContext.getPlayerData(1).expNeed, 1);
		
		if(eventId != 0)
		{
			//绘制文字框
			dg.setARGBColor(0x90000000);	//半透明黑色
			g.fillRect((ImageBank.viewWidth - 128) / 2, ImageBank.viewHeight - 37, 128, 35);
			g.setColor(255,255,255);
			g.drawRect((ImageBank.viewWidth - 128) / 2 + 2, ImageBank.viewHeight - 35, 123, 30);
			
			switch(textBoxState)	//打印两行
			{
			case 1:
				// Page 1 puts characters 0 to 9 on line one and 10 to 19 on line two; a
				// 15-character text gives lines of 10 and 5.
				if(text.length() < 10)
				{
					line1 = text.substring(0, text.length());
					line2 = "";
				}
				else
				{
					line1 = text.substring(0, 10);
					line2 = text.substring(10, Math.min(20, text.length()));
				}
				break;
			case 2:
				// Page 2 starts at character 20: a 25-character text shows 20 to 24 on line one;
				// from 30 characters on, line one holds 20 to 29 and line two everything after.
				if(text.length() < 30)
				{
					line1 = text.substring(Math.min(20, text.length()));
					line2 = "";
				}
				else
				{
					line1 = text.substring(20, 30);
					line2 = text.substring(30);
				}
				break;
			}
			g.drawString(line1, (ImageBank.viewWidth - 128) / 2 + 5, ImageBank.viewHeight - 33, Graphics.TOP | Graphics.LEFT);
			g.drawString(line2, (ImageBank.viewWidth - 128) / 2 + 5, ImageBank.viewHeight - 18, Graphics.TOP | Graphics.LEFT);
			
			//对话框小箭头
			dg.fillTriangle(ImageBank.viewWidth / 2 + 3, ImageBank.viewHeight - 4, 
					ImageBank.viewWidth / 2 + 6, ImageBank.viewHeight - 8, 
					ImageBank.viewWidth / 2, ImageBank.viewHeight - 8,	//a b c
					0xFFFFFF00);
		}
	}
	
	public void paintStage(Graphics g)
	{
		GameContext.getStage(mapId).paint(g);

		GameContext.getStage(mapId).paintOverlay(g);
	}
	
	/**
	 * Sprites are drawn in rows of screen y stepping by 4, so lower sprites paint over higher
	 * ones. Only sprites whose screen y is a multiple of 4 below viewHeight are drawn, and at
	 * equal y the hero goes first.
	 */
	public void paintSprites(Graphics g)
	{
		//画人和npc
		//y方向
		for(int i = 0; i < ImageBank.viewHeight; i += 4)
		{
			if(this.hero.getScreenY() == i)
				this.hero.paint(g);
			for(int j = 0; j < effects.length; j++)
			{
				if(effects[j] == null) continue;
				if(effects[j].typeId == 0) continue;
				if(effects[j].getScreenY() == i) effects[j].paint(g);
			}
		}
	}
	
	//根据方向卷动视角
	public void moveCamera()
	{
		int center_x = ImageBank.viewWidth / 2;	//视口正中心
		int center_y = ImageBank.viewHeight / 2;
		
		// The camera moves by scrollStep only while the hero is past the view's middle in that
		// direction and the view has not reached the stage edge; e.g. a 176-wide view and 16-wide
		// hero need screen x above 80.
		switch(direction)
		{
		case ImageBank.KEY_RIGHT:
			if(hero.getScreenX() > (ImageBank.viewWidth-hero.width)/2 
					&& ImageBank.getViewRight() < GameContext.getStage(mapId).widthPx()) ImageBank.cameraX += ImageBank.scrollStep;
			break;
		case ImageBank.KEY_LEFT:
			if(hero.getScreenX() < (ImageBank.viewWidth-hero.width)/2 
					&& ImageBank.cameraX > 0) ImageBank.cameraX -= ImageBank.scrollStep;
			break;
		case ImageBank.KEY_DOWN:
			if(hero.getScreenY() > (ImageBank.viewHeight-hero.height/2)/2 
					&& ImageBank.getViewBottom() < GameContext.getStage(mapId).heightPx()) ImageBank.cameraY += ImageBank.scrollStep;
			break;
		case ImageBank.KEY_UP:
			if(hero.getScreenY() < (ImageBank.viewHeight-hero.height/2)/2 
					&& ImageBank.cameraY > 0) ImageBank.cameraY -= ImageBank.scrollStep;
			break;
		}
	}
}
