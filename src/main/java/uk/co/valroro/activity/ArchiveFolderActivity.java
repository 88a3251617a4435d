/*
 * Shows one archive folder. It reads a folder id or tag from the launch intent and asks the folder
 * or tagged-folder service for the folder item. When that item arrives, it sets up the header
 * (grid columns, description, secondary image, title, filter bar) and then loads the folder's
 * contents through whichever service currentService picks. Contents, owned products and folder
 * results arrive as Rx subscriptions that are opened in onResume and released in onPause and
 * before each rebind. Document taps ask for storage permissions first; the download starts only in
 * the permission callback, using the item that openItem saved.
 */
package uk.co.valroro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.valroro.activity.startup.PurchaseActivity;
import uk.co.valroro.adapter.ArchiveAdapter;
import uk.co.valroro.api.OwnedProducts;
import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.api.service.ArchiveAllContentService;
import uk.co.valroro.api.service.ArchiveFolderService;
import uk.co.valroro.api.service.ArchiveFoldersService;
import uk.co.valroro.api.service.ArchiveItemsService;
import uk.co.valroro.api.service.ArchiveTaggedFolderService;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.OwnedProductsService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.FacebookEventLogger;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.dialog.BuyArchiveDialogFragment;
import uk.co.valroro.dialog.BuyDialogListener;
import uk.co.valroro.dialog.PremiumDialogs;
import uk.co.valroro.dialog.PurchaseDialog;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.helpers.FileDownloader;
import uk.co.valroro.helpers.FileUrlTask;
import uk.co.valroro.helpers.NavigationHandler;
import uk.co.valroro.helpers.PermissionHelper;
import uk.co.valroro.helpers.ResourceHelper;
import uk.co.valroro.helpers.UrlChecker;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.image.PlaceholderType;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItemType;
import uk.co.valroro.model.ArchiveItems;
import uk.co.valroro.model.SubscriberOnly;
import uk.co.valroro.subscription.IabSubscription;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.ListDividerDecoration;
import uk.co.valroro.ui.base.ActionBarConfig;
import uk.co.valroro.ui.base.ActivityRequestCode;
import uk.co.valroro.ui.base.BaseRecyclerActivity;
import uk.co.valroro.ui.base.LeftIconMode;

public class ArchiveFolderActivity extends BaseRecyclerActivity {

    /**
     * Intent extra keys. createArguments fills the id, tag and icon mode; ALL_CONTENT is read as a
     * boolean in onCreate and is false when absent.
     */
    public static String ARCHIVE_TAG_KEY = "ARG_ARCHIVE_TAG";
    public static String ARCHIVE_FOLDER_ID_KEY = "ARG_ARCHIVE_FOLDER_ID";
    public static String ALL_CONTENT = "ALL_CONTENT";
    public static String LEFT_ICON_MODE_KEY = "LEFT_ICON_MODE";

    /**
     * Created on the thread that builds the activity; onActivityResult uses it to post
     * subscription event logging to run later on that thread.
     */
    private Handler handler = new Handler();
    private ArchiveAdapter adapter = new ArchiveAdapter();


    private String archiveTag;
    /**
     * Holds -1 when the extra is absent, and onCreate then loads the folder by archiveTag instead.
     */
    private long archiveFolderId;
    /**
     * Stays null until a folder service emits; while it is null currentService returns null, so
     * refresh and the contents subscription do nothing.
     */
    private ArchiveItem folderItem;
    private boolean showAllContent;
    private LeftIconMode iconMode;
    private UrlChecker urlChecker;

    @BindView(R.id.filters_layout) LinearLayout filtersLayout;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.appbar) AppBarLayout appbar;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.archive_filter_all) TextView allFilter;
    @BindView(R.id.archive_filter_photo) TextView photoFilter;
    @BindView(R.id.archive_filter_video) TextView videoFilter;
    @BindView(R.id.archive_filter_live) TextView liveFilter;
    @BindView(R.id.secondary_image) ImageView secondaryImage;

    @BindView(R.id.title) TextView title;

    /**
     * A null value means all types, both for the local filtering in updateUi and for the asset
     * type sent in the request.
     */
    private ArchiveItemType filterType;
    private TextView selectedFilter;

    protected OwnedProductsService ownedProductsService;
    protected ArchiveFoldersService foldersService;
    protected ArchiveAllContentService allContentService;
    ApiHelper navigator;
    protected ArchiveItemsService itemsService;
    protected ArchiveFolderService folderService;
    protected ArchiveFoldersService nestedFoldersService;
    protected ArchiveTaggedFolderService taggedFolderService;
    ResourceHelper resourceHelper;
    PurserApi purserApi;
    SubscriptionStatusManager subscriptionManager;

    /**
     * Collects every subscription opened through subscribeTo so that unsubscribeAll can release
     * them together.
     */
    protected List<Subscription> subscriptions = new ArrayList<>();

    static {
        // Runs once when the class loads, so AppCompat can use vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * iconMode must not be null because name() is called on it; onCreate turns the string back
     * with LeftIconMode.valueOf, so an intent without this key fails there.
     */
    public static Bundle createArguments(String archiveFolderTag, long archiveFolderId, LeftIconMode iconMode) {
        Bundle bundle = new Bundle();
        bundle.putLong(ArchiveFolderActivity.ARCHIVE_FOLDER_ID_KEY, archiveFolderId);
        bundle.putString(ArchiveFolderActivity.ARCHIVE_TAG_KEY, archiveFolderTag);
        bundle.putString(ArchiveFolderActivity.LEFT_ICON_MODE_KEY, iconMode.name());
        return bundle;
    }

    @Override
    public void setupActionBar() {
        setActionBarConfig(ActionBarConfig.Factory.forLeftIconMode(iconMode));
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeToData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unsubscribeAll();
    }

    /**
     * The contents and error observables are subscribed only once a folder item is known; owned
     * products and both folder services are always subscribed. Called from onResume, and from
     * bindFolderHeader after unsubscribeAll, so the contents subscription is added once the folder
     * has loaded.
     */
    private void subscribeToData() {
        if (currentService() != null) {
            subscribeTo(currentService().asObservable(), new Action1() {
                @Override
                public void call(Object data) {
                    updateUi((ArchiveItems) data);
                }

                public void updateUi(ArchiveItems items) {
                    // Filtering also happens on the client: with filterType VIDEO, only the video
                    // entries of the emitted items reach the adapter.
                    ArchiveItems filteredItems = filterType != null ? items.getOfType(filterType) : items;
                    adapter.setItems(filteredItems.getList());
                }
            });
            subscribeTo(currentService().errorObservable(), new Action1() {
                @Override
                public void call(Object data) {
                    Toast.makeText(ArchiveFolderActivity.this, R.string.error_generic, Toast.LENGTH_SHORT).show();
                }
            });
        }

        subscribeTo(ownedProductsService.asObservable(), new Action1<OwnedProducts>() {
            @Override
            public void call(OwnedProducts products) {
                updateProducts(products);
            }

            public void updateProducts(OwnedProducts products) {
                adapter.setOwnedProducts(products);
            }
        });

        subscribeTo(taggedFolderService.asObservable(), new Action1() {
            @Override
            public void call(Object data) {
                showFolder((ArchiveItem) data);
            }

            public void showFolder(ArchiveItem item) {
                // The identity check stops a repeat of the same object from rebinding the header,
                // which would unsubscribe, resubscribe and request the contents again.
                if (item == folderItem) return;
                folderItem = item;
                bindFolderHeader();
            }
        });

        subscribeTo(folderService.asObservable(), new Action1() {
            @Override
            public void call(Object data) {
                showFolder((ArchiveItem) data);
            }

            public void showFolder(ArchiveItem item) {
                if (item == folderItem) return;
                folderItem = item;
                bindFolderHeader();
            }
        });
    }

    protected <T> void subscribeTo(rx.Observable<T> observable, Action1<T> action) {
        subscriptions.add(observable.subscribe(action));
    }

    /**
     * Releases the base class subscriptions as well, then clears this list so the same
     * subscriptions are not unsubscribed again on the next call.
     */
    public void unsubscribeAll() {
        super.unsubscribeAll();
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscipleApplication.getComponent().inject(this);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        urlChecker = new UrlChecker(this);
        // Expects the intent to carry extras; getExtras is dereferenced without a check.
        archiveFolderId = extras.getLong(ARCHIVE_FOLDER_ID_KEY, -1L);
        archiveTag = extras.getString(ARCHIVE_TAG_KEY);
        showAllContent = extras.getBoolean(ALL_CONTENT, false);
        // valueOf throws if the extra is missing or is not a constant name, so every launch must
        // supply it.
        iconMode = LeftIconMode.valueOf(extras.getString(LEFT_ICON_MODE_KEY));

        adapter.setOnItemClickListener(new ArchiveAdapter.OnArchiveItemClickListener() {
            @Override
            public void onItemClick(int position, ArchiveItem archiveItem, List<ArchiveItem> list, OwnedProducts products) {
                // Items with a product name are gated by ownership and show the purchase dialog
                // until owned. Other items must pass canAccess. Folders then go to openLink,
                // except that subscriber-only folders show the subscribe dialog to
                // non-subscribers.
                if (!TextUtils.isEmpty(archiveItem.getProductName())) {
                    if (!products.canUse(archiveItem)) {
                        showPurchaseDialog(archiveItem);
                    } else {
                        openItem(archiveItem, list, products);
                    }
                } else if (canAccess((SubscriberOnly) archiveItem)) {
                    if (archiveItem.isFolder()) {
                        if (subscriptionManager.isSubscribed()) {
                            openLink(archiveItem);
                        } else {
                            if (archiveItem.isSubscriberOnly()) {
                                PremiumDialogs.showSubscribeDialog(ArchiveFolderActivity.this, ArchiveFolderActivity.super.subscriptionManager);
                            } else {
                                openLink(archiveItem);
                            }
                        }
                    } else {
                        openItem(archiveItem, list, products);
                    }
                }
            }
        });
        getRecyclerView().setAdapter(adapter);

        // The filter bar stays hidden until bindFolderHeader decides from the folder's view type
        // whether it applies.
        filtersLayout.setVisibility(View.GONE);

        allFilter.setOnClickListener(new FilterClickListener(allFilter, null));
        photoFilter.setOnClickListener(new FilterClickListener(photoFilter, ArchiveItemType.IMAGE));
        videoFilter.setOnClickListener(new FilterClickListener(videoFilter, ArchiveItemType.VIDEO));
        liveFilter.setOnClickListener(new FilterClickListener(liveFilter, ArchiveItemType.LIVE_STREAM));

        // Highlights "all" at start so the UI matches the null filterType.
        selectFilter(allFilter);

        // Hides the title while the toolbar is expanded, where the header shows it instead, and
        // shows it in black when collapsed.
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

        ownedProductsService.update();
        // A folder id of zero or more loads by id; only the -1 default falls back to loading by
        // tag. Either service's result reaches bindFolderHeader through the subscriptions in
        // subscribeToData.
        if (archiveFolderId > -1) {
            folderService.update(archiveFolderId);
        } else {
            taggedFolderService.update(archiveTag);
        }
    }

    /**
     * Applies the loaded folder's layout to the list and header, then swaps subscriptions and
     * reloads, because currentService depends on folderItem and may now return a different
     * service, or one instead of null.
     */
    private void bindFolderHeader() {
        if (folderItem == null) {
            return;
        }

        // Later checks override earlier ones: a folder starts at 2 columns and a plain item at 4,
        // while list and article-list views always end at 1.
        int column = folderItem.isFolder() ? 2 : 4;
        column = folderItem.isListView() ? 1 : column;
        column = folderItem.isArticleListView() ? 1 : column;
        ((GridLayoutManager) getRecyclerView().getLayoutManager()).setSpanCount(column);
        adapter.setViewType(folderItem.getViewType());

        if (folderItem.isArticleListView()) {
            getRecyclerView().addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, android.R.attr.listDivider, false));
        }
        description.setText(folderItem.getDescription());
        if (TextUtils.isEmpty(folderItem.getDescription())) {
            description.setVisibility(View.GONE);
        }
        if (folderItem.getSecondaryImage() != null) {
            // The loaded image's layout height is capped at this dimension, so a tall secondary
            // image cannot push the list far down.
            int maxHeight = (int) getResources().getDimension(R.dimen.archive_folder_header_image_height_limit);
            ImageLoader.loadVersionAtDisplayWidth(folderItem.getMeta().getSecondaryImage().getVersions(), secondaryImage, PlaceholderType.PLAIN);
            if (secondaryImage.getLayoutParams().height > maxHeight) {
                secondaryImage.getLayoutParams().height = maxHeight;
            }
        }
        title.setText(folderItem.getName());

        // Filters only make sense for grid folders without nested folders; list views and
        // folder-of-folders views hide them.
        if (folderItem.isListView() || folderItem.isArticleListView() || folderItem.hasNestedFolders()) {
            filtersLayout.setVisibility(View.GONE);
        } else {
            filtersLayout.setVisibility(View.VISIBLE);
        }

        unsubscribeAll();
        subscribeToData();

        refresh();
    }

    /**
     * Resets paging to the first page, then requests with the folder id, the server asset type of
     * the filter, a nested-folders flag and the tag. Any field can be null when its source is
     * unset.
     */
    @Override
    public void refresh() {
        if(currentService() == null) {
            return;
        }
        currentService().firstPage();
        currentService().refresh(new ArchiveRequest(folderItem == null ? null : folderItem.getId(),
                filterType != null ? filterType.getServerAssetType() : null,
                folderItem != null && folderItem.hasNestedFolders(), archiveTag));
    }

    /**
     * The order of checks matters: showAllContent wins over nested folders, which win over the
     * items service. A folder item that is none of folder, list or article list gets no service,
     * so nothing loads.
     */
    protected BaseService currentService() {
        if (folderItem == null) {
            return null;
        } else if (showAllContent) {
            return allContentService;
        } else if (folderItem.hasNestedFolders()) {
            return nestedFoldersService;
        } else if (folderItem.isFolder() || folderItem.isListView() || folderItem.isArticleListView()) {
            return itemsService;
        } else {
            return null;
        }
    }

    /**
     * Restores the bordered style and unselected colour on the previous filter before marking the
     * new one, so only one filter looks selected.
     */
    protected void selectFilter(TextView filter) {
        if (selectedFilter != null) {
            selectedFilter.setBackgroundResource(R.drawable.wall_filter_button_border);
            selectedFilter.setTextColor(getResources().getColor(R.color.ref_filter_text_unselected_color));
        }

        filter.setBackgroundResource(R.drawable.wall_filter_button_solid);
        filter.setTextColor(getResources().getColor(R.color.ref_filter_text_selected_color));

        selectedFilter = filter;
    }

    /**
     * Remembered by openItem so that downloadPdf can find the document after the asynchronous
     * permission callback.
     */
    private ArchiveItem selectedItem;

    public void openItem(ArchiveItem item, List<ArchiveItem> list, OwnedProducts products) {
        // indexOf gives -1 if the item is not in the list; only the image and video case uses the
        // position.
        int position = list.indexOf(item);
        ArchiveItemType itemType = item.getArchiveItemType();
        this.selectedItem = item;
        switch (itemType) {
            case IMAGE:
            case VIDEO:
                navigationHandler.showMediaViewerActivity(list, products, position);
                break;
            case AUDIO:
                navigationHandler.startMusicPlayerActivity(folderItem, selectedItem, false);
                break;
            case ARTICLE:
                navigationHandler.startArticleActivity(selectedItem.getFile().getId(), true, selectedItem.getTitle());
                break;
            case DOCUMENT:
                List<String> p = new ArrayList<>();
                p.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                p.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                // Nothing opens here; the download resumes in onRequestPermissionsResult, when
                // this request code comes back fully granted.
                new PermissionHelper().requestPermissions(this, p, ActivityRequestCode.ACCESS_PDF_REQUEST);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Paths starting with "/" open as internal app links. Other URLs go first to urlChecker, and
     * if it does not handle them, to an in-app web view or the system browser depending on the
     * linksAppearnative flag. An item with no Android link URL opens as a nested folder with a
     * back icon.
     */
    private void openLink(ArchiveItem item) {
        String externalUrl = item.getMeta().getAndroidLinkUrl();
        if (externalUrl != null) {
            if (externalUrl.startsWith("/")) {
                navigator.openInternalLink(this, item.getMeta().getAndroidLinkUrl(), false);
                return;
            } else if (urlChecker.tryOpen(externalUrl)) {
                return;
            }
            boolean linksAppearnative = item.getMeta().getLinksAppearnative();
            if (linksAppearnative) {
                // Inside this branch the flag is true, so the second boolean passed is false, the
                // appear-native argument is true and the argument after it is false.
                new NavigationHandler(this).startWebViewActivity(item.getMeta().getAndroidLinkUrl(),
                        !item.getMeta().getLinksAppearnative(), false, item.getMeta().getLinksShareable(), linksAppearnative, !linksAppearnative, "");
            } else {
                new NavigationHandler(this).startAndroidBrowser(item.getMeta().getAndroidLinkUrl());
            }
        } else {
            navigationHandler.startArchiveFolderActivity(archiveTag, item.getId(), LeftIconMode.BACK);
        }
    }
    /**
     * After a purchase completes, the contents are reloaded so that the adapter can show the newly
     * owned item as usable.
     */
    private void showPurchaseDialog(ArchiveItem item) {
        BuyArchiveDialogFragment purchaseDialog = BuyArchiveDialogFragment.Companion.create(item);
        purchaseDialog.show(getSupportFragmentManager(), PurchaseDialog.Companion.getFragmentTag());
        purchaseDialog.setListener(new BuyDialogListener() {
            @Override
            public void onPurchaseComplete() {
                refresh();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Any successful result flagged as a content purchase reloads the contents, whatever
            // request started it.
            if (data != null && data.getBooleanExtra(PurchaseActivity.EXTRA_CONTENT_PURCHASED, false)) {
                refresh();
            }

            // Keeps only the low 16 bits so results routed through fragments, whose request codes
            // carry extra upper bits, still match the enum ordinals; for example 0x10003 becomes
            // 3.
            int rq = requestCode & 0xffff;
            if (rq == ActivityRequestCode.BUY_STICKER_REQUEST_CODE.ordinal()) {
                String s = data.getStringExtra("INAPP_PURCHASE_DATA");
                PurchaseDialog purchase = (PurchaseDialog) getSupportFragmentManager().findFragmentByTag(PurchaseDialog.Companion.getFragmentTag());
                purchase.handlePurchaseData(s);
            } else if (rq == ActivityRequestCode.SUBSCRIPTION_PAGE_REQUEST.ordinal()){
                // Posted to the handler rather than run inline; it logs a subscription event with
                // the first subscription from the latest configuration, only when that list is
                // non-empty.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<IabSubscription> subscriptions = ArchiveFolderActivity.super.subscriptionManager.getSubscriptions(configurationService.getLatestConfiguration());
                        if(subscriptions != null && subscriptions.size() > 0) {
                            FacebookEventLogger eventLogger = new FacebookEventLogger();

                            IabSubscription subscription = subscriptions.get(0);
                            if(subscription != null) {
                                eventLogger.setSubscription(subscription);
                            }

                            eventLogger.setEvent(FacebookEventLogger.SUBSCRIPTION_EVENT);
                            eventLogger.log();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Granted only if every result is granted. An empty result array, a cancelled request,
        // counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            Logger.log("Permissions enabled...");
            new PermissionHelper().handleResult(null, this, requestCode, permissions, grantResults);

            // Shared permission handling runs first; only the document request code then goes on
            // to the download that openItem began.
            if (requestCode == ActivityRequestCode.ACCESS_PDF_REQUEST.ordinal()) {
                Logger.log("Handle document permissions...");
                downloadPdf();
            }
        } else {
            // The explanation toast appears only when the system reports that a rationale should
            // be shown for either storage permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, R.string.pdf_permission_request_explanation, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing without a saved item. The file URL is resolved asynchronously, and the download
     * uses the item name with ".pdf" appended; a null resolved URL skips the download.
     */
    public void downloadPdf() {
        if (selectedItem != null) {
            new FileUrlTask(this, selectedItem.getFileUrl()) {
                @Override
                protected void onPostExecute(String result) {
                    if (result != null) {
                        new FileDownloader(ArchiveFolderActivity.this)
                                .download(result, selectedItem.getName().concat(".pdf"));
                    }
                }
            }.execute();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_archive_items;
    }

    /**
     * Each filter button gets its own instance that carries the button and the item type it stands
     * for; the "all" button carries null.
     */
    class FilterClickListener implements View.OnClickListener {
        private TextView filterView;
        private ArchiveItemType filterType;

        public FilterClickListener(TextView filterView, ArchiveItemType filterType) {
            this.filterView = filterView;
            this.filterType = filterType;
        }

        @Override
        public void onClick(View v) {
            // Qualified because the listener's own field has the same name; this sets the
            // activity's filter, so the refresh that follows requests the chosen asset type.
            ArchiveFolderActivity.this.filterType = filterType;
            refresh();
            selectFilter(filterView);
        }
    }
}
