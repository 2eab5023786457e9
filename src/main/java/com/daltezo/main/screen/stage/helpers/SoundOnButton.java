/*
 * A sound toggle button actor. A click flips the sound preference, and each frame it draws the on
 * or off icon from the current preference over the btnset background, so the icon follows any
 * change to the preference.
 */
package com.daltezo.main.screen.stage.helpers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.utils.AudioManager;
import com.daltezo.main.utils.Prefs;

public class SoundOnButton extends Actor {
    public SoundOnButton(int x, int y) {
        setBounds(x, y, Assets.instance.btnset.getRegionWidth(), Assets.instance.btnset.getRegionHeight());
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click sound is checked before and after the toggle. Turning sound off plays
                // it once, before muting; turning sound on resumes audio, then plays it once.
                if(Prefs.instance.isSoundOn()) AudioManager.instance.playSound(Assets.instance.buttonClickSound);
                Prefs.instance.toggleSound();
                if(Prefs.instance.isSoundOn()) AudioManager.instance.resume();
                if(Prefs.instance.isSoundOn()) AudioManager.instance.playSound(Assets.instance.buttonClickSound);
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(Assets.instance.btnset, getX(), getY());
        // The icon is inset 8 to the right and 14 up, matching the leaderboard button.
        if(Prefs.instance.isSoundOn()){
            batch.draw(Assets.instance.iconsoundon, getX() + 8, getY() + 14);
        }else{
            batch.draw(Assets.instance.iconsoundoff, getX() + 8, getY() + 14);
        }
    }
}
