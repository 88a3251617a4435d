/*
 * Runs the search screen for archive items: each query is remembered and passed to the search
 * service, and on resume the activity subscribes to the service's result stream and the
 * owned-products stream, feeding both into one list adapter. Clicks on list items either open the
 * article or offer a purchase dialog, depending on the item and what the user owns. A completed
 * purchase re-runs the last query so the list picks up the new ownership.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.adapter.ArchiveAdapter
import uk.co.valroro.api.OwnedProducts
import uk.co.valroro.api.service.ArchiveSearchService
import uk.co.valroro.api.service.OwnedProductsService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.dialog.BuyArchiveDialogFragment
import uk.co.valroro.dialog.BuyDialogListener
import uk.co.valroro.dialog.PurchaseDialog
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.model.ArchiveItems

class SearchActivityArchive : SearchActivity() {

    /**
     * Injection runs during construction, so both injected services are set before onCreate or
     * onResume reads them.
     */
    init {
        DiscipleApplication.component.inject(this)
    }

    @Inject
    lateinit var archiveSearchService: ArchiveSearchService
    @Inject
    lateinit var ownedProductsService: OwnedProductsService

    private lateinit var noResults: View
    /**
     * Last query given to newQuery; it stays null until the first query, and while null, refresh
     * does nothing.
     */
    private var currentQuery: String? = null

    private val adapter: ArchiveAdapter = ArchiveAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        noResults = findViewById<View>(R.id.no_results)

        adapter.setViewType(ArchiveItem.ViewType.LIST)
        adapter.setOnItemClickListener(object : ArchiveAdapter.OnArchiveItemClickListener  {

            override fun onItemClick(clickedItemPos: Int, archiveItem: ArchiveItem, allItems: MutableList<ArchiveItem>, purchasedProducts: OwnedProducts) {

                // Items sold as a product need to be owned; the rest only need subscriber access
                if (!TextUtils.isEmpty(archiveItem.productName)) {
                    // Product items open only when owned and otherwise offer a purchase; items
                    // without a product name open only if canAccess allows it, and otherwise the
                    // click has no effect.
                    if (!purchasedProducts.canUse(archiveItem)) {
                        showBuyArchiveDialog(archiveItem)
                    } else {
                        showArticle(archiveItem)
                    }
                } else if (canAccess(archiveItem)) {
                    showArticle(archiveItem)
                }
            }


        })

        getRecyclerView()?.setAdapter(adapter)
    }


    private fun showArticle(archiveItem: ArchiveItem) {
        val id = archiveItem.file.id
        val title = archiveItem.title
        // A null title throws here, so each opened item must carry a title.
        navigationHandler.startArticleActivity(id, true, title!!)
    }

    private fun showBuyArchiveDialog(archiveItem: ArchiveItem) {
        val dialog = BuyArchiveDialogFragment.create(archiveItem)
        dialog.show(supportFragmentManager, PurchaseDialog.TAG)
        // The listener is attached after show; on purchase completion refresh repeats the stored
        // query so ownership-dependent items update.
        dialog.listener = (object : BuyDialogListener {
            override fun onPurchaseComplete() {
                refresh()
            }
        })
    }

    override fun queryTextChanged(text: String?): Boolean {
        // Clearing the query hides the no-results view; a null text leaves its visibility
        // unchanged.
        if (text != null && text.isEmpty()) {
            noResults.visibility = View.GONE
        }
        return super.queryTextChanged(text)
    }

    override fun onResume() {
        super.onResume()

        subscribe(archiveSearchService.asObservable(), Action1<ArchiveItems> { items ->
            adapter.setItems(items.list)
            val query = currentQuery
            // Example: zero results for query "x" shows the view, while zero results with a null
            // or empty query keep it hidden.
            noResults.visibility =
                    if (adapter.getItems().isEmpty() && query != null && !query.isEmpty())
                        View.VISIBLE
                    else
                        View.GONE
        })
        subscribe(ownedProductsService.asObservable(), Action1<OwnedProducts> { products ->
            adapter.setOwnedProducts(products)
        })
    }

    override fun refresh() {
        currentQuery?.let { newQuery(it) }
    }

    override fun newQuery(query: String?) {
        currentQuery = query
        archiveSearchService.update(query)
    }


    override fun getLayoutId() = R.layout.activity_search_main
}
