package uk.co.valroro.ui.common

import uk.co.valroro.ui.base.ActionBarConfig

/** Action bar settings of the wall and web screens, held as an ActionBarConfig. */
class ActionBarSettings(val config: ActionBarConfig) {

    companion object Factory {
        fun create(overlay: Boolean) = ActionBarSettings(ActionBarConfig.create(overlay))

        fun defaultSettings() = create(false)
    }
}
