/*
 * Builds a field of drifting clouds above the ground image and keeps it filled as the camera
 * climbs. The constructor stacks clouds from y 480 up to 800, giving each a random x and sending
 * it at random to a back or a front list. drawBackground paints the ground and the back list, and
 * drawForeground paints the front list, so other content can be drawn between them. checkScore
 * drops clouds far below the camera and stacks new ones above it from the same running height.
 * regisCameraHelper must be called before drawBackground or checkScore, since both read the
 * camera's y.
 */
package com.daltezo.main.screen.stage.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.screen.stage.world.backgroundworld.entities.Cloud;
import com.daltezo.main.screen.stage.world.backgroundworld.entities.Cloud1;
import com.daltezo.main.screen.stage.world.backgroundworld.entities.Cloud2;
import com.daltezo.main.utils.CameraHelper;

public class BackgroundWorld {
    private CameraHelper cameraHelper;
    /**
     * Templates chosen by a random index of 0 or 1: cloud1 with a spacing of 89 and cloud2 with a
     * spacing of 36, added after each cloud of that kind.
     */
    private Array<CloudItemData> mayData=new Array<>();
    private Array<Cloud> mayBuilderBack;
    private Array<Cloud> mayBuilderFront;
    /**
     * Y where the next gap starts; it moves up by a random gap and then by the template spacing
     * for every cloud placed.
     */
    private int height;

    public BackgroundWorld(){
        mayData.add(new CloudItemData(89,CLOUD.cloud1));
        mayData.add(new CloudItemData(36,CLOUD.cloud2));

        mayBuilderBack=new Array<Cloud>();
        mayBuilderFront=new Array<Cloud>();
        height=480;
        // Example: from 480, a gap of 30 places a cloud1 at y 510, and its spacing of 89 moves
        // height to 599; the loop stops once height reaches 800.
        while (height<800f){
            int tmp=MathUtils.random(20,50);
            height=height+tmp;
            int posX=MathUtils.random(0,480);
            int kind=MathUtils.random(0,1);
            if(!MathUtils.randomBoolean()){
                mayBuilderBack.add(mayData.get(kind).clone(posX,height));
            }
            else {
                mayBuilderFront.add(mayData.get(kind).clone(posX,height));
            }
            height=height+mayData.get(kind).getHeight();
        }
    }

    public void regisCameraHelper(CameraHelper cameraHelper){
        this.cameraHelper=cameraHelper;
    }

    public void update(float delta){
        int i;
        for (i=0;i<mayBuilderBack.size;i++){
            mayBuilderBack.get(i).update(delta);
        }
        for (i=0;i<mayBuilderFront.size;i++){
            mayBuilderFront.get(i).update(delta);
        }
    }

    public void drawBackground(SpriteBatch batch){
        // The ground image is only drawn while the camera's y is below 1200.
        if(cameraHelper.getY()<1200f)
            batch.draw(Assets.instance.land1,0f,0f);
        for(int i=0;i<mayBuilderBack.size;i++){
            mayBuilderBack.get(i).draw(batch);
        }
    }

    public void drawForeground(SpriteBatch batch){
        for(int i=0;i<mayBuilderFront.size;i++){
            mayBuilderFront.get(i).draw(batch);
        }
    }

    public void checkScore(){
        int i;
        for (i=0;i<mayBuilderBack.size;i++){
            // A cloud is removed once its y is more than 400 below the camera's y; removing shifts
            // later clouds down one slot, so i is stepped back to test the cloud that moved into
            // this index.
            if(mayBuilderBack.get(i).getPosY()<cameraHelper.getY()-400f) {
                mayBuilderBack.removeIndex(i);
                i--;
            }
        }
        for (i=0;i<mayBuilderFront.size;i++){
            if(mayBuilderFront.get(i).getPosY()<cameraHelper.getY()-400f) {
                mayBuilderFront.removeIndex(i);
                i--;
            }
        }

        // Keeps stacking until height is 800 above the camera's y; gaps here run from 20 to 100,
        // wider than the 20 to 50 used at start.
        while (height<800f+cameraHelper.getY()){
            int tmp=MathUtils.random(20,100);
            height=height+tmp;
            int posX=MathUtils.random(0,480);
            int kind=MathUtils.random(0,1);
            boolean isFront=MathUtils.randomBoolean();
            if(!isFront){
                mayBuilderBack.add(mayData.get(kind).clone(posX,height));
            }
            else {
                mayBuilderFront.add(mayData.get(kind).clone(posX,height));
            }
            height=height+mayData.get(kind).getHeight();
        }
    }

    public enum CLOUD{
        cloud1,
        cloud2
    }

    class CloudItemData{
        private int height;
        private CLOUD type;

        public CloudItemData(int height, CLOUD type) {
            this.height = height;
            this.type = type;
        }

        private Cloud clone(float x,float y){
            // Builds the subclass that matches the template's type, at the given position.
            return type==CLOUD.cloud1?new Cloud1(x,y):new Cloud2(x,y);
        }

        public int getHeight() {
            return height;
        }
    }
}
