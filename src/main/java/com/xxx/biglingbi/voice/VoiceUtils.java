/*
 * Creates the platform recogniser lazily on the first getRecognizer call and returns that same
 * object afterwards. Every SetStartVoice built with this VoiceUtils therefore shares one
 * recogniser and its single listener slot.
 */
package com.xxx.biglingbi.voice;

import android.content.Context;
import android.speech.SpeechRecognizer;

/**
 * Holds the screen's speech recogniser (the platform's android.speech.SpeechRecognizer). It is
 * made on the first voice search and shared by every SetStartVoice of that screen.
 */
public class VoiceUtils {

	private Context context;
	private SpeechRecognizer recognizer;

	public VoiceUtils(Context context) {
		this.context = context;
	}

	SpeechRecognizer getRecognizer() {
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		}
		return recognizer;
	}
}
