/*
 * Base scene2d actor for one stackable block. It holds the block's texture, type, score value and
 * a short drop window that the subclasses' draw methods read. The actor's x and y mark the block's
 * centre: the origin is half the block size, getBotLeft subtracts it, and getBound centres its
 * rectangle on x and y. setDrop opens a 0.2 second window that act counts down and then closes.
 * moveTo starts an eased move and records its target so isHadComed can compare against it.
 */
package com.daltezo.main.game.entities.box;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.daltezo.main.utils.Constants;

public abstract class AbstractBlock extends Actor {
    protected TextureRegion texture;

    protected TypeBlock typeBox;
    protected int value;

    private boolean onScreen;

    protected TextureRegion beginTextureRegion;
    // drop velocity
    protected float dropVelocity;
    // batch color saved while the drop fade is drawn
    protected Color oldColor;

    protected boolean beGround;
    protected float duration;
    /**
     * Target of the last moveTo; it stays at (0,0) until moveTo is first called.
     */
    protected Vector2 dest;

    protected boolean beginDropping;
    protected float countDownBeginDropping;

    public AbstractBlock(float x, float y) {
        setSize(Constants.BLOCK_WIDTH, Constants.BLOCK_HEIGHT);
        // The origin comes from the constant block size, so subclasses that call setSize later
        // keep this origin.
        setOrigin(Constants.BLOCK_WIDTH / 2, Constants.BLOCK_HEIGHT / 2);
        setPosition(x, y);
        setRotation(0);
        value = 10;
        onScreen = true;
        dropVelocity = 10;
        oldColor = Color.WHITE;
        beGround = false;
        duration = 1;
        dest = new Vector2();
        beginDropping = false;
        countDownBeginDropping = 0;
    }

    public TypeBlock getTypeBlock() {
        return typeBox;
    }

    public boolean isOnScreen() {
        return onScreen;
    }

    public void setOnScreen(boolean onScreen) {
        this.onScreen = onScreen;
    }

    /**
     * Opens the drop window; the subclasses fade between textures while countDownBeginDropping
     * falls from 0.2 to 0.
     */
    public void setDrop() {
        beginDropping = true;
        countDownBeginDropping = 0.2f;
    }

    public Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    public void setPosition(Vector2 position) {
        this.setPosition(position.x, position.y);
    }

    public Vector2 getBotLeft() {
        // Turns the centre position into the corner that batch.draw expects.
        return new Vector2(getX() - getOriginX(), getY() - getOriginY());
    }

    // set position from ufo
    public void setPositionFromUFO(Vector2 middleBottomUfo) {
        // Puts the block's centre half a block plus 30 units above the given point, so its bottom
        // edge sits 30 units above it.
        setPosition(middleBottomUfo.x, middleBottomUfo.y + getOriginY() + 30);
    }

    public void setBotLeft(Vector2 position) {
        // Vector2.add changes the caller's vector in place, so the passed position ends up holding
        // the centre.
        setPosition(position.add(getOriginX(), getOriginY()));
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isBeGround() {
        return beGround;
    }

    public void moveTo(float x, float y, float duration) {
        // pow5Out moves quickly at first and eases into the target. dest is recorded at once,
        // before the move is done.
        addAction(Actions.moveTo(x, y, duration, Interpolation.pow5Out));
        dest.x = x;
        dest.y = y;
    }

    public Rectangle getBound() {
        return new Rectangle(getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
    }

    public boolean isHadComed() {
        // Exact float comparison, so this is true only when the position equals the recorded
        // target exactly.
        return dest.x == getX() && dest.y == getY();
    }

    @Override
    public void act(float delta) {
        // Runs queued actions such as the moveTo first, then ticks the drop window.
        super.act(delta);

        if (beginDropping) {
            // At 60 frames a second, a delta of about 0.0167 closes the 0.2 second window after 12
            // frames.
            countDownBeginDropping -= delta;
            if (countDownBeginDropping <= 0)
                beginDropping = false;
        }
    }

    public void setBeginDropping(boolean beginDropping) {
        this.beginDropping = beginDropping;
    }
}
