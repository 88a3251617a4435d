package uk.co.valroro.ui.profile

import android.content.Context
import uk.co.valroro.ui.footer.FooterView

/** A profile header, shown above a wall of posts. */
abstract class BaseProfileView(context: Context) : FooterView(context)
