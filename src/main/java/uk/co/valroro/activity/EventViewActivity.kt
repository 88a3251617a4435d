/*
 * Shows one event's details, taking either a parcelled Event from the launching intent or only an
 * event id that the event service is asked to update. The companion builds the bundles carrying
 * those extras plus a direction name. onCreate finds the views and reads the extras, while
 * onResume subscribes to the service's observable. Each response replaces the held event and
 * rebinds every view. The direction decides whether the action buttons appear and which colour the
 * day-of-week badge gets.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.adapter.event.EventButtonListener
import uk.co.valroro.api.service.EventService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.image.PlaceholderType
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.Event
import uk.co.valroro.model.EventDirection
import uk.co.valroro.model.EventResponse
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.LeftIconMode

class EventViewActivity : BaseActionBarActivity() {

    @Inject lateinit var eventService: EventService

    lateinit var gigeventDayOfWeek: TextView
    lateinit var gigeventDayOfMonth: TextView
    lateinit var gigeventMonth: TextView
    lateinit var gigeventName: TextView
    lateinit var gigeventVenue: TextView
    lateinit var gigeventLocation: TextView
    lateinit var gigeventTime: TextView
    lateinit var gigeventYear: TextView
    lateinit var eventDescription: TextView
    lateinit var eventImage: ImageView
    lateinit var buttonLayout: ViewGroup
    lateinit var eventButton1: TextView
    lateinit var eventButton2: TextView
    lateinit var eventButton3: TextView
    lateinit var calendarFrame: View

    private lateinit var event: Event

    /**
     * Stays 0 when an Event is passed directly, and getLong also falls back to 0 when the id extra
     * is absent.
     */
    private var eventId: Long = 0

    /**
     * Keeps FUTURE unless the direction extra parses to another constant.
     */
    private var eventDirection = EventDirection.FUTURE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
        setContentView(R.layout.fragment_event_detail)
        Logger.setup()

        gigeventDayOfWeek = findViewById(R.id.gigevent_dayofweek)
        gigeventDayOfMonth = findViewById(R.id.gigevent_dayofmonth)
        gigeventMonth = findViewById(R.id.gigevent_month)
        gigeventName = findViewById(R.id.gigevent_name)
        gigeventVenue = findViewById(R.id.gigevent_venue)
        gigeventLocation = findViewById(R.id.gigevent_location)
        gigeventTime = findViewById(R.id.gigevent_time)
        gigeventYear = findViewById(R.id.gigevent_year)
        eventDescription = findViewById(R.id.event_description)
        eventImage = findViewById(R.id.event_image)
        buttonLayout = findViewById(R.id.event_button_layout)
        eventButton1 = findViewById(R.id.event_button_1)
        eventButton2 = findViewById(R.id.event_button_2)
        eventButton3 = findViewById(R.id.event_button_3)
        calendarFrame = findViewById(R.id.calendar_frame)

        // A string that names no EventDirection constant makes valueOf throw
        // IllegalArgumentException, which is only logged, so the FUTURE default stays in force.
        try {
            eventDirection = EventDirection.valueOf(intent.extras.getString(EVENT_DIRECTION))
        } catch (e: IllegalArgumentException) {
            Logger.error(e)
        }

        val config = ActionBarConfig.Factory.create(false)
        config.leftIconMode = LeftIconMode.BACK
        actionBarConfig = config

        // A passed Event is bound at once. Otherwise only the id is stored and update is
        // requested, and the views stay empty until the subscription in onResume delivers a
        // response.
        if (intent.extras.containsKey(EVENT)) {
            event = intent.extras.getParcelable(EVENT)
            bindEventToViews()
        } else {
            eventId = intent.extras.getLong(EVENT_ID, 0)
            eventService.update(eventId)
        }
    }


    override fun onResume() {
        super.onResume()

        // Because this runs on every resume, any emitted response overwrites the event, including
        // one that came from the intent, and then rebinds the views.
        subscribe(eventService.asObservable(), Action1<EventResponse> { response ->
            event = response.event
            bindEventToViews()
        })
    }

    /**
     * Needs event to be initialised first, so it is only called after the intent or a service
     * response has set it.
     */
    private fun bindEventToViews() {
        // Fall back to the venue when the title is missing or blank
        gigeventName.text = if (event.title?.trim { it <= ' ' }.isNullOrEmpty()) {
            event.venue
        } else {
            event.title
        }

        gigeventVenue.text = event.venue
        gigeventLocation.text = event.location
        gigeventDayOfWeek.text = event.dayOfWeek
        gigeventDayOfMonth.text = event.dayOfMonth
        gigeventMonth.text = event.month
        gigeventTime.text = event.time
        eventDescription.text = event.description
        gigeventYear.text = event.year

        ImageLoader.loadVersionAtDisplayWidth(event.imageVersions, eventImage, PlaceholderType.PLAIN)

        // PAST hides the whole button row. Every other direction shows it and lets
        // EventButtonListener wire the three buttons with this activity's subscription status
        // manager.
        if (eventDirection == EventDirection.PAST) {
            buttonLayout.visibility = View.GONE
        } else {
            buttonLayout.visibility = View.VISIBLE
            EventButtonListener.bindButtons(event, eventButton1, eventButton2, eventButton3, subscriptionStatusManager, this)
        }

        // Only FUTURE gets the red badge. Any other direction, not just PAST, gets grey, so a
        // third direction would show buttons on a grey badge.
        if (eventDirection == EventDirection.FUTURE) {
            gigeventDayOfWeek.setBackgroundResource(R.color.fixed_color_red_strong)
        } else {
            gigeventDayOfWeek.setBackgroundResource(R.color.fixed_color_grey_7B)
        }
    }

    companion object {

        val EVENT_ID = "eventId"
        val EVENT = "event"

        val EVENT_DIRECTION = "eventDirection"

        /**
         * The direction should be an EventDirection constant name, because onCreate parses it with
         * valueOf.
         */
        fun bundleForEventId(eventId: Long, direction: String): Bundle {
            val bundle = Bundle()
            bundle.putLong(EVENT_ID, eventId)
            bundle.putString(EVENT_DIRECTION, direction)
            return bundle
        }

        fun bundleForEvent(event: Event, direction: String): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(EVENT, event)
            bundle.putString(EVENT_DIRECTION, direction)
            return bundle
        }
    }
}
