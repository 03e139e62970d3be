// Stand-in for Ringdroid's CheapAAC (app code, no published artifact): the AAC/MPEG-4 audio reader behind CheapSoundFile.create.
package com.ringdroid.soundfile;

public class CheapAAC extends CheapSoundFile {
}
