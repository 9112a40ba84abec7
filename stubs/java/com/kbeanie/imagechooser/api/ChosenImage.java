package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image-chooser library's ChosenImage: the paths of the copied original image
 * and of its small JPEG thumbnail.
 */
public class ChosenImage {

	private final String mFilePathOriginal;
	private final String mFileThumbnail;

	public ChosenImage(String filePathOriginal, String fileThumbnail) {
		mFilePathOriginal = filePathOriginal;
		mFileThumbnail = fileThumbnail;
	}

	public String getFilePathOriginal() {
		return mFilePathOriginal;
	}

	public String getFileThumbnail() {
		return mFileThumbnail;
	}
}
