package uk.co.valroro.application.tracking

/** App events for reporting; no tracking service is reached. */
class EventTracker
