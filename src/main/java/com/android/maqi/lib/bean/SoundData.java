package com.android.maqi.lib.bean;

/**
 * One entry of a scene's "Sound" list. No field of it is read.
 */
public class SoundData {
}
