/*
 * Static helpers that load images into views or callbacks, mostly through Glide, with one GIF path
 * through a Fresco view. Several loaders first fix the view's height with sizeToAspectRatio and
 * then pick the ImageVersion suited to that size. loadUrl is the shared last step, and its
 * placeholder type chooses between a plain load and a circle-cropped avatar. One circle-cropped
 * avatar can be held in static fields, and loadAvatar reuses it for a matching id.
 */
package uk.co.valroro.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.giphy.LargeFrescoGifDisplayer;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.model.ImageVersion;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.PostImage;
import uk.co.valroro.model.PostVideo;
import uk.co.valroro.model.Size;
import uk.co.valroro.model.UserContent;
import uk.co.valroro.ui.BitmapBlur;

public class ImageLoader {

  /**
   * Process-wide avatar cache: cacheAvatar fills both fields and loadAvatar reads them, so each
   * new call replaces the previous avatar.
   */
  private static Bitmap cachedAvatar;
  private static long cachedAvatarId;

  /**
   * Wraps the bitmap as a resource and runs the transform over it at the bitmap's full width and
   * height.
   */
  public static Bitmap cropCircleBitmap(Context context, Bitmap bitmap){
    Resource<Bitmap> bitmapResource = new Resource<Bitmap>() {

      @Override
      public Bitmap get() {
        return getBitmap();
      }

      public Bitmap getBitmap() {
        return bitmap;
      }

      @Override
      public void recycle() {
        // Releasing the wrapper recycles the bitmap, after which the caller's bitmap can no longer
        // be drawn.
        bitmap.recycle();
      }

      @Override
      public int getSize() {
        return 0;
      }
    };
    Transformation<Bitmap> transform = new CropCircleTransformation(context);

    // The transform may return a different resource, so its result replaces the wrapper before the
    // bitmap is taken out.
    bitmapResource = transform.transform(bitmapResource, bitmap.getWidth(), bitmap.getHeight());
    return bitmapResource.get();
  }

  public static void cacheAvatar(Context context, Bitmap bitmap, long id) {
    cachedAvatar = cropCircleBitmap(context, bitmap);
    cachedAvatarId = id;
  }

  /**
   * Loads the image into the view and also reports to the callback. The callback gets the bitmap
   * when Glide delivers a bitmap drawable, null for any other drawable, and onFailure on an
   * exception. The source data is cached on disk.
   */
  public static void loadImage(String url, final ImageView view, final ImageCallback callback) {
    Logger.log(url, view.getHeight(), view.getMaxHeight());
    Glide.with(view.getContext())
      .load(url)
      .dontAnimate()
      .listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
              callback.onFailure();
              return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
              if (resource instanceof GlideBitmapDrawable) {
                GlideBitmapDrawable bitmapResource = (GlideBitmapDrawable) resource;
                callback.onLoaded(bitmapResource.getBitmap());
              } else {
                callback.onLoaded(null);
              }
              // The view keeps the request, which holds the resource while it is shown.
              return false;
            }
          }
      )
      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
      .into(view);
  }

  public static void loadBitmap(Context context, String url, final ImageCallback callback) {
    Glide.with(context)
      .load(url)
      .asBitmap()
      .into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
          callback.onLoaded(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
          super.onLoadFailed(e, errorDrawable);
          callback.onFailure();
        }
      });
  }

  public static void loadBitmapSized(Context context, String url, Size size, final ImageCallback callback) {
    Glide.with(context)
      .load(url)
      .asBitmap()
      .into(new SimpleTarget<Bitmap>(size.getWidth(), size.getHeight()) {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
          callback.onLoaded(resource);
          // Clearing the target straight after the callback lets Glide release the bitmap, so the
          // callback must be finished with it before it returns. loadPostImage does this by
          // blurring the bitmap at once.
          Glide.clear(this);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
          super.onLoadFailed(e, errorDrawable);
          callback.onFailure();
        }
      });
  }

  public static void loadPostImage(Post post, final ImageView view) {
    // The view is sized first, then shows a 32 by 32 low-resolution version blurred with radius 5.
    // A failed load leaves the view blank, because sizing cleared its drawable.
    sizeToAspectRatio(post.getAspectRatio(), view);
    String loFiImageVersion = post.getLoFiImageVersion();
    loadBitmapSized(view.getContext(), loFiImageVersion, new Size(32,32), new ImageCallback() {
      @Override
      public void onLoaded(Bitmap bitmap) {
        view.setImageBitmap(new BitmapBlur().blur(bitmap, 5));
      }

      @Override
      public void onFailure() {

      }
    });
  }

  public static void loadContentImage(UserContent userContent, ImageView view, boolean dontStretch) {
    // Without dontStretch the version is chosen as for a 400-wide view. With it, the value becomes
    // the height returned by sizeToAspectRatio. Half of it is passed on, so 400 asks for a version
    // suited to 200.
    int width = 400;
    if (view != null) {
      if (dontStretch)
        width = sizeToAspectRatio(userContent.getAspectRatio(), view);
      Bitmap localBitmap = userContent.getLocalBitmap();

      // A local bitmap takes precedence, then a video thumbnail, then an image version with its
      // base URL as a fallback. A null view does nothing.
      if (userContent.getLocalBitmap() != null) {
        view.setImageBitmap(localBitmap);
      } else {

        PostVideo video = userContent.getVideo();
        if (video != null) {
          ImageLoader.loadUrl(video.getThumbnailUrl(), view, PlaceholderType.PLAIN);
        } else {
          ImageVersions imageVersions = userContent.getImageVersions();
          if (imageVersions != null) {
            ImageVersion preferredVersion = imageVersions.getPreferredVersion(width / 2);
            if (preferredVersion == null)
              return;
            String url = preferredVersion.getUrl();
            if (url == null)
              url = preferredVersion.getBaseUrl();
            if (url == null)
              return;
            // The image is decoded at three quarters of the version's size, so an 800 by 600
            // version is requested at 600 by 450.
            float scale = 0.75f;
            float scaledWidth = (preferredVersion.getWidth() * scale);
            float scaledHeight = (preferredVersion.getHeight() * scale);
            Glide.with(view.getContext()).load(url).override((int)scaledWidth, (int)scaledHeight).into(view);
          }
        }
      }
    }
  }

  public static void displayGif(SimpleDraweeView view, ImageVersions imageVersions) {
    // sizeToAspectRatio returns the view's new height, and that value picks the version.
    int width = sizeToAspectRatio(imageVersions.getAspectRatio(), view);
    LargeFrescoGifDisplayer displayer = new LargeFrescoGifDisplayer();
    ImageVersion preferredVersion = imageVersions.getPreferredVersion(width);
    if (preferredVersion == null)
      return;
    String baseUrl = preferredVersion.getBaseUrl() == null ? "" : preferredVersion.getBaseUrl();
    displayer.display(view, preferredVersion.getThumbnailUrl(), baseUrl, false);
  }

  /**
   * Fixes the view's height from its width and the aspect ratio, and clears its current image. An
   * unmeasured view is given the display width, and a zero ratio yields a square. For example,
   * width 1080 at ratio 1.5 gives 720, which is set as the minimum, maximum and layout height and
   * is returned. The view must already have layout params.
   */
  public static int sizeToAspectRatio(float aspectRatio, ImageView view) {
    float width = view.getMeasuredWidth();
    if (width == 0.0f)
      width = ImageVersions.getDisplayWidth();
    int height = (int) (aspectRatio != 0.0f ? (int) (width / aspectRatio) : width);
    view.setMinimumHeight(height);
    view.setMaxHeight(height);
    view.getLayoutParams().height = height;
    view.setImageDrawable(null);
    return height;
  }

  public static void loadAvatar(PostImage postImage, ImageView view, long id) {
    // The cached avatar is used only when the id matches and a bitmap was cached. Otherwise the
    // default avatar shows when there are no versions, and the version suited to the measured
    // height is loaded when there are.
    if (!(id == cachedAvatarId && cachedAvatar != null))
      if (postImage == null || postImage.getVersions() == null)
        view.setImageResource(R.drawable.icon_user_avatar_default);
      else
        ImageLoader.loadVersionForMeasuredHeight(postImage.getVersions(), view, PlaceholderType.ROUNDED_AVATAR);
    else
      view.setImageBitmap(cachedAvatar);
  }

  public static void loadVersionAtDisplayWidth(ImageVersions imageVersions, ImageView view, PlaceholderType placeholderType) {
    if (imageVersions == null)
      return;
    ImageVersion imageVersion = imageVersions.getPreferredVersion(view.getContext());
    if (imageVersion == null)
      return;
    // The view is stretched to the display width, and its height is scaled by the version's ratio:
    // a 540 by 300 version on a 1080-wide display gets 1080 / 540 * 300 = 600.
    view.getLayoutParams().width = ImageVersions.getDisplayWidth();
    view.getLayoutParams().height = (int) (((float) ImageVersions.getDisplayWidth() / imageVersion.getWidth()) * imageVersion.getHeight());

    loadUrl(imageVersion.getUrl(), view, placeholderType);
  }

  public static void loadVersionForSize(ImageVersions imageVersions, ImageView view, PlaceholderType placeholderType, int size) {
    if (imageVersions == null)
      return;
    ImageVersion version = imageVersions.getPreferredVersion(size);
    if (version == null)
      return;
    loadUrl(version.getUrl(), view, placeholderType);
  }

  public static void loadVersionForMeasuredHeight(ImageVersions imageVersions, ImageView view, PlaceholderType placeholderType) {
    if (imageVersions == null)
      return;
    // The measured height is 0 until layout, so the choice depends on the view having been laid
    // out.
    ImageVersion version = imageVersions.getPreferredVersion(view.getMeasuredHeight());
    if (version == null)
      return;
    loadUrl(version.getUrl(), view, placeholderType);
  }

  public static void loadThumbnail(ImageVersions imageVersions, ImageView view, PlaceholderType placeholderType) {
    if (imageVersions == null)
      return;
    ImageVersion version = imageVersions.getPreferredVersion(100f);
    if (version == null)
      return;
    loadUrl(version.getThumbnailUrl(), view, placeholderType);
  }

  public static void loadUrl(String url, ImageView view, PlaceholderType placeholderType) {
    Context context = view.getContext();
    // Avatars load through the application context, with a circle crop and the default avatar as
    // placeholder. Every other type loads with no transform and no placeholder.
    if (placeholderType == PlaceholderType.ROUNDED_AVATAR) {
      DrawableTypeRequest<String> request = Glide.with(context.getApplicationContext())
        .load(url);
      request.bitmapTransform(new CropCircleTransformation(context));
      request.placeholder(placeholderType.getPlaceholderRes());
      request.into(view);
    } else {
      Glide.with(view.getContext())
        .load(url)
        .into(view);
    }
  }

}
