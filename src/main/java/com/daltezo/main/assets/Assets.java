/*
 * Holds the game's shared textures, animations, font, sounds and music, loaded through a libGDX
 * AssetManager. Callers first call init to queue every file, then may poll isFinishLoading each
 * frame to advance loading, and finally call getData, which blocks until the queue is done and
 * copies each loaded asset into the public fields. All fields stay null until getData has run.
 * dispose releases the font and the sounds, then the manager.
 */
package com.daltezo.main.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.daltezo.main.utils.Constants;

public class Assets implements Disposable
{
	/**
	 * Single shared instance created when the class loads; the constructor does nothing, so init
	 * must be called on it before any other method.
	 */
	public static Assets instance=new Assets();
	/**
	 * Set only by init; until then it is null, and every method except getAssetM dereferences it.
	 */
	private AssetManager assetM;
	/**
	 * Filled by loadImage. TextureAtlas.findRegion returns null for a name the atlas lacks, so a
	 * misspelled region name leaves its field null rather than failing here.
	 */
	public TextureRegion arrow,btncontinuetop,btnclassictop,bgcotinueunder,btnclassicunder
			,btntimelimittop,btntimelimitunder,opacityWhite,btnmoregametop,btnmoregameunder
			,icongamecenter,iconsoundon,iconsoundoff,blueBoxWhite,yellowBoxWhite,orangeBoxWhite,greenBoxWhite,normalBoxWhite
			,blueBtn1,yellowBtn1,btnset,orangeBtn1,greenBtn1,btnpause,logogame,transparentbg
			,greatText,perfectText,okText,highScoreBgInMenuScreen
			,bgColour,pblue,soundOn,soundOff,blueBoxTR,btnfacebooktop,btnfacebookunder,greenBoxTR,yellowBoxTR,orangeBoxTR,normalBoxTR,groundCombo
			,normalBtn1,normalBtn2,dropper,dropperyellow,
	land1,cloud1,cloud2,emptyTextureRegion,yellowBtn2,orangeBtn2,greenBtn2,blueBtn2,lookDot,lookEnd,lookStart;
	
	/**
	 * Built in loadImage from atlas frames; callers pick frames by elapsed time.
	 */
	public Animation groundExpandAnimation;
	public Animation smokeEffectAnimation;
	public Animation countDownIntro;
	public Animation explosionAnimation;
	
	
	
	public BitmapFont font;
	/**
	 * Filled by loadSound, and each one is disposed individually in dispose.
	 */
	public Sound limitedEndSound,classicEndSound
	,greenEffectSound,orangeEffectSound,blueEffectSound,yellowEffectSound
	,failScoreSound,goodScoreSound1,goodScoreSound2,normalScoreSound
	,perfectScoreSound1,perfectScoreSound2,perfectScoreSound3,perfectScoreSound4
	,buttonClickSound,countDownSound;
	
	/**
	 * Not disposed directly; it is unloaded when dispose disposes the AssetManager.
	 */
	public Music bgMusic1;
	
	/**
	 * Only queues the loads; no file is read until the manager's update or finishLoading runs.
	 * Each path here must match the one later passed to get, or get fails because that asset was
	 * never loaded.
	 */
	public void init(AssetManager assetM)
	{
		this.assetM=assetM;
		assetM.load(Constants.IMAGE_ATLAS_FILE,TextureAtlas.class);
		assetM.load("font/font.txt",BitmapFont.class);
		assetM.load("sound/ending/classic end.mp3", Sound.class);
		assetM.load("sound/ending/limited time end.mp3", Sound.class);
		assetM.load("sound/power up/ground expand.mp3", Sound.class);
		assetM.load("sound/power up/laser sight.mp3", Sound.class);
		assetM.load("sound/power up/straight up.mp3", Sound.class);
		assetM.load("sound/power up/golden dropper.wav", Sound.class);
		assetM.load("sound/stack/fail.mp3", Sound.class);
		assetM.load("sound/stack/good1.mp3", Sound.class);
		assetM.load("sound/stack/good2.mp3", Sound.class);
		assetM.load("sound/stack/normal.mp3", Sound.class);
		assetM.load("sound/stack/perfect1.mp3", Sound.class);
		assetM.load("sound/stack/perfect2.mp3", Sound.class);
		assetM.load("sound/stack/perfect3.mp3", Sound.class);
		assetM.load("sound/stack/perfect4.mp3", Sound.class);
		assetM.load("music/solution.mp3", Music.class);
		assetM.load("sound/button.ogg", Sound.class);
		assetM.load("sound/countdown.mp3", Sound.class);

	}
	
	/**
	 * finishLoading returns immediately if isFinishLoading has already drained the queue, so this
	 * works both after a polled loading screen and on its own.
	 */
	public void getData()
	{
		assetM.finishLoading();
		TextureAtlas atlas=assetM.get(Constants.IMAGE_ATLAS_FILE,TextureAtlas.class);
		// Linear filtering smooths scaled sprites; loadImage applies the same setting again to the
		// same textures.
		for (Texture texture : atlas.getTextures())
		{
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		loadImage();
		loadFont();
		loadSound();
		loadMusic();
	}
	
	/**
	 * Each path repeats the string queued in init; the field names follow the code's own usage
	 * rather than the file names, e.g. greenEffectSound holds the ground expand clip.
	 */
	private void loadSound()
	{
		classicEndSound=assetM.get("sound/ending/classic end.mp3",Sound.class);
		limitedEndSound=assetM.get("sound/ending/limited time end.mp3",Sound.class);
		greenEffectSound=assetM.get("sound/power up/ground expand.mp3",Sound.class);
		orangeEffectSound=assetM.get("sound/power up/laser sight.mp3",Sound.class);
		blueEffectSound=assetM.get("sound/power up/straight up.mp3",Sound.class);
		yellowEffectSound=assetM.get("sound/power up/golden dropper.wav",Sound.class);
		failScoreSound=assetM.get("sound/stack/fail.mp3",Sound.class);
		goodScoreSound1=assetM.get("sound/stack/good1.mp3",Sound.class);
		goodScoreSound2=assetM.get("sound/stack/good2.mp3",Sound.class);
		normalScoreSound=assetM.get("sound/stack/normal.mp3",Sound.class);
		perfectScoreSound1=assetM.get("sound/stack/perfect1.mp3",Sound.class);
		perfectScoreSound2=assetM.get("sound/stack/perfect2.mp3",Sound.class);
		perfectScoreSound3=assetM.get("sound/stack/perfect3.mp3",Sound.class);
		perfectScoreSound4=assetM.get("sound/stack/perfect4.mp3",Sound.class);
		buttonClickSound=assetM.get("sound/button.ogg",Sound.class);
		countDownSound=assetM.get("sound/countdown.mp3",Sound.class);
		
		
		
		
	}
	
	private void loadMusic()
	{
		bgMusic1=assetM.get("music/solution.mp3",Music.class);
		
	}
	
	private void loadImage()
	{
		
		// Without a type argument the asset is looked up by path alone and the result is cast to
		// the declared TextureAtlas type.
		TextureAtlas atlas=assetM.get(Constants.IMAGE_ATLAS_FILE);
		for (Texture texture : atlas.getTextures())
		{
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		dropper=atlas.findRegion("ufo");
		blueBtn1=atlas.findRegion("bluebtn1");
		blueBtn2=atlas.findRegion("bluebtn2");

		greenBtn1=atlas.findRegion("greenbtn1");
		greenBtn2=atlas.findRegion("greenbtn2");
		
		orangeBtn1=atlas.findRegion("orangebtn1");
		orangeBtn2=atlas.findRegion("orangebtn2");
		
		yellowBtn1=atlas.findRegion("yelowbtn1");
		yellowBtn2=atlas.findRegion("yelowbtn2");
		
		normalBtn1=atlas.findRegion("normalbtn1");
		// Only prints a diagnostic; loading continues with normalBtn1 left null.
		if(normalBtn1==null)
			System.out.println("null");
		normalBtn2=atlas.findRegion("normalbtn2");
		
		land1=atlas.findRegion("land1");
		cloud1=atlas.findRegion("cloud1");
		cloud2=atlas.findRegion("cloud2");
		blueBoxTR=atlas.findRegion("blueflat");
		greenBoxTR=atlas.findRegion("greenflat");
		yellowBoxTR=atlas.findRegion("yelowflat");
		orangeBoxTR=atlas.findRegion("orangeflat");
		normalBoxTR=atlas.findRegion("Grayflat");
		groundCombo=atlas.findRegion("comboflat");
		pblue=atlas.findRegion("1pblue");
		bgColour=atlas.findRegion("bgcolour");
		
		btnclassictop=atlas.findRegion("btnclassictop");
		btnclassicunder=atlas.findRegion("btnclassicunder");
		
		btncontinuetop=atlas.findRegion("btncontinuetop");
		bgcotinueunder=atlas.findRegion("btncontinueunder");
		
		btnfacebooktop=atlas.findRegion("btnfacebooktop");
		btnfacebookunder=atlas.findRegion("btnfacebookunder");
		btnpause=atlas.findRegion("btnpause");
		btnset=atlas.findRegion("btnset");
		btntimelimittop=atlas.findRegion("btntimelimittop");
		btntimelimitunder=atlas.findRegion("btntimelimitunder");
		btnmoregametop=atlas.findRegion("btnmoregametop");
		btnmoregameunder=atlas.findRegion("btnmoregameunder");
		
		icongamecenter=atlas.findRegion("icongamecenter");
		iconsoundoff=atlas.findRegion("iconsoundoff");
		iconsoundon=atlas.findRegion("iconsoundon");
		logogame=atlas.findRegion("logogame");
		transparentbg=atlas.findRegion("transparentbgpause");
		
		
		blueBoxWhite=atlas.findRegion("blueflatwhite");
		yellowBoxWhite=atlas.findRegion("yelowflatwhite");
		orangeBoxWhite=atlas.findRegion("orangeflawhitet");
		greenBoxWhite=atlas.findRegion("greenflatwhite");
		normalBoxWhite=atlas.findRegion("Grayflatwhite");
		
		arrow=atlas.findRegion("arrow");
		
		dropperyellow=atlas.findRegion("ufoyelow");
		
		lookStart=atlas.findRegion("lookstart");
		lookEnd=atlas.findRegion("lookend");
		lookDot=atlas.findRegion("lookdot");
		
		
		opacityWhite=atlas.findRegion("opacityWhite");
		greatText=atlas.findRegion("textgreat");
		perfectText=atlas.findRegion("textperfect");
		okText=atlas.findRegion("textok");
		emptyTextureRegion=atlas.findRegion("empty");
		
		// Nine frames: change1/change2 alternate three times, then change3, empty, change3, so the
		// empty region makes a one-frame blink. At 0.03s per frame the run lasts 0.27s; at
		// stateTime 0.1, frame index 0.1/0.03 rounds down to 3, which is change2.
		Array<TextureRegion> array=new Array<TextureRegion>();
		array.add(atlas.findRegion("change1"));
		array.add(atlas.findRegion("change2"));
		array.add(atlas.findRegion("change1"));
		array.add(atlas.findRegion("change2"));
		array.add(atlas.findRegion("change1"));
		array.add(atlas.findRegion("change2"));
		array.add(atlas.findRegion("change3"));
		array.add(atlas.findRegion("empty"));
		array.add(atlas.findRegion("change3"));
		groundExpandAnimation=new Animation(0.03f, array);
		// NORMAL plays once and then keeps returning the last frame, change3.
		groundExpandAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		
		
		
		
		// Five frames at 0.05s each, so the smoke plays for 0.25s.
		Array<TextureRegion> array2=new Array<TextureRegion>();
		array2.add(atlas.findRegion("khoi1"));
		array2.add(atlas.findRegion("khoi2"));
		array2.add(atlas.findRegion("khoi3"));
		array2.add(atlas.findRegion("khoi4"));
		array2.add(atlas.findRegion("khoi5"));
		smokeEffectAnimation=new Animation(0.05f, array2);
		smokeEffectAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		
		
		// Counts down text3, text2, text1 at one second per frame, three seconds in all; no play
		// mode is set, so libGDX's default NORMAL applies.
		Array<TextureRegion> array3=new Array<TextureRegion>();
		array3.add(atlas.findRegion("text3"));
		array3.add(atlas.findRegion("text2"));
		array3.add(atlas.findRegion("text1"));
		countDownIntro=new Animation(1f,array3);
		
		// Five frames at 0.05s each, 0.25s in total, also in the default NORMAL play mode.
		Array<TextureRegion> array4=new Array<TextureRegion>();
		array4.add(atlas.findRegion("khoib1"));
		array4.add(atlas.findRegion("khoib2"));
		array4.add(atlas.findRegion("khoib3"));
		array4.add(atlas.findRegion("khoib4"));
		array4.add(atlas.findRegion("khoib5"));
		explosionAnimation=new Animation(0.05f,array4);
		
	}
	private void loadFont()
	{
		// The lookup is by path only, like the atlas in loadImage; linear filtering is then set on
		// the texture behind the font's first page region.
		font=assetM.get("font/font.txt");
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}


	

	/**
	 * Releases the font and sounds first, then disposes the manager, which unloads everything it
	 * loaded, including the atlas and music. Fields are not cleared, so they must not be used
	 * afterwards.
	 */
	@Override
	public void dispose() 
	{
		font.dispose();
		limitedEndSound.dispose();
		classicEndSound.dispose();
		greenEffectSound.dispose();
		orangeEffectSound.dispose();
		blueEffectSound.dispose();
		yellowEffectSound.dispose();
		failScoreSound.dispose();
		goodScoreSound1.dispose();
		goodScoreSound2.dispose();
		normalScoreSound.dispose();
		perfectScoreSound1.dispose();
		perfectScoreSound2.dispose();
		perfectScoreSound3.dispose();
		perfectScoreSound4.dispose();
		buttonClickSound.dispose();
		countDownSound.dispose();
		assetM.dispose();
	}
	
	/**
	 * Each call to update performs one step of loading and returns true once the queue is empty;
	 * it does not fill the fields, so getData is still needed afterwards.
	 */
	public boolean isFinishLoading()
	{
		return assetM.update();
	}

	/**
	 * Returns the manager given to init, or null before init; callers can use it to read loading
	 * progress or queue more assets.
	 */
	public AssetManager getAssetM()
	{
		return assetM;
	}

}
