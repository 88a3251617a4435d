package uk.co.valroro.res

import uk.co.valroro.autismplanhub.R

/** View ids of the wall screen's group controls. */
object GroupListener {
    object GroupIds {
        val filterHottest = R.id.filterHottest
        val wall_filter_latest = R.id.wall_filter_latest
        val wall_filter_hottest = R.id.wall_filter_hottest
        val btn_new_post = R.id.btn_new_post
        val requests_label = R.id.requests_label
        val requestsLayout = R.id.requestsLayout
        val btnReviewRequests = R.id.btnReviewRequests
    }
}
