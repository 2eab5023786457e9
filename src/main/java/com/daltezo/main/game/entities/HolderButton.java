/*
 * Draws a scene2d button whose pair of textures depends on a block type. press shows the off
 * texture and starts a 0.2 s countdown that act runs down. When the countdown ends, or when
 * unPress is called, the button shows the on texture again and takes any textures queued by
 * setType. Because the switch waits for release, a type change made during a press does not alter
 * the image mid-press.
 */
package com.daltezo.main.game.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.utils.AudioManager;

public class HolderButton extends Actor{
	private TextureRegion nextTextureOff;
	private TextureRegion nextTextureOn;
	private float countDownReturnOn;
	private boolean pressed;
	private TextureRegion textureOff;
	private TextureRegion textureOn;
	private TypeBlock typeBlock;
	/**
	 * The next textures start as the current ones, so a press ending before any setType keeps the
	 * look.
	 */
	public HolderButton(TypeBlock type) {
		setPosition(0, 0);
		typeBlock = type;
		// BLUE, GREEN, NORMAL and ORANGE have their own textures, and any other type falls to the
		// yellow pair; setType uses the same mapping.
		if (type == TypeBlock.BLUE) {
			textureOff = Assets.instance.blueBtn2;
			textureOn = Assets.instance.blueBtn1;
		} else if (type == TypeBlock.GREEN) {
			textureOff = Assets.instance.greenBtn2;
			textureOn = Assets.instance.greenBtn1;
		} else if (type == TypeBlock.NORMAL) {
			textureOff = Assets.instance.normalBtn2;
			textureOn = Assets.instance.normalBtn1;
		} else if (type == TypeBlock.ORANGE) {
			textureOff = Assets.instance.orangeBtn2;
			textureOn = Assets.instance.orangeBtn1;
		} else {
			textureOff = Assets.instance.yellowBtn2;
			textureOn = Assets.instance.yellowBtn1;
		}
		nextTextureOff = textureOff;
		nextTextureOn = textureOn;
	}
	
	public void press() {
		pressed = true;
		countDownReturnOn = 0.2f;
		AudioManager.instance.playSound(Assets.instance.buttonClickSound);
	}
	
	public void unPress() {
		pressed = false;
		textureOn = nextTextureOn;
		textureOff = nextTextureOff;
	}
	
	public void setType(TypeBlock type) {
		// getTypeBlock reports the new type at once, while the textures wait until the press ends.
		typeBlock = type;
		if (type == TypeBlock.BLUE) {
			nextTextureOff = Assets.instance.blueBtn2;
			nextTextureOn = Assets.instance.blueBtn1;
		} else if (type == TypeBlock.GREEN) {
			nextTextureOff = Assets.instance.greenBtn2;
			nextTextureOn = Assets.instance.greenBtn1;
		} else if (type == TypeBlock.NORMAL) {
			nextTextureOff = Assets.instance.normalBtn2;
			nextTextureOn = Assets.instance.normalBtn1;
		} else if (type == TypeBlock.ORANGE) {
			nextTextureOff = Assets.instance.orangeBtn2;
			nextTextureOn = Assets.instance.orangeBtn1;
		} else {
			nextTextureOff = Assets.instance.yellowBtn2;
			nextTextureOn = Assets.instance.yellowBtn1;
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (pressed) {
			countDownReturnOn -= delta;
			// The test is strictly below zero, so the off texture stays for at least 0.2 s of
			// accumulated delta.
			if (countDownReturnOn < 0) {
				pressed = false;
				textureOn = nextTextureOn;
				textureOff = nextTextureOff;
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// A pressed button draws textureOff and a released one draws textureOn.
		if (pressed) {
			if (textureOff == null) {
				System.out.println("textureOff null");
			}
			batch.draw(textureOff, getX(), getY());
		} else {
			if (textureOn == null) {
				System.out.println("textureOn null");
			}
			batch.draw(textureOn, getX(), getY());
		}
	}

	public TypeBlock getTypeBlock() {
		return typeBlock;
	}
}
