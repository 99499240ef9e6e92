/*
 * Starts one listening session on the recogniser held by VoiceUtils and passes the first
 * recognised string to the VoiceCallBack. Because the recogniser is shared, startSpeek makes this
 * object its only listener, so only the SetStartVoice that started last receives results. The
 * callback must be set through getCallBackVoice before results arrive. Partial results, errors and
 * other events are ignored, so a failed session never calls back.
 */
package com.xxx.biglingbi.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.List;

/**
 * One voice input: startSpeek listens, and the best recognised text goes to the VoiceCallBack.
 */
public class SetStartVoice implements RecognitionListener {

	private Context context;
	private VoiceUtils voiceUtils;
	private VoiceCallBack voiceCallBack;

	public SetStartVoice(Context context, VoiceUtils voiceUtils) {
		this.context = context;
		this.voiceUtils = voiceUtils;
	}

	public void startSpeek() {
		// SpeechRecognizer methods have to be called on the main thread, so startSpeek must run
		// there.
		SpeechRecognizer recognizer = voiceUtils.getRecognizer();
		recognizer.setRecognitionListener(this);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
		recognizer.startListening(intent);
	}

	public void getCallBackVoice(VoiceCallBack voiceCallBack) {
		this.voiceCallBack = voiceCallBack;
	}

	@Override
	public void onResults(Bundle results) {
		List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// A missing or empty result list, or no callback, ends the session silently.
		if (voiceCallBack != null && texts != null && !texts.isEmpty()) {
			voiceCallBack.MessageVoice(texts.get(0));
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onError(int error) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}

	public interface VoiceCallBack {
		void MessageVoice(String text);
	}
}
