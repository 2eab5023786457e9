/*
 * Shows the pause overlay: a translucent backdrop over the whole 480 by 800 view, a sound toggle
 * and a leaderboard button near the top, and Resume and Quit buttons below them. Both main buttons
 * work the same way: they show a pressed look from touch down to touch up and act only when
 * released over themselves. Resume hands control to the stage's resume, and Quit swaps in a new
 * menu screen.
 */
package com.daltezo.main.screen.stage.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.screen.MenuScreen;
import com.daltezo.main.screen.stage.GameStage;
import com.daltezo.main.screen.stage.helpers.GoogleLeaderBoardButton;
import com.daltezo.main.screen.stage.helpers.MyButton;
import com.daltezo.main.screen.stage.helpers.SoundOnButton;

public class PausedWorld extends Group{
    private MyButton resumeBtn,quitBtn;
    private GameStage stage;

    private BitmapFont font;
    public PausedWorld(GameStage stage){
        this.stage=stage;

        init();
    }

    private void init() {

        // The y of 669 puts this button and the leaderboard button near the top of the 800-high
        // view, at opposite sides.
        SoundOnButton soundOnButton=new SoundOnButton(
                400,
                669
        );
        addActor(soundOnButton);

        GoogleLeaderBoardButton leaderBoardBtn=new GoogleLeaderBoardButton(
                18,
                669,
                stage.getGame()
        );
        stage.addActor(leaderBoardBtn);
        addActor(leaderBoardBtn);


        resumeBtn=new MyButton(
                107,
                400,
                Assets.instance.btnclassictop,Assets.instance.btnclassicunder,
                "Resume"
        );

        addActor(resumeBtn);

        resumeBtn.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                resumeBtn.setPressed(true);
                // Returning the ClickListener result lets the listener claim the touch, which
                // routes the later touchUp back to it.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Clears the pressed look whether or not the release lands on the button.
                resumeBtn.setPressed(false);
                // Only a release over the button counts.
                if (isOver(event.getListenerActor(), x, y))
                    stage.resume();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        quitBtn=new MyButton(
                107,
                303,
                Assets.instance.btntimelimittop,Assets.instance.btntimelimitunder,
                "Quit"
        );

        addActor(quitBtn);

        quitBtn.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                quitBtn.setPressed(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Replaces the whole screen with a new menu screen, leaving this stage behind. Only
                // a release over the button counts.
                quitBtn.setPressed(false);
                if (isOver(event.getListenerActor(), x, y))
                    stage.getGame().setScreen(
                            new MenuScreen(stage.getGame())
                    );
                super.touchUp(event, x, y, pointer, button);
            }
        });

        font=new BitmapFont();
        font.setScale(1.5f);


    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The backdrop is drawn before the children, so the buttons appear on top of it.
        batch.draw(
                Assets.instance.transparentbg,
                0f,0f,480f,800f
        );
        super.draw(batch, parentAlpha);
    }
}
