/*
 * The MIDlet entry point plays looping MIDI background music, shows the game canvas, and saves or
 * loads player 1 as one record in the record store named data. pauseApp stops the canvas thread,
 * shows an alert and remembers whether music was playing. The next startApp restarts the thread,
 * shows the canvas and restarts music only if the pause suspended it.
 */
package mivozo;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HolySword extends MIDlet {
	public Player player;
	private GameCanvas canvas;
	private static HolySword instance;

	public boolean musicPlaying;
	public boolean paused;
	public boolean musicSuspended = false;

	public HolySword() {
		// 初始化单例
		instance = this;
		InputStream in = getClass().getResourceAsStream("/image/10.mid");
		String type = "audio/midi";
		// A failure to create the player is ignored, leaving player null.
		try {
			player = Manager.createPlayer(in,type);// 创建一个播放器

		} catch (Exception e) {
		}
	}

	public static HolySword getInstance() {
		return instance;
	}

	public void startApp() {
		// paused is set only by pauseApp, so a first start goes to startMenu.
		if (paused) {
			resumeGame();
			showMenu();
			// 背景音乐
			if (musicSuspended) {
				startMusic();
				musicSuspended = false;
			} else
				stopMusic();
		} else
			startMenu();
	}

	// 显示弹窗
	public void showAlert(String title, String content) {
		Display.getDisplay(this).setCurrent(new AlertScreen(this, title, content));
	}

	// 功能：暂停游戏
	// 描述：MIDlet继承已有的方法，在暂停时应会自动调用
	public void pauseApp() {
		showAlert("游戏暂停中", "您想继续玩吗？");
		paused = true;
		canvas.stopThread();
		// 背景音乐
		if (musicPlaying) {
			stopMusic();
			musicSuspended = true;
		}
	}

	// 恢复东西
	public void resumeGame() {
		canvas.restartThread();
	}

	// 销毁方法
	public void destroyApp(boolean arg0) {
	}

	// 显示菜单，渲染菜单画面
	public void startMenu() {
		// The canvas is built on the first start and reused afterwards.
		if (canvas == null) {
			canvas = new GameCanvas();
		}
		showMenu();
	}
	
	// 显示主界面
	public void showMenu() {
		Display.getDisplay(this).setCurrent(canvas); //把Canvas对象设置为待显示对象
	}

	// 结束游戏
	public void quit() {
		destroyApp(true);
		notifyDestroyed();
	}

	// 背景音乐，启动
	public void startMusic() {
		if (!musicPlaying) {
			// A loop count of -1 repeats the track indefinitely; musicPlaying is set even if start
			// throws.
			player.setLoopCount(-1);//播放器循环播放
			try {
				player.start();
			} catch (MediaException ex) {
			}
			musicPlaying = true;
		}
	}
	
	// 背景音乐，暂停
	public void stopMusic() {
		if (musicPlaying) {
			try {
				player.stop();
			} catch (MediaException ex) {
			}
			musicPlaying = false;
		}
	}

	
	
	// 存档
	public static boolean saveGame()
	{
		RecordStore rs = null;
		// 从角色数据中取数据转字节
		byte[] temp = GameContext.getPlayerData(1).toBytes();
		boolean flag = false;
		// The first save adds record 1 and later saves overwrite it, so the store holds a single
		// snapshot.
		try {
			// 尝试打开RecordStore，如果不存在则创建
			rs = RecordStore.openRecordStore("data", true); 
			// 如果没有记录，则添加一个记录
			// 有记录就存储
			if (rs.getNumRecords() == 0)			
				rs.addRecord(temp, 0, temp.length); 
			else
				rs.setRecord(1, temp, 0, temp.length);
			rs.closeRecordStore();
			flag = true;
		} catch (RecordStoreException ex) { 
			// A failed write still closes the store it opened.
			try {
				if (rs != null)
					rs.closeRecordStore();
			} catch (RecordStoreException e) {
			}
		}
		return flag;
	}
	
	// 读档
	public static boolean loadGame() {
		RecordStore rs;
		// Any failure, such as a missing store or record, makes this return false.
		try {
			// 尝试打开RecordStore，如果不存在则返回 null，
			rs = RecordStore.openRecordStore("data", false);
			if (rs == null)
				return false;
			// 将字节转到角色数据中
			GameContext.getPlayerData(1).fromBytes(rs.getRecord(1));
			rs.closeRecordStore();
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

}
