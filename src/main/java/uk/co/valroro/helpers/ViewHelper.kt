package uk.co.valroro.helpers

/** Helper of the bindable list rows (they hold one each). */
class ViewHelper
