/*
 * A leaderboard button actor. Its hit area matches the btnset background, and it draws the
 * game-center icon over that background. A click plays the button sound when sound is on, and on
 * non-desktop platforms asks the game's services controller to show the leaderboard.
 */
package com.daltezo.main.screen.stage.helpers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.utils.AudioManager;
import com.daltezo.main.utils.Prefs;

import vn.tofu.towerstack.Pearl;

public class GoogleLeaderBoardButton extends Actor {

    private Pearl game;
    public GoogleLeaderBoardButton(int x, int y, Pearl game) {
        this.game = game;
        // The bounds take the background region's size, so clicks register over the whole drawn
        // button.
        setBounds(x, y, Assets.instance.btnset.getRegionWidth(), Assets.instance.btnset.getRegionHeight());
        addEvent();
    }

    private void addEvent() {
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(Prefs.instance.isSoundOn()) AudioManager.instance.playSound(Assets.instance.buttonClickSound);
                // On desktop the click only plays the sound.
                if(!game.isDesktop()) game.getControlGGS().getLeaderboardGPGS();
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(Assets.instance.btnset, getX(), getY());
        // The icon is inset 8 to the right and 14 up from the button's corner.
        batch.draw(Assets.instance.icongamecenter, getX() + 8, getY() + 14);
    }
}
