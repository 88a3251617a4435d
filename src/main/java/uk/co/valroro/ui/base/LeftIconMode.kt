package uk.co.valroro.ui.base

/** The action bar's left icon: the drawer menu, or back. */
enum class LeftIconMode { MENU, BACK }
