/*
 * Checks that paid archive items and sticker packs unlock only when the server confirms the
 * purchase. A store purchase is simulated by handing the screen the purchase data directly. The
 * server verifies only tokens found in the purchases list the test fills. A token without a record
 * stays unverified, and one with a record unlocks the product.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static uk.co.valroro.activity.MediaScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Collections;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.valroro.api.service.OwnedProductsService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.dialog.PurchaseDialog;
import uk.co.valroro.dialog.StickerPackDetailsDialog;
import uk.co.valroro.fragment.StickerPackFragment;
import uk.co.valroro.model.Sticker;
import uk.co.valroro.model.StickerPack;
import uk.co.valroro.stubserver.ApiServer;
import uk.co.valroro.ui.base.ActivityRequestCode;
import uk.co.valroro.ui.base.LeftIconMode;

@RunWith(RobolectricTestRunner.class)
public class ArchivePurchaseTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        // Product 'pack' is sold under the sku pack.monthly, and the one item in Clips requires
        // that product.
        server = serve("{productSubscriptions:[{productName:'pack',sku:'pack.monthly'}],archiveItems:["
                + "{id:2,archiveItemType:'FOLDER',name:'Clips',viewType:'GRID',meta:{}},"
                + "{id:14,folderId:2,archiveItemType:'IMAGE',name:'Pack',productName:'pack',file:{id:14}}]}");
    }

    @After
    public void stop() {
        server.stop();
    }

    private View buyDialog(ArchiveFolderActivity a) {
        // PurchaseDialog.TAG finds the buy dialog that tapping the locked item opened.
        return a.getSupportFragmentManager().findFragmentByTag(PurchaseDialog.TAG).getView();
    }

    /** The store's purchase data reaches the screen as the result of the buy flow. */
    private void storeReturns(ArchiveFolderActivity a, String token) throws Exception {
        // Only the purchaseToken field is filled; e.g. token t1 gives {"purchaseToken":"t1"}.
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"purchaseToken\":\"" + token + "\"}");
        // Calls onActivityResult directly with the buy request code's ordinal and RESULT_OK, as if
        // the store flow had returned.
        a.onActivityResult(ActivityRequestCode.BUY_STICKER_REQUEST_CODE.ordinal(), Activity.RESULT_OK, data);
        // A plain 300 ms sleep gives the asynchronous verification time to run before the next
        // check.
        Thread.sleep(300);
    }

    @Test
    public void onlyAVerifiedPurchaseUnlocksTheItem() throws Exception {
        ArchiveFolderActivity a = launch(ArchiveFolderActivity.class, ArchiveFolderActivity.createArguments(null, 2, LeftIconMode.BACK));
        RecyclerView list = a.getRecyclerView();
        await(() -> list.getAdapter().getItemCount() == 1);
        // The locked item starts no screen; it opens the buy dialog, titled with the sku once
        // products load.
        assertNull(tap(a, list, 0));
        await(() -> "pack.monthly".equals(((TextView) buyDialog(a).findViewById(R.id.iap_title)).getText().toString()));
        buyDialog(a).findViewById(R.id.iap_buy_button).performClick();
        storeReturns(a, "forged");
        // A token the server has no record of leaves the item locked.
        assertNull(tap(a, list, 0));

        // Added straight to the store's list; a record for product pack with token t1 now exists,
        // so the same flow with t1 can be verified.
        server.store.all("purchases").add(new JsonParser().parse("{userId:1,productName:'pack',purchaseToken:'t1'}"));
        storeReturns(a, "t1");
        // The lock icon on row 0 disappears once the purchase is verified, and the tap then opens
        // the image.
        await(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.archive_item_lock).getVisibility() == View.GONE);
        assertEquals("MediaViewActivity", screen(tap(a, list, 0)));
    }

    @Test
    public void stickerPackDialogShowsTheStoreProductAndAVerifiedPurchaseOwnsIt() throws Exception {
        ArchiveFolderActivity a = launch(ArchiveFolderActivity.class, ArchiveFolderActivity.createArguments(null, 2, LeftIconMode.BACK));
        StickerPack pack = new StickerPack(5, "Smiles", "pack", new StickerPack.Thumbnail(null), Collections.singletonList(new Sticker(7, null)));
        // commitNow adds the fragment synchronously, so its grid view exists on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, StickerPackFragment.Companion.newInstance(pack), "pack").commitNow();
        GridView grid = (GridView) a.getSupportFragmentManager().findFragmentByTag("pack").getView();
        // The first sticker's cell is taken straight from the adapter; clicking it opens the
        // pack's details dialog, tagged by its class name.
        grid.getAdapter().getView(0, null, grid).performClick();
        await(() -> a.getSupportFragmentManager().findFragmentByTag(StickerPackDetailsDialog.class.getName()) != null);
        StickerPackDetailsDialog dialog = (StickerPackDetailsDialog) a.getSupportFragmentManager().findFragmentByTag(StickerPackDetailsDialog.class.getName());
        await(() -> ((TextView) dialog.getView().findViewById(R.id.title_text)).getText().toString().equals("pack.monthly"));
        dialog.getView().findViewById(R.id.sticker_pack_buy_button).performClick();
        // Pressing buy alone leaves the purchases list empty.
        assertEquals(0, server.store.all("purchases").size());

        server.store.all("purchases").add(new JsonParser().parse("{userId:1,productName:'pack',purchaseToken:'t2'}"));
        // completePurchase receives the store's purchase data directly. With a matching t2 record,
        // pack appears among the owned products and the dialog closes.
        dialog.completePurchase("{\"purchaseToken\":\"t2\"}");
        OwnedProductsService owned = DiscipleApplication.getComponent().get(OwnedProductsService.class);
        await(() -> owned.getLatest() != null && owned.getLatest().getProductNames().contains("pack"));
        await(() -> a.getSupportFragmentManager().findFragmentByTag(StickerPackDetailsDialog.class.getName()) == null);
    }
}
