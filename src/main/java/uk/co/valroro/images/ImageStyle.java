package uk.co.valroro.images;

/** How a loaded image is shown; the same styles as image.PlaceholderType. */
public enum ImageStyle {
    PLAIN
}
