/*
 * Moves a sprite back and forth across a field 480 units wide, drawn centred on position. Each
 * update call changes velocity by a fixed acceleration. It slows while heading towards the centre
 * at x = 240 and speeds up while heading away, with speed clamped to maxBaseVelocity. Reaching a
 * border snaps the sprite back inside and starts the return. The two-argument update runs the
 * motion first, then replaces the texture with the yellow blink that setStateTimeYellowEffect
 * arms, and raiseVelocity raises the speed used after later bounces.
 */
package com.daltezo.main.game.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.utils.AudioManager;
import com.daltezo.main.utils.CameraHelper;

public class Dropper {

	private TextureRegion texture;

	private Vector2 dimension;
	private Vector2 origin;
	private Vector2 position;
	private float velocity;

	private float baseVelocity;
	private float accleration;
	private boolean isGoToMiddle;
	private boolean isGoLeft;
	private float maxBaseVelocity;

	private Animation firstEffectYellow;
	private Animation lastEffectYellow;
	private float stateTime;

	private float borderLeft;

	private float borderRight;

	public Dropper() {
		

		texture = Assets.instance.dropper;
		dimension = new Vector2(Assets.instance.dropper.getRegionWidth(), Assets.instance.dropper.getRegionHeight());
		origin = new Vector2(dimension.x / 2, dimension.y / 2);
		position = new Vector2(240, 700);

		// Both speeds scale with the free width 480 - dimension.x; for a width of 80 this gives
		// 400 * 60 / 2200 / 10 ≈ 1.09 units per update, and the cap below gives 400 * 60 / 1200 =
		// 20.
		baseVelocity = (480 - dimension.x) * 60 / 2200 / 10;

		accleration = baseVelocity / 10;
		velocity = accleration * 2;
		isGoToMiddle = false;
		isGoLeft = false;
		maxBaseVelocity = (480 - dimension.x) * 60 / 1200;
		
		TextureRegion[] trs = { Assets.instance.dropper, Assets.instance.dropperyellow };
		firstEffectYellow = new Animation(0.5f, trs);
		firstEffectYellow.setPlayMode(Animation.PlayMode.LOOP);
		lastEffectYellow = new Animation(0.1f, trs);
		lastEffectYellow.setPlayMode(Animation.PlayMode.LOOP);
		
		// Position is the sprite's centre, so these borders keep the whole sprite inside the
		// field.
		borderLeft = origin.x;
		borderRight = 480 - origin.x;
		System.out.println("borderLeft: " + borderLeft);
		System.out.println("borderRight: " + borderRight);
	}

	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}

	/**
	 * The point lies half of origin.y below the centre, which is a quarter of the sprite's height.
	 */
	public Vector2 getDropPosition() {
		return new Vector2(position.x, position.y - origin.y / 2);
	}
	
	public Vector2 getMiddleBottom() {
		return new Vector2(position.x, position.y - origin.y);
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPositionY(CameraHelper camera) {
		position.y = camera.getY() + 300 - origin.y - 30;
	}

	public Vector2 getLeftBottom() {
		return new Vector2(position.x - origin.x, position.y - origin.y);
	}

	public void render(SpriteBatch batch) {
		batch.draw(texture, position.x - origin.x, position.y - origin.y);
	}

	/**
	 * Velocity is added once per call and is not scaled by delta, so speeds are in units per
	 * update.
	 */
	public void update(float delta) {

		// update velocity
		if (isGoToMiddle) {
			if (isGoLeft) {
				velocity += accleration;
			} else {
				velocity -= accleration;
			}
		} else {
			if (isGoLeft) {
				velocity -= accleration;
			} else {
				velocity += accleration;
			}
		}
		if (velocity > maxBaseVelocity) {
			velocity = maxBaseVelocity;
		}
		if (velocity < -maxBaseVelocity) {
			velocity = -maxBaseVelocity;
		}

		// This test uses the position before the move: once a step would reach or cross 240, later
		// calls speed up away from the centre instead of slowing.
		if (position.x >= 240 && position.x + velocity <= 240) {
			isGoToMiddle = false;
		}
		if (position.x <= 240 && position.x + velocity >= 240) {
			isGoToMiddle = false;
		}

		position.add(velocity, 0);

		if (position.x <= borderLeft) {
			// From v² = v0² + 2ad over the distance to the centre, this start speed, reduced by
			// the acceleration on each update, arrives near 240 at about baseVelocity.
			velocity = (float) Math.sqrt(baseVelocity * baseVelocity + 2 * accleration * (240 - borderLeft));
			position.x = borderLeft;
			isGoLeft = false;
			isGoToMiddle = true;
		}
		if (position.x >= borderRight) {
			velocity = -(float) Math.sqrt(baseVelocity * baseVelocity + 2 * accleration * (borderRight - 240));
			position.x = borderRight;
			isGoLeft = true;
			isGoToMiddle = true;
		}
		
		// The texture is reset on every call, so yellow stays only while the two-argument update
		// sets it again.
		texture = Assets.instance.dropper;

	}
	
	public void update(float delta, boolean isYellowEffect) {
		// Read before update(delta) resets the texture, so the tick sounds only when a yellow
		// phase starts.
		boolean wasYellow = texture == Assets.instance.dropperyellow;
		update(delta);
		
		// Above 2 s left the sprite is solid yellow; from 2 s down to 0 it blinks, yellow for the
		// first 0.1 s of each 0.2 s, with one tick as each yellow phase begins.
		stateTime -= delta;
		if (stateTime > 2) {
			texture = Assets.instance.dropperyellow;
		} else if (stateTime > 0){
			if (stateTime % 0.2 < 0.1f) {
				texture = Assets.instance.dropperyellow;
				if (!wasYellow)
					AudioManager.instance.playSound(Assets.instance.countDownSound);
			} else {
				texture = Assets.instance.dropper;
			}
		} else {
			texture = Assets.instance.dropper;
		}
	}

	public void setStateTimeYellowEffect(float stateTime) {
		this.stateTime = stateTime;
	}
	


	public void raiseVelocity() {
		if (baseVelocity < maxBaseVelocity) {
			
			// Each call closes a fiftieth of the gap to the cap: base 1 and cap 20 give 1 + 19/50
			// = 1.38, used at the next border bounce.
			baseVelocity += (maxBaseVelocity - baseVelocity) / 50;
			if (baseVelocity > maxBaseVelocity) {
				baseVelocity = maxBaseVelocity;
			}
		}
	}
}
