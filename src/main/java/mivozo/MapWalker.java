/*
 * Moves a 16-by-16 map character one step per call from a command key, testing the target first
 * with a second Sprite used as a probe. move copies the walker into the probe, shifts it by
 * ImageBank.scrollStep and sets its box to a thin strip just past the leading edge. It then asks
 * checkCollision what lies there, and only a -1 answer commits the step. checkCollision looks up
 * the stage and scene through player 1's mapId and tests scene triggers, stage tiles, the scene
 * hero and scene effects in that order, returning the first hit. paint picks the frame by
 * direction and mirrors it for directions past the end of frames.
 */
package mivozo;

import javax.microedition.lcdui.Graphics;

public class MapWalker extends Sprite{
  public int typeId;
  /**
   * Probe reused by every move call. Only its position, box and direction are used, and its box is
   * zeroed after each test.
   */
  private Sprite judger; //referencer
  /**
   * Key code that move acts on. move does not clear it, so each move call repeats the last command
   * until setCommand changes it.
   */
  public int command;

  public MapWalker(){
    this.judger = new Sprite();
  }

  /**
   * The footprint is always 16 by 16. walkerFrm is the frame table that paint indexes by
   * direction.
   */
  public void init(int typeId, int imageIndex, int x, int y, int direction, byte[] walkerFrm){
    this.typeId = typeId;
    setBounds(x, y, 16, 16);
    this.imageIndex = imageIndex;
    applyDirection(direction);
    this.frames = walkerFrm;
  }

  /**
   * Keeps the probe's direction in step with the walker's. move and turnAround change only the
   * walker's own direction.
   */
  public void applyDirection(int direction) {
    this.direction = direction;
    this.judger.direction = direction;
  }

  public void setCommand(int command){
    this.command = command;
  }

  /**
   * Swaps direction with its partner in the pairs 0/1, 2/3, 4/5 and 6/7, so each committed step
   * alternates between the two values of the current facing. Any other value is left as it is.
   */
  private void turnAround(){
    switch (this.direction) {
    case 0:
      this.direction = 1;
      return;
    case 1:
      this.direction = 0;
      return;
    case 2:
      this.direction = 3;
      return;
    case 3:
      this.direction = 2;
      return;
    case 4:
      this.direction = 5;
      return;
    case 5:
      this.direction = 4;
      return;
    case 6:
      this.direction = 7;
      return;
    case 7:
      this.direction = 6;
      return;
    }
  }

  /**
   * Returns -1 when a step was taken or the key only turned the walker. Otherwise it returns the
   * checkCollision result, and the walker stays where it was.
   */
  public int move() {
    int collideType = -1;
    // The probe starts on the walker, so an unchanged probe position after the switch means no
    // step was tried.
    this.judger.setBounds(this.x, this.y, this.width, this.height);
    switch (this.command) {
      case ImageBank.KEY_RIGHT:
        // A key that matches the current facing steps. One that does not only turns the walker and
        // leaves the probe in place. Example: for x=32 and width 16, the box is the vertical line
        // at 48 + scrollStep, running from y to the bottom edge.
        if ((this.direction == 2) || (this.direction == 3)) {
          this.judger.translate(ImageBank.scrollStep, 0);
          int position = getRight() + ImageBank.scrollStep;
          this.judger.setBox(position, position, this.y, getBottom());
        } else {
          this.direction = 2;
        }
        break;
      case ImageBank.KEY_LEFT:
        if ((this.direction == 6) || (this.direction == 7)) {
          this.judger.translate(-ImageBank.scrollStep, 0);
          int position = this.x - ImageBank.scrollStep;
          this.judger.setBox(position, position, this.y, getBottom());
        } else {
          this.direction = 6;
        }
        break;
      case ImageBank.KEY_DOWN:
        if ((this.direction == 4) || (this.direction == 5)) {
          this.judger.translate(0, ImageBank.scrollStep);
          int position = getBottom() + ImageBank.scrollStep;
          this.judger.setBox(this.x, getRight(), position, position);
        } else {
          this.direction = 4;
        }
        break;
      case ImageBank.KEY_UP:
        if ((this.direction == 0) || (this.direction == 1)) {
          this.judger.translate(0, -ImageBank.scrollStep);
          // For Up the box is the horizontal line scrollStep above the top edge, spanning x to the
          // right edge.
          this.judger.setBox(this.x, getRight(), this.y - ImageBank.scrollStep, this.y - ImageBank.scrollStep);
        } else {
          this.direction = 1;
        }
        break;
    }
    // Only a real step is tested. A failed test leaves the walker where it was, and its direction
    // is not toggled.
    if ((this.judger.x != this.x) || (this.judger.y != this.y)) {
      collideType = checkCollision(this.judger);
      this.judger.setBox(0, 0, 0, 0);
      if (collideType == -1) {
        // The facing toggles within its pair before the position is committed to the probe's
        // position.
        turnAround();
        setPosition(this.judger.x, this.judger.y);
      }
    }
    return collideType;
  }

  public void paint(Graphics g) {
    if (isOnScreen()) {
      // Directions past the end of frames reuse frame direction-4, drawn mirrored. With six
      // frames, directions 6 and 7 draw frames 2 and 3 flipped. The image is twice the footprint
      // height and starts one height above y, so it extends upward.
      if (this.direction < this.frames.length) {
        ImageBank.drawFrame(g, getScreenX(), getScreenY() - this.height, this.width, this.height * 2,
          this.frames[this.direction], this.imageIndex);
      }
      else {
        ImageBank.drawFlippedFrame(g, getScreenX(), getScreenY() - this.height, this.width, this.height * 2,
          this.frames[(this.direction - 4)], this.imageIndex);
      }
    }
  }

  public int checkCollision(Sprite other){
    // The same mapId selects both the stage and the scene.
    int stage = GameContext.getPlayerData(1).mapId;
    int pointer = -1;
    int[] targets = {pointer, pointer};
    // Stage tile values under the probe. Only entries 0 and 1 are read below.
    int[] mapEntries = GameContext.getStage(stage).hitTest(other);


    int iterLen = GameContext.getScene(stage).triggers.length;
    for(int i = 0; i < iterLen; i++){
      // Each trigger row holds the result in [0], a horizontal range in [1] and [2] widened by 8
      // on each side, and an exact top and bottom in [3] and [4]. A horizontal step gives a box
      // with top y and bottom y+16, while a vertical step gives top equal to bottom, so a row
      // matches only one kind of step. Triggers are tested before tiles, so they win over walls.
      if ((other.box[0] >= GameContext.getScene(stage).triggers[i][1] - 8)
        && (other.box[1] <= GameContext.getScene(stage).triggers[i][2] + 8)
        && (other.box[2] == GameContext.getScene(stage).triggers[i][3])
        && (other.box[3] == GameContext.getScene(stage).triggers[i][4])){
        return GameContext.getScene(stage).triggers[i][0];
      }
    }

    //collide with tile obj.
    if (((mapEntries[0] != GameContext.getStage(stage).background) && (mapEntries[0] > 0))
      || ((mapEntries[1] != GameContext.getStage(stage).background) && (mapEntries[1] > 0))){
      // Either tile under the probe blocks when it is positive and not the stage's background.
      return 300;
    }

    //colid with Hero
    if ((this.typeId != GameContext.getScene(stage).hero.typeId) && (ImageBank.collides(other, GameContext.getScene(stage).hero))) {
      return GameContext.getScene(stage).hero.typeId;
    }

    //collide with mapeffect-objs.
    iterLen = GameContext.getScene(stage).effects.length;
    for (int i = 0; i < iterLen; i++) {
      // Effects sharing the walker's typeId, and effects with typeId 0, never block.
      if (this.typeId != GameContext.getScene(stage).effects[i].typeId) {

        if ((GameContext.getScene(stage).effects[i].typeId != 0)
            && (ImageBank.collides(other, GameContext.getScene(stage).effects[i]))) {
          return GameContext.getScene(stage).effects[i].typeId;
        }
      }
    }
    return -1;
  }
}
