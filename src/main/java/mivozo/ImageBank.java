/*
 * Static state shared across the game: seven image slots, view size, camera position, scroll step,
 * slot indices, key codes and id offsets. Each getter loads its picture into the first free slot
 * on first use and caches the index, with -1 meaning not loaded. The helpers test sprite overlap,
 * cut a sheet into tiles and draw one sheet frame, normally or mirrored.
 */
package mivozo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图像银行类
 */
public class ImageBank {
	// 上次已加载的地图号
	public static int loadedStage = -1;
	// 图像数组
	public static Image[] images = new Image[7];

	// 视区宽度
	public static int viewWidth;
	// 视区高度
	public static int viewHeight;
	// 摄像机左上水平坐标
	public static int cameraX;
	// 摄像机左上垂直坐标
	public static int cameraY;
	// 卷动步长
	public static int scrollStep = 8;

	// 放置各种图用的数组下标变量（指向images中元素的下标）
	//主角
	public static int actorImageId = -1;		
	//标题
	public static int titleImageId = -1;
	//斗兽场
	public static int arenaImageId = -1;
	//对话时的手指
	public static int handImageId = -1;
	//战斗结束后“按任意键继续”
	public static int anykeyImageId = -1;
	//大招兔子
	public static int dazhaoImageId = -1;
	//标题页logo
	public static int logoImageId = -1;
	//字样（等级lv，hp，经验exp）
	public static int fontImageId = -1;
	//地图的图
	public static int mapImageId = -1;
	public static int iconImageId = -1;
	public static int spareImageId = -1;


	// 用于传递事件参数以区分动作的类型
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_FIRE = -5;
	public static final int KEY_CANCEL = -7;
	public static final int KEY_0 = 48;

	/**
	 * Offsets added to an id so one int carries its kind, e.g. GameScene gives NPC 3 the typeId
	 * 603.
	 */
	public static final int ID_BASE_100 = 100;
	public static final int ID_BASE_200 = 200;
	public static final int ID_BASE_300 = 300;
	public static final int ID_BASE_400 = 400;
	public static final int ID_BASE_500 = 500;
	public static final int ID_BASE_600 = 600;
	public static final int ID_BASE_700 = 700;
	public static final int ID_BASE_800 = 800;
	public static final int ID_BASE_900 = 900;

	// 返回视区右上的X坐标
	public static int getViewRight() {
		return cameraX + viewWidth;
	}

	// 返回视区左下的y坐标
	public static int getViewBottom() {
		return cameraY + viewHeight;
	}

	// 加载图片的方法，并返回图片下标
	public static int loadImage(String name) {
		int id = 0;
		try {
			// Returns the index where the loop stopped: the slot just filled, or images.length
			// when all seven are taken; if createImage throws, that slot's index comes back with
			// the slot still empty.
			for (; id < images.length; id++) {
				// 找到null就放进去
				if (images[id] == null) { 
					images[id] = Image.createImage(name);
					break;
				}
			}
		} catch (Exception ex) {
			System.err.println("Image Error: " + ex + " Path: " + name);
		}
		return id;
	}

	// ------------------各种图片获取 返回值为图片下标-----------------------
	public static int getActorImage() {
		// Loaded once; the cached index is reused until a caller releases the slot and sets the id
		// back to -1.
		if (actorImageId == -1) {
			actorImageId = loadImage("/image/actor.png");
		}
		return actorImageId;
	}

	public static int getMapImage() {
		if (mapImageId == -1) {
			mapImageId = loadImage("/image/map.png");
		}
		return mapImageId;
	}

	public static int getTitleImage() {
		if (titleImageId == -1) {
			titleImageId = loadImage("/image/title.png");
		}
		return titleImageId;
	}

	public static int getArenaImage() {
		if (arenaImageId == -1) {
			arenaImageId = loadImage("/image/arena.png");
		}
		return arenaImageId;
	}

	public static int getHandImage() {
		if (handImageId == -1) {
			handImageId = loadImage("/image/hand.png");
		}
		return handImageId;
	}
	
	public static int getAnykeyImage() {
		if (anykeyImageId == -1) {
			anykeyImageId = loadImage("/image/anykey.png");
		}
		return anykeyImageId;
	}

	public static int getDazhaoImage() {
		if (dazhaoImageId == -1) {
			dazhaoImageId = loadImage("/image/dazhao.png");
		}
		return dazhaoImageId;
	}

	public static int getLogoImage() {
		if (logoImageId == -1) {
			logoImageId = loadImage("/image/logo.png");
		}
		return logoImageId;
	}

	public static int getFontImage() {
		if (fontImageId == -1) {
			fontImageId = loadImage("/image/font.png");
		}
		return fontImageId;
	}

	// 用下标来删图
	public static void releaseImage(int id) {
		// Only the slot is emptied; the matching id field is left for the caller to reset.
		images[id] = null;
		// 告诉gc我需要垃圾回收
		System.gc();
	}

	// --------------------------各种功能------------------------
	// 碰撞检测并返回
	public static boolean collides(Sprite a, Sprite b) {
		// 取较小的起点坐标和另一方的终点坐标
		int dx = 0, dy = 0;
		// 两者合起来的跨度小于两者尺寸之和即为相交
		if (a.x < b.x) {
			// dy - dx is the combined span from the leftmost start to the other's right edge; if
			// getRight is x + width, a at x 0 and b at x 8, both 10 wide, span 18, under 20, so
			// they overlap.
			dx = a.x;
			dy = b.getRight();
		} else {
			dx = b.x;
			dy = a.getRight();
		}
		int dw = 0, dh = 0;
		if (a.y < b.y) {
			dw = a.y;
			dh = b.getBottom();
		} else {
			dw = b.y;
			dh = a.getBottom();
		}
		if (dy - dx < a.width + b.width && dh - dw < a.height + b.height) {
			return true;
		} else {
			return false;
		}

	}

	// 自动分割图片 返回分割好后图片对象的数组
	// 已知地图，大小
	public static Image[] splitImages(Image source, int xCount, int total,
			int w, int h) {
		Image[] img = new Image[total];
		for (int i = 0; i < img.length; i++) {
			try {
				img[i] = Image.createImage(w, h);
			} catch (Exception ex) {
			}
			// 先横向排序 再纵向排序
			int x = i % xCount * w;
			// Tiles run left to right, then down: with xCount 4 and 16-pixel tiles, tile 5 comes
			// from x 16, y 16, drawn at a negative offset so it lands at the tile's origin.
			int y = i / xCount * h;
			// -x 左右平移
			img[i].getGraphics().drawImage(source, -x, -y,
					Graphics.TOP | Graphics.LEFT);
		}
		source = null;
		System.gc();
		return img;
	}

	// 绘制第几帧数 使用某资源图片
	public static void drawFrame(Graphics g, int dx, int dy, int frameWidth,
			int frameHeight, int frame, int imgRsc) {
		int cols = 0, rows = 0;
		// Frames are numbered row by row: with a 64-wide sheet and 16-wide frames, frame 6 is
		// column 2, row 1, so the sheet is drawn at dx - 32, dy - 16 and the clip keeps that
		// frame.
		cols = images[imgRsc].getWidth() / frameWidth;
		rows = images[imgRsc].getHeight() / frameHeight;

		// 先确定裁切区域
		g.setClip(dx, dy, frameWidth, frameHeight);

		// 按帧号偏移绘制整张图，由裁切区域截出单帧
		g.drawImage(images[imgRsc], dx - frame % cols * frameWidth, dy - frame
				/ cols * frameHeight, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 300, 300);
	}

	// 左右翻转水平
	public static void drawFlippedFrame(Graphics g, int dx, int dy, int width,
			int height, int frame, int imgRsc) {
		int cols = 0, rows = 0;
		cols = images[imgRsc].getWidth() / width;
		rows = images[imgRsc].getHeight() / height;

		// Mirrors by drawing one pixel column at a time: the clip picks screen column dx + width -
		// 1 - x and the sheet is shifted so frame column x lands there, costing width draw calls.
		int imgx = dx - frame % cols * width;
		int imgy = dy - frame / cols * height;
		// 逐列绘制
		for (int x = 0; x < width; x++) {
			// 裁切
			g.setClip(dx + width - x - 1, dy, 1, height);
			// 绘制水平偏移
			g.drawImage(images[imgRsc], imgx + width - x * 2 - 1, imgy,
					Graphics.TOP | Graphics.LEFT);
		}
		// 恢复视口
		g.setClip(0, 0, 300, 300);
	}

}
