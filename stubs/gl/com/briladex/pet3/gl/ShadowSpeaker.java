// Stand-in for the device's speaker (a device, not rebuilt), compiled with the tests only: 16-bit
// samples written to an AudioTrack are taken whole and kept, so a test can hear what was played.
package com.briladex.pet3.gl;

import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowSpeaker extends ShadowAudioTrack {
	public static final List<Short> played = new ArrayList<>();

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format,
			boolean isBlocking) {
		synchronized (played) {
			for (int i = 0; i < sizeInShorts; i++)
				played.add(audioData[offsetInShorts + i]);
		}
		return sizeInShorts;
	}
}
