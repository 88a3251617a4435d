/*
 * A mutable description of an action bar, built through the Factory helpers. It holds a nullable
 * title read through title(), a left icon that is MENU unless set, an overlay flag, and at most
 * one follow action.
 */
package uk.co.valroro.ui.base

/**
 * How a screen's action bar looks: title, left icon, whether it lies over the content, and its
 * follow action.
 */
class ActionBarConfig(
        var title: String? = null,
        var leftIconMode: LeftIconMode = LeftIconMode.MENU,
        var overlay: Boolean = false
) {
    var action: FollowAction? = null
        private set

    /**
     * Callers get an empty string instead of null.
     */
    fun title(): String = title ?: ""

    /**
     * Replaces any earlier action and returns this, so it can be chained onto a factory call.
     */
    fun addAction(action: FollowAction): ActionBarConfig {
        this.action = action
        return this
    }

    companion object Factory {
        /** The default bar; overlay lays it over full-bleed content. */
        fun create(overlay: Boolean) = ActionBarConfig(overlay = overlay)

        /**
         * useCloseButton picks BACK over MENU; createForGroup makes the same choice based on
         * showsGroupInfo.
         */
        fun withTitle(title: String, useCloseButton: Boolean = false) =
                ActionBarConfig(title, if (useCloseButton) LeftIconMode.BACK else LeftIconMode.MENU)

        fun titled(title: String) = ActionBarConfig(title, LeftIconMode.BACK)

        fun forLeftIconMode(mode: LeftIconMode) = ActionBarConfig(leftIconMode = mode)

        /**
         * musicPlayer and immersive build the same bar: a back icon, overlaid, with no title.
         */
        fun musicPlayer() = ActionBarConfig(leftIconMode = LeftIconMode.BACK, overlay = true)

        fun immersive() = ActionBarConfig(leftIconMode = LeftIconMode.BACK, overlay = true)

        fun createForHashtag(hashtag: String?) = ActionBarConfig(hashtag, LeftIconMode.BACK)

        fun createForGroup(name: String, showsGroupInfo: Boolean) =
                ActionBarConfig(name, if (showsGroupInfo) LeftIconMode.BACK else LeftIconMode.MENU)
    }
}
