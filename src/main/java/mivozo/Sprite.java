/*
 * Holds a map object's position and size in world pixels, a four-edge box used as a collision
 * strip, and drawing data for subclasses. Screen coordinates and visibility come from subtracting
 * ImageBank's camera position.
 */
package mivozo;

public class Sprite
{
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Edges in the order left, right, top, bottom, as setBox writes them.
     */
    public int[] box = new int[4];
    public int imageIndex;
    public int direction;
    public byte[] frames;
    
    public Sprite()
    {
    }
    
    public void setBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    public void setBox(int left, int right, int top, int bottom)
    {
        this.box[0] = left;
        this.box[1] = right;
        this.box[2] = top;
        this.box[3] = bottom;
    }
    
    public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
    
    public void translate(int x, int y)
    {
        this.x += x;
        this.y += y;
    }
    
    public void setFrames(byte[] frames)
    {
        this.frames = frames;
    }
    
    public void setDirection(int d)
    {
        this.direction = d;
    }
    
    /**
     * Converts from world to screen by subtracting the camera offset; getScreenY does the same
     * with cameraY.
     */
    public int getScreenX()
    {
        return this.x - ImageBank.cameraX;
    }
    
    public int getScreenY()
    {
        return this.y - ImageBank.cameraY;
    }
    
    public int getRight()
    {
        return this.x + this.width;
    }
    
    public int getBottom()
    {
        return this.y + this.height;
    }

    /**
     * True unless the bounds lie wholly left of, right of, above or below the view. Example:
     * x=-10, width 16 and cameraX 0 give a right edge of 6, so the sprite is still on screen. A
     * right edge exactly at 0, or an x exactly at viewWidth, still counts as visible.
     */
    public boolean isOnScreen(){
      boolean onscreen = true;
      if ( (getRight() - ImageBank.cameraX < 0) || (this.x - ImageBank.cameraX > ImageBank.viewWidth) ) {
        onscreen = false;
      }
      if ( (this.getBottom() - ImageBank.cameraY < 0) || (this.y - ImageBank.cameraY > ImageBank.viewHeight) ) {
        onscreen = false;
      }
      return onscreen;
    }
}
