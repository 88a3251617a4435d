/*
 * Exercises the archive folder screen against a server holding one folder tree. A root folder
 * tagged media has two subfolders, one shared and one for subscribers only; the shared one holds
 * four items of different types. Tests start screens and tap rows through the MediaScreens
 * helpers. They then check which screen, dialog, toast or download each tap produces.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.valroro.activity.MediaScreens.*;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.stubserver.ApiServer;
import uk.co.valroro.ui.base.LeftIconMode;

@RunWith(RobolectricTestRunner.class)
public class ArchiveFolderActivityTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        // Items point to their folder through folderId. Clips (2) holds an image, an audio clip,
        // an article whose file id is 7, and a document whose fileUrl ends in plan.pdf, the name
        // in the served files entry.
        server = serve("{files:{'plan.pdf':'%PDF'},archiveItems:["
                + "{id:1,archiveItemType:'FOLDER',name:'Media',tag:'media',nestedFolders:true,meta:{}},"
                + "{id:2,folderId:1,archiveItemType:'FOLDER',name:'Clips',viewType:'GRID',description:'Shared clips',meta:{}},"
                + "{id:3,folderId:1,archiveItemType:'FOLDER',name:'Members',subscriberOnly:true,meta:{}},"
                + "{id:10,folderId:2,archiveItemType:'IMAGE',name:'Pic',file:{id:10}},"
                + "{id:11,folderId:2,archiveItemType:'AUDIO',name:'Song',fileUrl:'/media/s.mp3',meta:{}},"
                + "{id:12,folderId:2,archiveItemType:'ARTICLE',name:'Read',file:{id:7}},"
                + "{id:13,folderId:2,archiveItemType:'DOCUMENT',name:'Plan',fileUrl:'/media/plan.pdf'}]}");
    }

    @After
    public void stop() {
        server.stop();
    }

    private ArchiveFolderActivity clips() throws Exception {
        ArchiveFolderActivity a = launch(ArchiveFolderActivity.class, ArchiveFolderActivity.createArguments("media", 2, LeftIconMode.BACK));
        // Waits for the four items of Clips before the caller taps rows.
        await(() -> a.getRecyclerView().getAdapter().getItemCount() == 4);
        return a;
    }

    @Test
    public void folderOpensItemsByType() throws Exception {
        // Id -1 with the media tag opens the root, which lists the two subfolders: Clips at row 0,
        // Members at row 1.
        ArchiveFolderActivity root = launch(ArchiveFolderActivity.class, ArchiveFolderActivity.createArguments("media", -1, LeftIconMode.MENU));
        RecyclerView folders = root.getRecyclerView();
        await(() -> folders.getAdapter().getItemCount() == 2);
        assertEquals("Media", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.filters_layout).getVisibility());
        // Members is subscriber-only, so the tap is expected to start nothing and show an alert
        // instead.
        Intent next = tap(root, folders, 1);
        assertNull(next);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Clips, by contrast, yields the intent that opens the folder screen below.
        next = tap(root, folders, 0);

        ArchiveFolderActivity a = launch(ArchiveFolderActivity.class, next);
        RecyclerView items = a.getRecyclerView();
        await(() -> items.getAdapter().getItemCount() == 4);
        assertEquals("Shared clips", ((TextView) a.findViewById(R.id.description)).getText().toString());
        // The photo filter keeps only the IMAGE item, one of four; the all filter brings all four
        // back.
        a.findViewById(R.id.archive_filter_photo).performClick();
        await(() -> items.getAdapter().getItemCount() == 1);
        a.findViewById(R.id.archive_filter_all).performClick();
        await(() -> items.getAdapter().getItemCount() == 4);
        assertEquals("MediaViewActivity", screen(tap(a, items, 0)));
        assertEquals("MusicPlayerActivity", screen(tap(a, items, 1)));
        // The article row passes the id of its file, 7, not the item id 12.
        assertEquals(7, tap(a, items, 2).getLongExtra("article_id", 0));
    }

    @Test
    public void pdfDownloadsOnlyWithPermission() throws Exception {
        ArchiveFolderActivity a = clips();
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Row 3 is the PDF document; the tap is expected to request a permission, which is
        // answered below.
        tap(a, a.getRecyclerView(), 3);
        // Answers the last request with PERMISSION_DENIED (-1) results, which should leave only
        // the explanation toast and no download.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1});
        assertEquals(a.getString(R.string.pdf_permission_request_explanation), ShadowToast.getTextOfLatestToast());
        // With both storage permissions granted up front, the same tap goes straight to
        // DownloadManager, and exactly one request is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(a, a.getRecyclerView(), 3);
        DownloadManager downloads = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        await(() -> shadowOf(downloads).getRequestCount() == 1);
    }
}
