// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo:android-image-cropper), which no
// registry serves: only the option enums the app passes to CropImage; there is no cropping view.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /** Shape of the crop window. The output image is always a rectangle. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** How the cropped image is brought to the requested size. */
    public enum RequestSizeOptions {
        NONE,
        SAMPLING,
        RESIZE_INSIDE,
        RESIZE_FIT,
        RESIZE_EXACT
    }
}
