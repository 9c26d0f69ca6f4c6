/*
 * Runs the game's title and main menu as a small state machine driven by key codes. A caller
 * stores a key with setKeyCode() and then calls advanceAndGetExitCode(), which runs update() once
 * and returns exitCode; paint() only reads state, cursor and soundIndex, so it draws whatever the
 * last update left. The states are -1 splash, 0 press-any-key, 1 menu, 2 credits, 4 to 6 help and
 * contact pages, 7 no-save notice, 8 sound setting and 9 exit confirmation. Music flags are shared
 * with the HolySword singleton, and exitCode becomes 300 after a new game or a successful load and
 * 900 after confirming exit.
 */
package mivozo;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

//---------------------
//
//游戏标题画面
//
//---------------------
public class MenuScreen
{
    /**
     * Item order must match the cursor cases in update(): cursor n selects menuItems[n-1], so
     * inserting an item shifts every action below it. paint() gives each item its own 17-pixel
     * row, and the 113-pixel box is sized for these six rows.
     */
    private String[] menuItems = 
        { "新的历程", "旧的回忆", "系统设置", "游戏帮助", "关于游戏", "退出游戏" };
    
    /**
     * Indexed by soundIndex, so index 0 is shown while music is on and index 1 while it is off.
     */
    private String[] toggleLabels = {"[开]", "[关]"};
    
    //主选单状态
    public int state;

    /**
     * One-based menu position, kept within 1..menuItems.length by the UP and DOWN cases.
     */
    public int cursor;

    /**
     * update() reads this but nothing in this class clears it, so the stored code is applied again
     * on every later update() until setKeyCode() stores another one.
     */
    public int keyCode;

    /**
     * This is 0 while the menu is in use. A nonzero value is the result handed out by
     * advanceAndGetExitCode().
     */
    private int exitCode;

    /**
     * Holds 0 for music on and 1 for off. Each startMusic() and stopMusic() call in this class
     * sets it at the same time, so the settings page label matches the player.
     */
    private byte soundIndex;

    /**
     * Puts the menu back on the splash with the first item selected and no result. soundIndex is
     * re-read from musicPlaying instead of being kept, so a reused menu shows the current music
     * state.
     */
    public void reset()
    {
        state = 								-1;
        cursor = 								1;
        exitCode = 								0;
        if( HolySword.getInstance().musicPlaying )
        {
            soundIndex = 						0;
        }else
        {
            soundIndex = 						1;
        }
    }

    /**
     * reset() reads HolySword.getInstance().musicPlaying, so the singleton must already be usable
     * when the menu is constructed.
     */
    public MenuScreen()
    {
        reset();
    }

    /**
     * Each call handles exactly one state branch of the else-if chain. A key code with no case in
     * the current state leaves state, cursor and exitCode unchanged.
     */
    public void update()
    {
        // The splash state blocks the calling thread for two seconds inside update(), so
        // advanceAndGetExitCode() does not return during that time. An interrupt only shortens the
        // wait; the screen still moves to state 0.
        if( state == -1 )
        {
            try
            {
                Thread.sleep(2000);
            }catch(InterruptedException e)
            {}
            state = 							0;
            // When music is suspended, it is not started here and soundIndex keeps the value set
            // by reset().
            if( !HolySword.getInstance().musicSuspended )
            {
                HolySword.getInstance().startMusic();
                soundIndex = 					0;
            }
            // Returning here means the stored keyCode is not read until the next call. A nonzero
            // code still stored then moves state 0 straight to the menu.
            return;
        }

        // Any nonzero code leaves the press-any-key screen. With state 0 and no key, none of the
        // later branches match, so the call does nothing.
        if( keyCode != 0 && state == 0 )
        {
            state = 							1;
        }else
        if( state == 1 )
        {
            switch( keyCode )
            {
            case ImageBank.KEY_UP:
                // Clamps instead of wrapping, so UP on cursor 1 leaves it at 1.
                if( cursor != 1 )
                {
                    cursor --;
                }
                break;

            case ImageBank.KEY_DOWN:
                // Clamps at the last item: with six items, DOWN on cursor 6 leaves it at 6.
                if( cursor != menuItems.length )
                {
                    cursor++;
                }
                break;

            case ImageBank.KEY_FIRE:
                // Cases follow menuItems order: 1 new game, 2 load, 3 sound page 8, 4 help page 4,
                // 5 credits page 2, 6 exit page 9.
                switch( cursor )
                {
                case 1:
                    // The same advanceAndGetExitCode() call returns 300, while state stays 1.
                    exitCode = 					300;
                    //重新加载动画列表
                    ImageBank.loadedStage = 	-1;
                    break;

                case 2:
                    // A failed load shows the "no save" screen (state 7) instead of starting, and
                    // exitCode stays unchanged.
                    if( HolySword.getInstance().loadGame() )
                    {
                        // A successful load returns 300 like a new game but leaves
                        // ImageBank.loadedStage as it was.
                        exitCode = 				300;
                    }else
                    {
                        state = 				7;
                    }
                    break;

                case 3:
                    state = 					8;
                    break;

                case 4:
                    state = 					4;
                    break;

                case 5:
                    state = 					2;
                    break;

                case 6:
                    state = 					9;
                    break;
                }
                break;
            }
        }else
        if( state == 2 )
        {
            switch( keyCode )
            {
            // Cancel is the only key the credits page reacts to.
            case ImageBank.KEY_CANCEL:
                state = 						1;
                break;
            }
        }else
        if( state == 4 )
        {
            switch( keyCode )
            {
            // Help is three pages linked by DOWN from 4 to 5 to 6 and by UP back. Only page 6
            // handles cancel, so getting back to the menu requires paging to the end first.
            case ImageBank.KEY_DOWN:
                state = 							5;
                break;
            }
        }else
        if( state == 5 )
        {
            switch( keyCode )
            {
            case ImageBank.KEY_UP:
                state = 							4;
                break;

            case ImageBank.KEY_DOWN:
                state = 							6;
                break;
            }
        }else
        if( state == 6 )
        {
            switch( keyCode )
            {
            case ImageBank.KEY_UP:
                state = 							5;
                break;

            case ImageBank.KEY_CANCEL:
                state = 							1;
                break;
            }
        }else
        if( state == 7 )
        {
            switch( keyCode )
            {
            // Cancel is the only way back from the no-save notice.
            case ImageBank.KEY_CANCEL:
                state = 							1;
                break;
            }
        }else
        if( state == 8 )
        {
            switch( keyCode )
            {
            case ImageBank.KEY_FIRE:
                // Stopping or starting music and flipping soundIndex happen together, so the next
                // paint() shows the new label straight away.
                if( soundIndex == 0 )
                {
                    HolySword.getInstance().stopMusic();
                    soundIndex = 					1;
                } else
                {
                    HolySword.getInstance().startMusic();
                    soundIndex = 					0;
                }
                break;

            case ImageBank.KEY_CANCEL:
                state = 							1;
                break;
            }
        }else
        if( state == 9 )
        {
            switch( keyCode )
            {
            case ImageBank.KEY_FIRE:
                // Once set, this keeps being returned, because nothing in this class clears
                // exitCode apart from reset().
                exitCode = 					900;
                break;
            }
        }
    }

    /**
     * Only stores the code. Nothing reacts until the next update().
     */
    public void setKeyCode(int i)
    {
        keyCode = i;
    }

    /**
     * update() runs on every call, so this also consumes the current keyCode. exitCode is never
     * cleared here. Once set, it keeps being returned until reset().
     */
    public int advanceAndGetExitCode()
    {
        //使用键盘动作
        update();
        return exitCode;
    }

    /**
     * Draws the centered title image first, then the layer for the current state. States 0 and 1
     * clear and redraw the title themselves, while the text pages lay a translucent fill over it.
     */
    public void paint( Graphics g )
    {
        // Used here only for setARGBColor(), whose alpha byte makes the following g.fillRect calls
        // translucent.
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);

        g.setColor(0x756e35);//背景色
        //画背景
        g.drawImage( ImageBank.images[ImageBank.getTitleImage()],
                     (ImageBank.viewWidth - ImageBank.images[ImageBank.getTitleImage()].getWidth()) / 2,
                     (ImageBank.viewHeight - ImageBank.images[ImageBank.getTitleImage()].getHeight()) / 2, 
                     Graphics.TOP | Graphics.LEFT );

        switch( state )
        {
            case ImageBank.KEY_UP:
                //画白色背景
                g.setColor(0xffffff);
                g.fillRect( 0, 0, ImageBank.viewWidth, ImageBank.viewHeight );
                //画logo
                g.drawImage( ImageBank.images[ImageBank.getLogoImage()],
                             (ImageBank.viewWidth - ImageBank.images[ImageBank.getLogoImage()].getWidth()) / 2,
                             (ImageBank.viewHeight - ImageBank.images[ImageBank.getLogoImage()].getHeight()) / 2,
                             Graphics.TOP | Graphics.LEFT );
                break;

            // Press-any-key screen: the prompt image is placed 30 pixels left of center and 20
            // pixels above the bottom edge.
            case 0:
                g.setColor(0x756e35);//背景色
                g.fillRect(0, 0, ImageBank.viewWidth, ImageBank.viewHeight);
                //画logo
                g.drawImage( ImageBank.images[ImageBank.getTitleImage()],
                             (ImageBank.viewWidth - ImageBank.images[ImageBank.getTitleImage()].getWidth()) / 2,
                             (ImageBank.viewHeight - ImageBank.images[ImageBank.getTitleImage()].getHeight()) / 2,
                             Graphics.TOP | Graphics.LEFT );
                //画anykey字幕
                g.drawImage( ImageBank.images[ImageBank.getAnykeyImage()], 
                             ImageBank.viewWidth / 2 - 30, 
                             ImageBank.viewHeight - 20, 
                             Graphics.TOP | Graphics.LEFT );
                break;

            case 1:
                g.setColor(0x756e35);//背景色
                g.fillRect(0, 0, ImageBank.viewWidth, ImageBank.viewHeight);
                //画logo
                g.drawImage( ImageBank.images[ImageBank.getTitleImage()],
                             ( ImageBank.viewWidth - ImageBank.images[ImageBank.getTitleImage()].getWidth() ) / 2, 
                             ( ImageBank.viewHeight - ImageBank.images[ImageBank.getTitleImage()].getHeight() ) / 2,
                             Graphics.TOP | Graphics.LEFT );
                // The top byte 0x80 is alpha, so the 108 by 113 box tints the title at about half
                // opacity. The white border after it starts 1 pixel in, and because drawRect
                // covers width+1 by height+1 pixels, 105 by 110 leaves a 1-pixel gap inside each
                // edge.
                directGraphics.setARGBColor(0x802e3192);
                //画矩形区域
                g.fillRect(
                    (ImageBank.viewWidth - 108) / 2,
                    (ImageBank.viewHeight - 113) / 2,
                    108, 113
                );
                //白色
                g.setColor(0xffffff);
                //外区边框
                g.drawRect( ( ImageBank.viewWidth - 108 ) / 2 + 1, 
                            ( ImageBank.viewHeight - 113 ) / 2 + 1,
                            105, 110 );

                // Row i is 7 + 17*i pixels below the box top. For example, with viewWidth 176 the
                // box left is (176-108)/2 = 34, the hand image sits at 49 and the text at 64.
                for( int i = 0; i < menuItems.length; i++)
                {
                    // cursor is one-based, so row cursor-1 gets the highlight color and the hand
                    // image. That color is still set when its drawString runs.
                    if( i == cursor - 1 )
                    {
                        g.setColor( 0xd6f640 ); //金黄色
                        // In MIDP an anchor of 0 is treated as TOP|LEFT, the same as the other
                        // calls here.
                        g.drawImage( ImageBank.images[ImageBank.getHandImage()], ( ImageBank.viewWidth - 108  ) / 2 + 15, 
                                     i * 17 + ( ImageBank.viewHeight - 113 ) / 2 + 7,
                                     0 );
                    } else
                    {
                        g.setColor( 0xffffff );
                    }
                    g.drawString( menuItems[i],
                                  ( ImageBank.viewWidth - 108 ) / 2 + 30,
                                  i * 17 + ( ImageBank.viewHeight - 113 ) / 2 + 7,
                                  0 );
                }

                break;

            case 2:
                // Alpha 0x90 is slightly more opaque than the menu box and covers the whole view
                // to dim the title behind the text.
                directGraphics.setARGBColor(0x902e3192);
                //画矩形区域
                g.fillRect(0, 0, 
                    ImageBank.viewWidth, 
                    ImageBank.viewHeight);
                g.setColor(0xffffff);
                // Since drawRect spans width+1 pixels, viewWidth-5 starting at x=2 ends at
                // viewWidth-3, which leaves a 2-pixel margin on every side.
                g.drawRect(2, 2,
                    ImageBank.viewWidth - 5, 
                    ImageBank.viewHeight - 5);

                // Only the heading and the bottom label depend on view size. The body lines use
                // fixed offsets from the top-left corner.
                g.drawString( "关   于", 
                    ImageBank.viewWidth / 2 - 15,
                    5,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "发行：星河互动", 15, 18,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "www.publisher.example", 35, 32, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "制作：远山工作室", 15, 45,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "www.studio.example", 35, 58, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "版 本：110_1.0", 15, 73, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "监 制：张  三", 15, 88, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "策 划：李四、王五", 15, 103, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "程 序：李四、王五", 15, 118, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "美 工：赵六、钱七", 15, 133, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "移 植：孙八", 15, 148, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "返回", ImageBank.viewWidth - 30, ImageBank.viewHeight - 18, 
                    Graphics.LEFT | Graphics.TOP );

                break;

            // State 3 shares the drawing of the first help page.
            case 3:
            case 4:
                directGraphics.setARGBColor( 0x902e3192 );
                //画矩形区域
                g.fillRect( 0, 0,
                    ImageBank.viewWidth, 
                    ImageBank.viewHeight );
                g.setColor(0xffffff);
                g.drawRect( 2, 2,
                    ImageBank.viewWidth - 5, 
                    ImageBank.viewHeight - 5 );

                g.drawString( "帮    助",
                    ImageBank.viewWidth / 2 - 15, 5, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "亚丁国的公主和国宝瑟鲁基", 28,  20,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "长剑突然神秘的失踪了，国王大",  5,  35, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "怒要全力捉拿凶手，丹尼尔接受",  5,  50, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "了这个任务。接下来他将踏上危",  5,  65, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "险的道路，他能找到公主和国宝",  5,  80,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "吗?…………", 5,  95, 
                    Graphics.LEFT | Graphics.TOP );
                // The empty string keeps a blank row between the story and the rules.
                g.drawString( "", 5, 110, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "游戏规则：", 5, 125, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "丹尼尔只能在城镇里买9件", 28, 140, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "物品，武器只有在物品栏里才能",  5, 155,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "卖掉。在完成自己的任务时会遇", 5, 170, 
                    Graphics.LEFT | Graphics.TOP );
                // The V marks that DOWN leads to the next page, the only key state 4 reacts to.
                g.drawString( "V", ImageBank.viewWidth - 18, ImageBank.viewHeight - 18, 
                    Graphics.LEFT | Graphics.TOP );

                break;

            case 5:
                directGraphics.setARGBColor(0x902e3192);
                //画矩形区域
                g.fillRect( 0, 0,
                    ImageBank.viewWidth, 
                    ImageBank.viewHeight );
                g.setColor(0xffffff);
                g.drawRect( 2, 2,
                    ImageBank.viewWidth - 5,
                    ImageBank.viewHeight - 5 );

                g.drawString( "到怪物打败他们来增加经验，每", 5,   5,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "一关的关底都有一个大怪，打死",  5,  20,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "他才能过关。",                  5,  35, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "", 5,  50, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "操作方式：",                    5,  65, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "方向键上、下、左、右来移", 28,  80,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "动丹尼尔；红色和蓝色分别代表",  5,  95, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "丹尼尔的生命值和经验值。数字",  5, 110, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "键5和左软键是确定键和显示菜",   5, 125, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "单，右软键是返回键。",          5, 140,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "", 5, 155, 
                    Graphics.LEFT | Graphics.TOP );
                // Page 5 accepts UP back to page 4 as well as DOWN on to page 6.
                g.drawString( "V", ImageBank.viewWidth - 18, ImageBank.viewHeight - 18,
                    Graphics.LEFT | Graphics.TOP );

                break;

            case 6:
                directGraphics.setARGBColor(0x902e3192);
                //画矩形区域
                g.fillRect( 0, 0,
                    ImageBank.viewWidth, 
                    ImageBank.viewHeight );
                g.setColor(0xffffff);
                g.drawRect( 2, 2,
                    ImageBank.viewWidth - 5, 
                    ImageBank.viewHeight - 5 );

                g.drawString( "客服电话：", 5,  5, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "0000-00000000",  10,  20, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "客服E-mail：", 5,  35, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "support@publisher.example", 10,  50,
                    Graphics.LEFT | Graphics.TOP );
                // Page 6 is the last help page, and cancel returns to the menu from here.
                g.drawString( "返回", ImageBank.viewWidth - 30, ImageBank.viewHeight - 18, 
                    Graphics.LEFT | Graphics.TOP ); 

                break;

            case 7:
                directGraphics.setARGBColor(0x902e3192);
                //画矩形区域
                g.fillRect( 0, 0, 
                    ImageBank.viewWidth, 
                    ImageBank.viewHeight );
                g.setColor(0xffffff);
                g.drawRect( 2, 2,
                    ImageBank.viewWidth - 5, 
                    ImageBank.viewHeight - 5 );

                // Shown after a failed loadGame() in update(), with anchor 0 treated as TOP|LEFT.
                g.drawString( "没有存储记录！", 20,  20,
                    0 );
                g.drawString( "返回", ImageBank.viewWidth - 30, ImageBank.viewHeight - 18, 
                    Graphics.LEFT | Graphics.TOP ); 

                break;

            case 8:
                directGraphics.setARGBColor( 0x902e3192 );
                //画矩形区域
                g.fillRect( 0, 0, 
                    ImageBank.viewWidth, 
                    ImageBank.viewHeight );
                g.setColor(0xffffff);
                g.drawRect( 2, 2,
                    ImageBank.viewWidth - 5, 
                    ImageBank.viewHeight - 5 );

                // The label is toggleLabels[soundIndex], so it changes as soon as FIRE toggles
                // music in update().
                g.drawString( "音乐设置" + toggleLabels[soundIndex], 20,  10, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "返回", ImageBank.viewWidth - 30, ImageBank.viewHeight - 18, 
                    Graphics.LEFT | Graphics.TOP );

                break;

            // Exit confirmation page, drawn while update() waits for FIRE to set exitCode to 900.
            case 9:
                directGraphics.setARGBColor( 0x902e3192 );
                //画矩形区域
                g.fillRect( 0, 0, 
                    ImageBank.viewWidth, 
                    ImageBank.viewHeight );
                g.setColor(0xffffff);
                g.drawRect( 2, 2, 
                    ImageBank.viewWidth - 5, 
                    ImageBank.viewHeight - 5 );

                g.drawString( "感谢使用", 
                    ImageBank.viewWidth / 2 - 30, 5, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "感谢使用星河互动产品，请访问", 15, 25,
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "www.publisher.example", 15,  40, 
                    Graphics.LEFT | Graphics.TOP );
                g.drawString( "获得更多的娱乐!", 15, 55, 
                    Graphics.LEFT | Graphics.TOP );
                // This label is on the left, unlike the right-side "返回" on other pages. This
                // screen reacts only to key -5, which sets exitCode.
                g.drawString( "确定", 8,  ImageBank.viewHeight - 18, 
                    Graphics.LEFT | Graphics.TOP );

                break;
        }
    }
}
