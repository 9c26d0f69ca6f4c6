/*
 * Pause prompt form that shows a title and a message with two commands: yes hands control back to
 * the MIDlet's startApp, and no calls its quit. The form registers itself as its own command
 * listener.
 */
package mivozo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// 暂停时的询问画面：继续则恢复游戏，否则退出
public class AlertScreen extends Form implements CommandListener {
	private HolySword midlet;
	private Command yes = new Command("是", Command.OK, 1);
	private Command no = new Command("否", Command.EXIT, 2);

	public AlertScreen(HolySword midlet, String title, String content) {
		super(title);
		this.midlet = midlet;
		append(content);
		addCommand(yes);
		addCommand(no);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		// Any command other than yes, including no, ends the game.
		if (c == yes)
			midlet.startApp();
		else
			midlet.quit();
	}
}
