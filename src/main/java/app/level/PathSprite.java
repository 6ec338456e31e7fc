/*
 * Moves an enemy along a list of waypoints at a fixed number of ticks per leg, fires shots on
 * flagged legs, counts hits and draws the sprite with an optional health bar and hit flash. The
 * constructor turns each path row into a target point, a per-tick step and a trigger. moveAlong()
 * is then called once per tick; it advances floatX and floatY and snaps to each target as it is
 * passed. takeHit() counts down hitsLeft and calls kill(), after which moveAlong() only updates
 * the remaining shots until they are gone and done is set. isFinished() reports either that the
 * final sentinel leg was reached or that done is set.
 */
package app.level;

import animation.SpriteManager;
import app.sprite.Animation;
import javax.microedition.lcdui.Graphics;

/**
 * Sprite that follows path
 */
public final class PathSprite {
    private static int FIRST    = 0;
    private static int SECOND   = 1;
    private static int THIRD    = 2;
    private static int FOURTH   = 3;
    private static int START    = 0;
    /**
     * NO_LIMIT marks the sentinel segment appended after the last waypoint, and isFinished() tests
     * for it.
     */
    private static int NO_LIMIT = 65535;

    public int  x;
    public int  y;
    public int  width;
    public int  height;
    public ShotList shots;

    /**
     * These three stacked hit boxes are filled only for types 12 to 14, by the reset methods
     * during hitTest().
     */
    public int box1X;
    public int box1Y;
    public int box1W;
    public int box1H;

    public int box2X;
    public int box2Y;
    public int box2W;
    public int box2H;

    public int box3X;
    public int box3Y;
    public int box3W;
    public int box3H;

    public int points;

    /**
     * In the per-segment arrays, index 0 is the start point and index path.length is a sentinel.
     * segment is the index of the current target.
     */
    private int[]   pathX;
    private int[]   pathY;
    private int[]   segLen;
    private int[]   segTrigger;
    private float[] stepX;
    private float[] stepY;
    /**
     * The float position keeps fractional steps. x and y are its truncation, with the horizontal
     * offset added to x.
     */
    private float   floatX;
    private float   floatY;
    private int     segment;
    private Animation sprite;
    private Animation effect;

    private int type;
    private int lastMovement;

    /**
     * dead stops movement. done is set once the sprite is dead and all its shots are gone.
     */
    private boolean done = false;
    private boolean dead = false;

    /**
     * flashTimer counts the paint calls left that show the effect animation after a hit. barPerHit
     * is bar pixels per remaining hit.
     */
    private int   flashTimer  = 0;
    private int   hitsLeft    = 0;
    private float barPerHit;

    /** Build path sprite of given type and route */
    public PathSprite(int type, int[][] path) {
        // Path rows are read as x and y. Rows after the first also give the leg length in ticks
        // and a shot trigger, where 1 fires every tick.
        this.type  = type;
        lastMovement = 0;
        // Each sprite gets its own six-slot shot list of projectile kind 0.
        shots      = new ShotList(0, 6);
        x          = path[0][0];
        y          = path[0][1];
        floatX     = path[0][0];
        floatY     = path[0][1];
        stepX      = new float[path.length + 1];
        stepY      = new float[path.length + 1];
        pathX      = new int[path.length   + 1];
        pathY      = new int[path.length   + 1];
        segLen     = new int[path.length   + 1];
        segTrigger = new int[path.length   + 1];
        pathX[START]      = path[0][0];
        pathY[START]      = path[0][1];
        stepX[START]      = 0;
        stepY[START]      = 0;
        segLen[START]     = 0;
        segTrigger[START] = 0;
        // Movement starts toward path[1]. A path with one row goes straight to the sentinel, so
        // isFinished() is true at once.
        segment           = 1;

        for (int i = 1; i < path.length + 1; i++) {
            if (i == path.length) {
                segLen[i]     = 0;
                // The sentinel has target (0, 0), steps of 2 px on each axis and a trigger of
                // NO_LIMIT.
                segTrigger[i] = NO_LIMIT;
                stepX[i]      = 2;
                stepY[i]      = 2;
                pathX[i]      = 0;
                pathY[i]      = 0;
            }
            else {
                segLen[i]     = path[i][THIRD];
                segTrigger[i] = path[i][FOURTH];
                // The step per tick is the leg delta divided by its length. For example, (0, 0) to
                // (60, 30) over 30 ticks gives steps of 2 and 1.
                stepX[i]      = (float)(path[i][0] - path[i - 1][0]) / segLen[i];
                stepY[i]      = (float)(path[i][1] - path[i - 1][1]) / segLen[i];
                pathX[i]      = path[i][0];
                pathY[i]      = path[i][1];
            }
        }

        sprite = Bootstrap.getAnimation(type).copy();
        // width and height come from the type's animation. They size the single-box hit test and
        // the explosion grid.
        width  = sprite.width;
        height = sprite.height;

        // Types not listed keep points and hitsLeft at 0, so a single takeHit() call kills them.
        switch (type) {
            case 0:
                points = 10;
                break;
            case 1:
                points = 15;
                break;
            case 2:
                if (!Settings.effectsOff) {
                    effect = Bootstrap.getAnimation(16);
                }

                // barPerHit is health-bar pixels per hit: 60 / 3 = 20, so a full bar is 60 px.
                hitsLeft  = 3;
                barPerHit = 60.0F / hitsLeft;
                points    = 20;
                break;
            case 3:
                points = 30;
                break;
            case 10:
                points = 5;
                break;
            case 11:
                if (!Settings.effectsOff) {
                    effect = Bootstrap.getAnimation(15);
                }

                hitsLeft  = 6;
                // Type 11 uses a 25 px bar, so each of its 6 hits removes 25 / 6 px.
                barPerHit = 25.0F / hitsLeft;
                points    = 5;
                break;
            case 12:
                if (!Settings.effectsOff) {
                    effect = Bootstrap.getAnimation(17);
                }

                // Types 12 to 14 use the 60 px bar. For example, type 12 loses 0.75 px per hit
                // over 80 hits.
                hitsLeft  = 80;
                barPerHit = 60.0F / hitsLeft;
                points    = 250;
                break;
            case 13:
                if (!Settings.effectsOff) {
                    effect = Bootstrap.getAnimation(18);
                }

                hitsLeft  = 120;
                barPerHit = 60.0F / hitsLeft;
                points    = 450;
                break;
            case 14:
                if (!Settings.effectsOff) {
                    effect = Bootstrap.getAnimation(19);
                }

                hitsLeft  = 140;
                barPerHit = 60.0F / hitsLeft;
                points    = 850;
                break;
        }
    }

    /** Set hit boxes used for type 12 */
    private void resetSmallBox() {
        // The boxes chain downward from y, covering y to y+49, y+49 to y+106 and y+106 to y+166,
        // with the lower two offset right from x.
        box1X = x;
        box1Y = y;
        box1W = width;
        box1H = 49;
        box2X = this.x + 19;
        box2Y = this.y + 49;
        box2W = 63;
        box2H = 57;
        box3X = this.x + 36;
        box3Y = this.y + 106;
        box3W = 29;
        box3H = 60;
    }

    /** Set hit boxes used for type 13 */
    public void resetMediumBox() {
        box1X = x;
        box1Y = y;
        box1W = width;
        box1H = 67;
        box2X = this.x + 26;
        box2Y = this.y + 67;
        box2W = 85;
        box2H = 26;
        box3X = this.x + 51;
        box3Y = this.y + 93;
        box3W = 35;
        box3H = 84;
    }

    /** Set hit boxes used for type 14 */
    public void resetLargeBox() {
        box1X = x;
        box1Y = y;
        box1W = width;
        box1H = 76;
        box2X = this.x + 27;
        box2Y = this.y + 76;
        box2W = 59;
        box2H = 48;
        box3X = this.x + 42;
        box3Y = this.y + 124;
        box3W = 29;
        box3H = 66;
    }

    /** Test overlap of given rectangle with any of the sprite's hit boxes */
    public boolean hitTest(int collideX, int collideY, int collideW, int collideH) {
        // An axis overlaps when one rectangle's leading edge lies strictly inside the other. With
        // equal left or top edges neither test passes: a box at x 10 with width 20, tested against
        // a collide x of 10, gives no overlap on that axis.
        boolean hit = false;
        // The boxes are rebuilt from the current x and y on each call, so the hit test follows
        // movement without separate updates.
        if (type == 12) {
            resetSmallBox();
            if (((collideX > box1X) && (collideX < box1X + box1W) || (box1X > collideX) && (box1X < collideX + collideW))
                    && ((collideY > box1Y) && (collideY < box1Y + box1H) || (box1Y > collideY) && (box1Y < collideY + collideH))) {
                hit = true;
            }

            if (((collideX > box2X) && (collideX < box2X + box2W) || (box2X > collideX) && (box2X < collideX + collideW))
                    && ((collideY > box2Y) && (collideY < box2Y + box2H) || (box2Y > collideY) && (box2Y < collideY + collideH))) {
                hit = true;
            }

            if (((collideX > box3X) && (collideX < box3X + box3W) || (box3X > collideX) && (box3X < collideX + collideW))
                    && ((collideY > box3Y) && (collideY < box3Y + box3H) || (box3Y > collideY) && (box3Y < collideY + collideH))) {
                hit = true;
            }
        } else if (type == 13) {
            resetMediumBox();
            if (((collideX > box1X) && (collideX < box1X + box1W) || (box1X > collideX) && (box1X < collideX + collideW))
                    && ((collideY > box1Y) && (collideY < box1Y + box1H) || (box1Y > collideY) && (box1Y < collideY + collideH))) {
                hit = true;
            }

            if (((collideX > box2X) && (collideX < box2X + box2W) || (box2X > collideX) && (box2X < collideX + collideW))
                    && ((collideY > box2Y) && (collideY < box2Y + box2H) || (box2Y > collideY) && (box2Y < collideY + collideH))) {
                hit = true;
            }

            if (((collideX > box3X) && (collideX < box3X + box3W) || (box3X > collideX) && (box3X < collideX + collideW))
                    && ((collideY > box3Y) && (collideY < box3Y + box3H) || (box3Y > collideY) && (box3Y < collideY + collideH))) {
                hit = true;
            }
        } else if (type == 14) {
            resetLargeBox();
            if (((collideX > box1X) && (collideX < box1X + box1W) || (box1X > collideX) && (box1X < collideX + collideW))
                    && ((collideY > box1Y) && (collideY < box1Y + box1H) || (box1Y > collideY) && (box1Y < collideY + collideH))) {
                hit = true;
            }

            if (((collideX > box2X) && (collideX < box2X + box2W) || (box2X > collideX) && (box2X < collideX + collideW))
                    && ((collideY > box2Y) && (collideY < box2Y + box2H) || (box2Y > collideY) && (box2Y < collideY + collideH))) {
                hit = true;
            }

            if (((collideX > box3X) && (collideX < box3X + box3W) || (box3X > collideX) && (box3X < collideX + collideW))
                    && ((collideY > box3Y) && (collideY < box3Y + box3H) || (box3Y > collideY) && (box3Y < collideY + collideH))) {
                hit = true;
            }
        }
        else {
            // Other types test a single box: the sprite's own width and height at x, y.
            if (((collideX > x) && (collideX < x + width) || (x > collideX) && (x < collideX + collideW))
                    && ((collideY > y) && (collideY < y + height) || (y > collideY) && (y < collideY + collideH))) {
                hit = true;
            }
        }

        return hit;
    }

    /** Move along path with given horizontal offset, fire shots and update animation */
    public void moveAlong(int offsetX) {
        if (!dead) {
            int movement = 0;
            // Leg direction comes from the previous and current target. Once x or y passes the
            // target, the sprite snaps to it, and the float position moves back by the same
            // overshoot, so none carries into the next leg. movement 2 means rightward, 1 leftward
            // and 0 vertical; these select frame groups 8, 4 and 0.
            if (pathX[segment - 1] < pathX[segment]) {
                if (x > pathX[segment]) {
                    floatX -= x - pathX[segment];
                    floatY -= y - pathY[segment];
                    x = pathX[segment];
                    y = pathY[segment];
                    segment++;
                }

                movement = 2;
            }
            else if (pathX[segment - 1] > pathX[segment]) {
                if (x < pathX[segment]) {
                    floatX -= x - pathX[segment];
                    floatY -= y - pathY[segment];
                    x = pathX[segment];
                    y = pathY[segment];
                    segment++;
                }

                movement = 1;
            }
            else if (pathY[segment - 1] < pathY[segment]) {
                if (y > pathY[segment]) {
                    floatX -= x - pathX[segment];
                    floatY -= y - pathY[segment];
                    x = pathX[segment];
                    y = pathY[segment];
                    segment++;
                }
            }
            else if ((pathY[segment - 1] > pathY[segment]) && (y < pathY[segment])) {
                floatX -= x - pathX[segment];
                floatY -= y - pathY[segment];
                x = pathX[segment];
                y = pathY[segment];
                segment++;
            }

            // Steps come from the segment being entered, so the tick that snaps to a target
            // already moves along the next leg.
            floatX += stepX[segment];
            floatY += stepY[segment];
            x       = (int)floatX;
            y       = (int)floatY;
            // The offset is added after truncation, so it is never accumulated. floatX 40.7 with
            // offsetX 5 gives x = 45. The next tick's target checks see the offset x.
            x      += offsetX;
            // Frames loop within groups of four: 0-3, 4-7 and 8-11. A change of direction jumps to
            // the first frame of the new group.
            if (movement != lastMovement) {
                lastMovement = movement;
                setFrame(lastMovement);
            }
            else if (sprite.frame == 3) {
                sprite.setFrameIndex(0);
            }
            else if (sprite.frame == 7) {
                sprite.setFrameIndex(4);
            }
            else if (sprite.frame == 11) {
                sprite.setFrameIndex(8);
            }
            else {
                sprite.nextFrame();
            }
            
            // While the current leg has trigger 1, a shot is requested each tick from the sprite's
            // bottom centre. ShotList.add() drops it unless the previous shot has moved far
            // enough.
            if (segTrigger[segment] == 1) {
                shots.add(x + (sprite.width >> 1), y + sprite.height);
            }
        }

        // Shots keep moving after death, and done is set only when the last one has left the
        // screen.
        shots.update();
        if ((shots.count == 0) && (dead)) {
            done = true;
        }

        // The animation's position is synced on every call, including after kill(), so paint()
        // draws at x and y.
        sprite.x = x;
        sprite.y = y;
    }

    /** Test whether the path has ended or the sprite is finished */
    public boolean isFinished() {
        // Reaching the sentinel segment ends the path even while the sprite is alive. done covers
        // a killed sprite whose shots are gone.
        return segTrigger[segment] == NO_LIMIT || done;
    }

    /** Destroy self */
    public void kill() {
        // Parks the sprite at (3000, 3000), and moveAlong() stops moving it from then on.
        dead = true;
        x    = 3000;
        y    = 3000;
    }

    /** Set first frame for movement direction */
    private void setFrame(int position) {
        switch (position) {
            case 0:
                sprite.setFrameIndex(0);
                break;
            case 1:
                sprite.setFrameIndex(4);
                break;
            case 2:
                sprite.setFrameIndex(8);
                break;
        }
    }

    /** Read type index */
    public int getType() {
        return this.type;
    }

    /** Register a hit; spawn explosion and die when hitsLeft runs out */
    public void takeHit() {
        // Each hit restarts the six-paint flash.
        flashTimer = 6;
        hitsLeft--;
        if (hitsLeft <= 0) {
            if ((type == 13) || (type == 14)) {
                // Types 13 and 14 explode in a grid at a 100 px pitch, width / 100 by height / 100
                // spawns. For example, 250 by 190 gives 2 by 1, and a side under 100 px gives no
                // spawns.
                for (int row = 0; row < (height / 100); row++) {
                    for (int col = 0; col < (width / 100); col++) {
                        SpriteManager.spawn(x + col * 100, y + row * 100);
                    }
                }
            } else { 
                // Other types spawn one explosion at the sprite's centre.
                SpriteManager.spawn(x + (width >> 1), y + (height >> 1));
            }

            kill();
        }
    }

    /** Draw path sprite */
    public void paint(Graphics graphics) {
        // Shots are drawn first so the sprite covers them.
        shots.draw(graphics);
        // The bar is drawn only while hits remain. Its red width is barPerHit * hitsLeft, so it
        // shrinks with each hit. Type 2 has no bar.
        if (hitsLeft > 0) {
            if (type == 11) {
                graphics.setColor(0);
                // Type 11's bar sits in a 29 px black frame with the 25 px red fill inset 2 px.
                // Other types use a 64 px frame and a 60 px fill.
                graphics.fillRect(x + width - 31 + 8, y + height -  6 + 7, 29, 6);
                graphics.setColor(0xFF0000);
                graphics.fillRect(x + width - 29 + 8, y + height - 5 + 7,  (int)(barPerHit  * hitsLeft), 4);
            }
            else if (type != 2) {
                graphics.setColor(0);
                graphics.fillRect(x + width - 66 +  6, y + height -  6 + 5, 64, 6);
                graphics.setColor(0xFF0000);
                graphics.fillRect(x + width - 64 +  6, y + height -  5 + 5, (int)(barPerHit  * hitsLeft), 4);
            }

            // While flashing, the effect animation is drawn in place of the sprite at the same
            // frame index, and each paint uses up one count. Sprites with no hitsLeft never flash.
            if ((flashTimer > 0) && !Settings.effectsOff) {
                flashTimer--;
                effect.setFrameIndex(sprite.frame);
                effect.x = sprite.x;
                effect.y = sprite.y;
                effect.drawWithOverlays(graphics);
            }
            else {
                sprite.drawWithOverlays(graphics);
            }
        }
        else {
            // Sprites with no hits left, including types without a bar, are drawn plainly.
            sprite.drawWithOverlays(graphics);
        }
    }
}
