/* Stand-in for SimpleCropView (com.isseiaoki.simplecropview), not served here: only the members the app calls. */
package com.isseiaoki.simplecropview;

/** Holds the crop modes the app picks from; the cropping is done by ImageCropActivity here. */
public class CropImageView {
    public enum CropMode {
        /** Keep the whole picture. */
        FREE,
        /** The largest centred square. */
        SQUARE
    }
}
