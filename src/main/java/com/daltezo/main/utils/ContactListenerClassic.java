/*
 * Box2D contact callback that decides whether the falling block, the first body in
 * getCurrentBoxes, has landed. A landing on the ground is accepted only while the tower has at
 * most lastIndexGround + 1 boxes; otherwise the game ends. A landing on the tower's top box is
 * accepted when the two centers are close enough horizontally. An accepted block moves from the
 * current list to the boxes list and asks the stage to check the score, while a rejected touch
 * gets a sideways impulse. Each call that does not end the game may then spawn a smoke animation.
 * Only beginContact has a body.
 */
package com.daltezo.main.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.screen.stage.GameStage;

public class ContactListenerClassic implements ContactListener{
    public static final String TAG=ContactListenerClassic.class.getName();
    private static final String LOG_TAG="ContactListenerClassic";
    private GameStage screen;
    /**
     * Set when a block is accepted, handed to the stage in the same call, and then cleared.
     */
    private boolean shouldCheckScore;

    public ContactListenerClassic(GameStage screen) {
        this.screen = screen;
    }

    @Override
    public void beginContact(Contact contact) {
        boolean isGround=false;
        // Only contacts that involve the first current block are judged; all other contacts skip
        // straight to the score and smoke steps.
        if(screen.getCurrentBoxes().size >0
                && (contact.getFixtureA().getBody()==screen.getCurrentBoxes().first() || contact.getFixtureB().getBody()==screen.getCurrentBoxes().first())
                ){
            Gdx.app.log(LOG_TAG,"xac dinh current Block va doi tuong va cham cua thap con lai");
            Fixture other;
            Fixture box;
            // Whichever fixture is not on the current block becomes other.
            if(contact.getFixtureA().getBody()!=screen.getCurrentBoxes().first()){
                other=contact.getFixtureA();
                box=contact.getFixtureB();
            }
            else {
                other=contact.getFixtureB();
                box=contact.getFixtureA();
            }
            if(other.getBody()==screen.getGround()) {
                isGround=true;
                Gdx.app.log(LOG_TAG,"currentBlock roi vao ground, endGame");
                // Example: with lastIndexGround at 0, a tower of one box still accepts a ground
                // landing, while a tower of two boxes ends the game; the early return skips the
                // smoke step.
                if (screen.getBoxes().size > screen.getLastIndexGround() + 1) {
                    Gdx.app.log(LOG_TAG,"current Block roi vao ground, hok hop le do ground hok trong phia tren");
                    AudioManager.instance.playSound(Assets.instance.failScoreSound);
                    screen.endGame();

                    screen.setGameState(GameStage.GameState.GameOver);
                    return;
                } else {
                    Gdx.app.log(LOG_TAG,"currentBlock roi vao ground, hop le");
                    screen.getBoxes().add(box.getBody());
                    screen.getCurrentBoxes().removeValue(box.getBody(), true);
                    shouldCheckScore = true;
                }
            }
            else{
                Gdx.app.log(LOG_TAG,"tiep xuc top cua thap "+screen.getCurrentBoxes().size);

                Vector2 distance=other.getBody().getPosition().cpy().sub(box.getBody().getPosition());
                if(other.getBody()==screen.getBoxes().get(screen.getBoxes().size-1)){
                    Gdx.app.log(LOG_TAG," currentBlock gap top block ");
                    // 0.4386 physics units is 43.86 world units at the scale of 100; the block's
                    // center must also not be below the top box's center.
                    if (Math.abs(distance.x)<0.4386f && (other.getBody().getPosition().y<=box.getBody().getPosition().y)
                     ){
                        try {
                            Gdx.app.log(LOG_TAG," khoang cach hop le");
                            other.getBody().setLinearVelocity(0f, other.getBody().getLinearVelocity().y);
                            box.getBody().setLinearVelocity(0f, box.getBody().getLinearVelocity().y);
                            screen.getBoxes().add(box.getBody());
                            screen.getCurrentBoxes().removeValue(box.getBody(), true);
                            shouldCheckScore = true;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        // The push is a tenth of the block's vertical velocity, with its sign set
                        // by which side the other body is on; a vy of -5 with the other body to
                        // the left gives -0.5.
                        float impulseX;
                        if(distance.x<0f)
                            impulseX=box.getBody().getLinearVelocity().y*0.1f;
                        else
                            impulseX=-box.getBody().getLinearVelocity().y*0.1f;

                        box.getBody().applyLinearImpulse(impulseX, 0f
                                , box.getBody().getWorldCenter().x, box.getBody().getWorldCenter().y, true);
                    }
                }else {
                    // Touching any body other than the ground or the top box gets the same push.
                    float impulseX;
                    if(distance.x<0f)
                        impulseX=box.getBody().getLinearVelocity().y*0.1f;
                    else
                        impulseX=-box.getBody().getLinearVelocity().y*0.1f;

                    box.getBody().applyLinearImpulse(impulseX, 0f
                            , box.getBody().getWorldCenter().x, box.getBody().getWorldCenter().y, true);
                }
            }
        }

        if(shouldCheckScore){
            screen.setShouldCheckScore(true);
            shouldCheckScore=false;
        }

        // On a ground landing, the smoke goes at the newly added box, converted to world units and
        // moved 44.5 down.
        if(isGround){
            screen.addNewSmokeAnimation(
                    screen.getBoxes().get(screen.getBoxes().size-1).getPosition().cpy().scl(Constants.BOX_TO_WORLD).sub(0f,44.5f)
            );
        }else {
            Vector2 smokePosition = new Vector2(0f, 0f);
            // With no current block left, as after accepting the only one, the smoke goes under
            // the top box in the same way.
            if(screen.getCurrentBoxes().size==0){
                smokePosition.add(screen.getBoxes().get(screen.getBoxes().size-1).getPosition().cpy().scl(Constants.BOX_TO_WORLD).sub(0f,44.5f));
                screen.addNewSmokeAnimation(
                        smokePosition
                );
            }
            else {
                // Otherwise, smoke appears only when the two touching bodies are under 44.5 world
                // units apart horizontally, at the midpoint of the top box and the current block.
                // For example, (2.4, 1.0) and (2.5, 1.9) average to (2.45, 1.45), which is (245,
                // 145) in world units.
                Vector2 distance = contact.getFixtureA().getBody().getPosition().cpy().sub(contact.getFixtureB().getBody().getPosition());
                distance.scl(Constants.BOX_TO_WORLD);
                if (Math.abs(distance.x) < 44.5f) {
                    smokePosition.add(screen.getBoxes().get(screen.getBoxes().size - 1).getPosition());
                    smokePosition.add(screen.getCurrentBoxes().get(0).getPosition());
                    smokePosition.scl(0.5f);
                    smokePosition.scl(Constants.BOX_TO_WORLD);
                    screen.addNewSmokeAnimation(
                            smokePosition
                    );
                }
            }
        }

    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
