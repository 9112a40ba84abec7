package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image-chooser library's ChooserType: the two chooser types the app asks for,
 * each also the request code of the activity it starts.
 */
public interface ChooserType {
	int REQUEST_PICK_PICTURE = 291;
	int REQUEST_CAPTURE_PICTURE = 294;
}
