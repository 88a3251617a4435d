/*
 * Lists the request codes the screens use; inserting or reordering entries shifts every later
 * code.
 */
package uk.co.valroro.ui.base

/** Request codes for results and permissions; the ordinal is the code. */
enum class ActivityRequestCode {
    GOOGLE_SIGN_IN, CHANGE_AVATAR, JUST_CREATED_NEW_POST, STREAM_REQUEST, BUY_STICKER_REQUEST_CODE,
    SUBSCRIPTION_PAGE_REQUEST, ACCESS_PDF_REQUEST
}
