package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image-chooser library's MediaChooserListener: the result callbacks.
 */
public interface MediaChooserListener {

	void onImageChosen(ChosenImage image);

	void onVideoChosen(ChosenVideo video);

	void onError(String reason);
}
