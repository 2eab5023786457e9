/*
 * Scene2d actor whose position and zoom drive an OrthographicCamera. It starts centered at 240,
 * 400, moves through moveTo actions that run in act, and applyTo copies its position and zoom into
 * the camera and updates it.
 */
package com.daltezo.main.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CameraHelper extends Actor {
    private float zoom;
    private float zoomDistance;
    private boolean isZoomEffect;

    public void setZoomEffect(boolean zoomEffect) {
        isZoomEffect = zoomEffect;
    }

    public CameraHelper(){
        setPosition(Constants.VIEWPORT_WIDTH/2,Constants.VIEWPORT_HEIGHT/2);
        zoom=1f;
        zoomDistance=-0.05f;
    }

    public float getZoom() {
        return zoom;
    }

    public void addZoom(float adjust){
        setZoom(zoom+adjust);
    }

    public void setZoom(float zoom){
        // Clamped to the range 0 to 1, so the pulse can never push zoom past 1.
        this.zoom= MathUtils.clamp(zoom,0f,1f);
    }

    public void moveToPosition(float x,float y, float duration){
        addAction(
                Actions.moveTo(x, y, duration)
        );
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // One zoom pulse: zoom falls by 0.05 per act call to about 0.8, then the step flips and
        // zoom rises back to 1. At 1 the effect ends and the step is flipped back to -0.05 for the
        // next pulse. Steps happen per call and are not scaled by delta.
        if(isZoomEffect) {
            addZoom(zoomDistance);
            if (zoom <= 0.8f)
                zoomDistance *= -1;
            if (zoom >= 1f) {
                isZoomEffect =false;
                zoomDistance *= -1;
            }
        }
    }

    public void applyTo(OrthographicCamera camera){
        camera.position.set(
                getX(),getY(),0f

        );

        camera.zoom=zoom;
        camera.update();


    }
}
