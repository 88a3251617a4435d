package uk.co.valroro.ui.image

/** The injectable image loader; the loading itself is in the static uk.co.valroro.image.ImageLoader. */
class ImageLoader
