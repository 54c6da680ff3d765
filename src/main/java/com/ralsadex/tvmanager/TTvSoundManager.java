/*
 * Reads and writes TV audio settings through TVConfigurer options held in the static mCfg.
 * getInstance creates the singleton and assigns mCfg, so it must run before any method here,
 * including the static ones, or mCfg is null. Sound mode and sound scene values are translated to
 * and from the equalizer and locate-mode options. A scene change is also pushed to the driver
 * through drvset, which writes a ConfigService setting directly.
 */
package com.ralsadex.tvmanager;

import android.content.Context;
import android.util.Log;

import com.mediatek.tv.TVManager;
import com.mediatek.tv.common.BaseConfigType;
import com.mediatek.tv.common.ConfigType;
import com.mediatek.tv.common.ConfigValue;
import com.mediatek.tv.common.TVMException;
import com.mediatek.tv.service.ConfigService;
import com.mediatek.tvcommon.TVConfigurer;
import com.mediatek.tvcommon.TVOption;
import com.mediatek.tvcommon.TVOptionRange;

public class TTvSoundManager {
    private static TTvSoundManager m_soundMan = null;
    public static TVConfigurer mCfg = null;

    
    public static TTvSoundManager getInstance(Context context) {
        if (m_soundMan == null) {
            m_soundMan = new TTvSoundManager();
        }
        
        if (mCfg == null) {
            mCfg = TVConfigurer.getInstance(context);
        }
        return m_soundMan;
    }

    // maps the equalizer option value to the sound mode value
    public int getSoundMode() {
        int sound_mode = 1;
        TVOption<Integer> mTVOptionSoundMode = (TVOption<Integer>) mCfg.getOption(BaseConfigType.CFG_EQUALIZE);
        int Item = mTVOptionSoundMode.get();
        // Equalizer 0 gives 1, 1 gives 2, 3 gives 3, and both 2 and 4 give 4; any other value
        // gives 1, so the result always stays within 1 to 4.
        switch (Item) {
        case 0:
            sound_mode = 1;
            break;
        case 1:
            sound_mode = 2;
            break;
        case 2:
        case 4:
            sound_mode = 4;
            break;
        case 3:
            sound_mode = 3;
            break;
        default:
            sound_mode = 1;
            break;
        }
        return sound_mode;
    }

    // maps the sound mode value to the equalizer option value
    public void setSoundMode(int value) {
        TVOption<Integer> mTVOptionSoundMode = (TVOption<Integer>) mCfg.getOption(BaseConfigType.CFG_EQUALIZE);
        int sound_mode = 0;
        // Reverses getSoundMode, except that 4 and 5 both write 2 and unknown values write 0; for
        // example, setSoundMode(5) followed by getSoundMode() returns 4.
        switch (value) {
        case 1:
            sound_mode = 0;
            break;
        case 2:
            sound_mode = 1;
            break;
        case 3:
            sound_mode = 3;
            break;
        case 4:
        case 5:
            sound_mode = 2;
            break;
        default:
            sound_mode = 0;
            break;
        }
        mTVOptionSoundMode.set(sound_mode);
        return;
    }
    
    /**
     * Sends a three-int array {2, val, 1} as the value of the named config through ConfigService,
     * returning false only when setCfg throws TVMException.
     */
    public static boolean drvset(String dInterfaceType,int val) {  
        TVManager mgr = TVManager.getInstance(null);
        ConfigService cfgService = (ConfigService) mgr.getService(ConfigService.ConfigServiceName);
        ConfigValue cfgv = new ConfigValue();
        int[] dsSpatialLvl = new int[3];
        cfgv.setIntArrayValue(dsSpatialLvl);
        dsSpatialLvl[0] = 2;
        dsSpatialLvl[1] = val;
        dsSpatialLvl[2] = 1;
        
        try {
            cfgService.setCfg(dInterfaceType, cfgv);
        } catch (TVMException e) {
            return false;
        }
        return true;
    }
    
    public int getSoundSence()
    {
        return getConfigTypeValue(ConfigType.CFG_SOUND_FIELD_LOCATE_MODE); 
    }
    /**
     * Only 0 and 1 are handled: each writes the value to the locate-mode option and then to the
     * driver's sound scene setting; any other value changes nothing.
     */
    public static void setSoundSence(int voiceScene)
    {
        TVOption<Integer> mTVOptionSoundScene = (TVOption<Integer>) mCfg.getOption(ConfigType.CFG_SOUND_FIELD_LOCATE_MODE);
        switch(voiceScene)
        {
                case 0:
                    {
                        mTVOptionSoundScene.set(0);
                        drvset(ConfigType.CFG_SOUND_SCENE_FUNC,0);
                        break;
                    }
                case 1:
                    {
                        mTVOptionSoundScene.set(1);  
                        drvset(ConfigType.CFG_SOUND_SCENE_FUNC,1);
                        break;
                    }
                    
        }
        
    }
    /**
     * Reads any integer option by its config key; the unchecked cast assumes that the option holds
     * an Integer.
     */
    public int getConfigTypeValue(String configType) 
    {
        TVOption<Integer> mTVOptionMode = (TVOption<Integer>) mCfg.getOption(configType);
        return mTVOptionMode.get();
    }

    /**
     * SRS is always reported as off, and setSRSEnabled reports failure without changing anything.
     */
    public boolean getSRSEnabled() {
        return false;
    }
    
    public boolean setSRSEnabled(boolean enable){
        return false;
    }

	public static void setVolume(int value) {

		TVOptionRange<Integer> vol = (TVOptionRange<Integer>) mCfg
				.getOption(ConfigType.CFG_VOLUME);
		vol.set(value);
		return;
	}

	public static int getVolume() {
		TVOptionRange<Integer> vol = (TVOptionRange<Integer>) mCfg
				.getOption(ConfigType.CFG_VOLUME);
		return vol.get();

	}

	/**
	 * Shifts the input down by 50 before storing it, so 50 becomes 0, 0 becomes -50 and 100
	 * becomes 50; getBalance returns the option value without adding the 50 back.
	 */
	public static void setBalance(short value) {
		Log.i("TTvSoundManager", "enter setAudioBalance. value: " + value);
		short new_value =(short) (value - 50);
		TVOptionRange<Integer> vol = (TVOptionRange<Integer>) mCfg
				.getOption(BaseConfigType.CFG_BALANCE);
		vol.set((int)new_value);
		Log.i("", "exit setAudioBalance. value: " + new_value + ", vol: "+vol);
		return;
	}

	public static int getBalance() {
		 TVOptionRange<Integer> vol = (TVOptionRange<Integer>) mCfg
				.getOption(BaseConfigType.CFG_BALANCE);
		return vol.get();

	}
        
}
