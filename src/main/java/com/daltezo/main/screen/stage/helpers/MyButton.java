/*
 * A two-layer button actor whose label is drawn with the shared Assets font. The under texture
 * stays fixed, while the top texture and the text sit 8 pixels higher when released and drop flush
 * when pressed, which gives a push-down look. Callers change the state through setPressed(), which
 * also plays the click sound on press.
 */
package com.daltezo.main.screen.stage.helpers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.utils.AudioManager;

public class MyButton extends Actor {
    /**
     * How far, in pixels, the top layer and the text are raised while the button is released.
     */
    protected int deltaPosYBetweenTopAndUnder = 8;
    protected boolean pressed;
    protected TextureRegion textureTop, textureUnder;
    protected int posX, posY;
    /**
     * Used only for text layout; the hit bounds are 270 wide by 78 high.
     */
    protected int width = 270, height = 100;
    protected BitmapFont font;
    protected String text;

    public MyButton(int posX, int posY, TextureRegion textureTop, TextureRegion textureUnder, String text) {
        this.posX = posX;
        this.posY = posY;
        setBounds(posX, posY, width, 78f);
        pressed = false;
        this.textureTop = textureTop;
        this.textureUnder = textureUnder;
        this.font = Assets.instance.font;
        this.text = text;
    }

    /**
     * Draws at posX/posY, not at the actor's current position, so moving the actor later does not
     * move the drawing. The font's colour and scale are set on each draw because the font object
     * is shared.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(textureUnder, posX, posY);
        font.setColor(Color.WHITE);
        font.setScale(0.7f);
        if (!pressed) {
            batch.draw(textureTop, posX, posY + deltaPosYBetweenTopAndUnder);
            // The text is centred on the 270 width: x = posX + 135 − textWidth/2. For y, height/3
            // is integer division, so y = posY + 33 + 10 + textHeight/2 + lineHeight/2.
            font.draw(batch, text,
                    posX + width / 2 - font.getBounds(text).width / 2,
                    posY + height / 3 + 10 + font.getBounds(text).height / 2 + font.getLineHeight() / 2
            );
        } else {
            batch.draw(textureTop, posX, posY);
            font.draw(batch, text,
                    posX + width / 2 - font.getBounds(text).width / 2,
                    posY + height / 3 + 10 + font.getBounds(text).height / 2 + font.getLineHeight() / 2 - deltaPosYBetweenTopAndUnder
            );
        }
    }

    /**
     * The sound plays only when the button becomes pressed, not when it is released.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        if(pressed)AudioManager.instance.playSound(Assets.instance.buttonClickSound);
    }
}
