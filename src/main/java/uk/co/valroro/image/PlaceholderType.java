/*
 * Each placeholder kind supplies its own drawable resource: broken-image for PLAIN, the default
 * avatar for ROUNDED_AVATAR.
 */
package uk.co.valroro.image;

import uk.co.valroro.autismplanhub.R;

public enum PlaceholderType {
  PLAIN {
    @Override
    public int getPlaceholderRes() {
      return R.drawable.broken_image;
    }
  },
  ROUNDED_AVATAR {
    @Override
    public int getPlaceholderRes() {
      return R.drawable.icon_user_avatar_default;
    }
  };

  public abstract int getPlaceholderRes();
}
