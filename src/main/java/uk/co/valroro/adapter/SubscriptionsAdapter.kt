/*
 * Lists IabSubscription items as plain Buttons titled with each item's title. A tap asks the
 * SubscriptionManager to buy that item and passes it the listener given at construction.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Button
import uk.co.valroro.subscription.IabSubscription
import uk.co.valroro.subscription.SubscriptionManager

/** The store subscriptions on the paywall, one buy button each. */
class SubscriptionsAdapter(owner: Any?, private val listener: SubscriptionManager.PurchaseCompleteListener,
                           private val manager: SubscriptionManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<IabSubscription> = emptyList()

    /**
     * The whole list is swapped and every row redrawn; an empty list shows nothing.
     */
    fun replaceItems(items: List<IabSubscription>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(Button(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as Button).text = item.title
        holder.itemView.setOnClickListener { manager.purchase(item, listener) }
    }

    override fun getItemCount() = items.size
}
