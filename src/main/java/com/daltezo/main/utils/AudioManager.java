/*
 * Single shared player for sounds and music that does nothing while the sound preference is off.
 * It remembers each Sound and Music object it starts, once per object by identity, so
 * turnOffAllSoundsMusic can stop or pause them and resume can restart music. The constructor runs
 * when the class is first used and fills the perfect and good sound lists from whatever
 * Assets.instance holds at that moment.
 */
package com.daltezo.main.utils;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.daltezo.main.assets.Assets;

public class AudioManager {
    public static AudioManager instance=new AudioManager();

    public Array<Music> musics;
    public Array<Sound> perfectSound=new Array<Sound>();
    public Array<Sound> goodSound;

    public Array<Sound> soundsPlaying;
    public Array<Music> musicPlaying;


    private AudioManager(){
        perfectSound.add(Assets.instance.perfectScoreSound1);
        perfectSound.add(Assets.instance.perfectScoreSound2);
        perfectSound.add(Assets.instance.perfectScoreSound3);
        perfectSound.add(Assets.instance.perfectScoreSound4);

        goodSound=new Array<Sound>();
        goodSound.add(Assets.instance.goodScoreSound1);
        goodSound.add(Assets.instance.goodScoreSound2);

        soundsPlaying=new Array<Sound>();
        musicPlaying=new Array<Music>();
    }

    public void playMusic(Music music){
        if(Prefs.instance.isSoundOn()) {
            if(!musicPlaying.contains(music,true))
                musicPlaying.add(music);
            music.play();
            music.setLooping(true);
        }
    }

    public void playSound(Sound sound){
        if(Prefs.instance.isSoundOn()) {
            if(!soundsPlaying.contains(sound,true))
                soundsPlaying.add(sound);
            sound.play();
        }

    }

    public void loopSound(Sound sound){
        if(Prefs.instance.isSoundOn()) {
            if(!soundsPlaying.contains(sound,true))
                soundsPlaying.add(sound);
            sound.loop();
        }
    }

    public void playRandomSound(Array<Sound> sounds){
        if(Prefs.instance.isSoundOn()) {
            // The range includes both ends; an empty array would give random(0,-1) and a failing
            // get, so the array must hold at least one sound.
            int pos=MathUtils.random(0,sounds.size-1);
            if(!soundsPlaying.contains(sounds.get(pos),true))
                soundsPlaying.add(sounds.get(pos));
            sounds.get(pos).play();
        }
    }

    public void pauseSound(Sound sound){
        // Stopping is also gated on the preference, so with sound off nothing is stopped or
        // removed from the list.
        if(Prefs.instance.isSoundOn()) {
            if(soundsPlaying.contains(sound,true))
                soundsPlaying.removeValue(sound,true);
            sound.stop();
        }
    }

    public void pauseMusic(Music music){
        if(Prefs.instance.isSoundOn()) {
            if(musicPlaying.contains(music,true))
                musicPlaying.removeValue(music,true);
            music.stop();
        }
    }

    public void turnOffAllSoundsMusic(){
        // Stops every listed sound and empties the list; each removal shifts the rest down, and
        // i-- retests the same slot.
        for (int i=0;i<soundsPlaying.size;i++){
            soundsPlaying.get(i).stop();
            soundsPlaying.removeIndex(i);
            i--;
        }

        for (int i=0;i<musicPlaying.size;i++){
            // Music that is not playing is dropped from the list, while music that is playing is
            // paused but kept, so resume can restart it.
            if(!musicPlaying.get(i).isPlaying()){
                musicPlaying.get(i).pause();
                musicPlaying.removeIndex(i);
                i--;
            }
            else{
                musicPlaying.get(i).pause();
            }
        }
    }

    /**
     * The preference is turned on first because playMusic below does nothing while it is off.
     */
    public void resume(){
        Prefs.instance.setSoundOn(true);
        boolean t=false;
        // only the first remembered music is resumed
        if (musicPlaying.size>0){
            musicPlaying.get(0).play();
            t=true;
        }

        // With no remembered music, bgMusic1 is started through playMusic, which also adds it to
        // the list.
        if(!t)
            playMusic(Assets.instance.bgMusic1);
    }
}
