/*
 * Shows a yellow "+ text" score popup. reset() places it 50 above the given point and adds a 0.75
 * s exp5Out move to 100 above, and the stage's act() runs that move. The text is drawn centred
 * horizontally on the actor's X.
 */
package com.daltezo.main.screen.stage.helpers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.game.entities.GameMode;

public class ScoreActorHelper extends Actor {
    private String text;
    private BitmapFont font;
    private GameMode gameMode;
    public ScoreActorHelper(GameMode gameMode) {
        font = Assets.instance.font;
        this.gameMode = gameMode;
    }

    public void reset(String text, float x, float y){
        // For example, reset("10", x, y) shows "+ 10".
        this.text = "+ " + text;
        setPosition(x, y + 50);
        addAction(Actions.moveTo(x,y + 100,0.75f, Interpolation.exp5Out));
        setVisible(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        font.setColor(Color.YELLOW);
        // The shared font's colour and scale are set on each draw, before the text is drawn.
        font.setScale(0.5f);
        if(isVisible()){
            font.draw(batch, text, getX() - font.getBounds(text).width/2, getY());
        }
    }

    /**
     * Forwards to Actor.act, which steps the moveTo action added in reset().
     */
    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
