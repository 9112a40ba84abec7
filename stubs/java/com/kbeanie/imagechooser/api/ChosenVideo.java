package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image-chooser library's ChosenVideo: the app only names it as a callback
 * parameter; videos are never chosen.
 */
public class ChosenVideo {
}
