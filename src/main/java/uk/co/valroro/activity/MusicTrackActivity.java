/*
 * Album screen listing an album's tracks, opened either with a full album item or with only an
 * album id. onCreate injects services, binds views, registers a system download-completion
 * receiver and calls refresh; when only an id was given, the album service fetches the header.
 * onResume subscribes to the track and album streams, which fill the counts, the adapter and the
 * header. Tapping a track opens the player at that position, and a finished download is parsed
 * into an item and added to the download store.
 */
package uk.co.valroro.activity;

import static uk.co.valroro.image.PlaceholderType.PLAIN;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

import rx.functions.Action1;
import uk.co.valroro.adapter.MusicTrackAdapter;
import uk.co.valroro.api.response.MusicAlbumResponse;
import uk.co.valroro.api.service.MusicAlbumService;
import uk.co.valroro.api.service.MusicTracksService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.MusicService;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.ArchiveItemParser;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.model.AlbumTrack;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItems;
import uk.co.valroro.ui.base.ActionBarConfig;
import uk.co.valroro.ui.base.BaseRecyclerActivity;
import uk.co.valroro.ui.base.LeftIconMode;
import uk.co.valroro.ui.helpers.ImageLoaderHelper;

public class MusicTrackActivity extends BaseRecyclerActivity {

    protected MusicTracksService musicTracksService;

    protected MusicAlbumService musicAlbumService;

    /**
     * Receives each successfully downloaded file as a parsed item.
     */
    MusicService downloadStore;

    /**
     * Formats the song-count and minutes strings from plural resources.
     */
    ImageLoaderHelper pluralFormatter;

    @BindView(R.id.album_name)
    TextView albumName;

    @BindView(R.id.album_cover)
    ImageView albumCover;

    @BindView(R.id.album_copyright)
    TextView albumCopyright;

    @BindView(R.id.album_date)
    TextView albumDate;

    @BindView(R.id.album_length)
    TextView albumLength;

    @BindView(R.id.album_numtracks)
    TextView albumNumTracks;

    /**
     * Taken from the album item when one was passed, otherwise from the album_id extra, defaulting
     * to 0.
     */
    private Long albumId;
    private ArchiveItems tracks;
    private ArchiveItem albumItem;

    private MusicTrackAdapter trackAdapter = new MusicTrackAdapter();
    private DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver;

    /**
     * The two factories set different keys; onCreate checks archive_item first and falls back to
     * album_id.
     */
    public static Bundle createArgsForItem(ArchiveItem item) {
        Bundle data = new Bundle();
        data.putParcelable("archive_item", item);
        return data;
    }

    public static Bundle createArgsForAlbum(Long id) {
        Bundle data = new Bundle();
        data.putLong("album_id", id);
        return data;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Services are injected and views bound before anything below touches them.
        DiscipleApplication.getComponent().inject(this);
        ButterKnife.bind(this);

        // Register a broadcast receiver on the download manager
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Registered for the system-wide completion broadcast, so it hears every finished download
        // and looks each one up by its id; a missing id extra becomes -1.
        downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.log(action);
                // when the download has completed
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L));
                    // a download has finished
                    Cursor cursor = downloadManager.query(query);
                    // An id the manager no longer knows gives an empty cursor, so nothing is done;
                    // the cursor is closed in both cases.
                    if (cursor.moveToFirst()) {
                        int statusColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int uriColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        int status = cursor.getInt(statusColumnIndex);
                        // The downloaded file's local address is what gets passed on as the path.
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            // success
                            handleDownloadedFile(cursor.getString(uriColumnIndex));
                        }
                        if (DownloadManager.STATUS_FAILED == status) {
                            // delete failed download
                            String filepath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            // The local filename may be null when no file was written, so deletion
                            // is skipped.
                            if (filepath != null) {
                                new File(filepath).delete();
                            }
                        }
                    }
                    cursor.close();
                }
            }
        };
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        trackAdapter.setOnTrackClickListener(new MusicTrackAdapter.OnTrackClickListener() {
            @Override
            public void onTrackClick(int position, ArchiveItem track) {
                Logger.trace(track);
                // tracks is non-null here, because rows exist only after setTracks, which runs
                // after the tracks field is assigned in the same callback.
                navigationHandler.startMusicPlayerActivity(new AlbumTrack(albumItem, tracks.getList(), position, track.getMeta()), false);
            }

        });

        getRecyclerView().setAdapter(trackAdapter);

        // The intent must carry extras, since getExtras() is dereferenced without a check. For
        // example, createArgsForAlbum(42L) leaves albumItem null and sets albumId to 42, and the
        // header appears once musicAlbumService.update(42) answers.
        albumItem = getIntent().getExtras().getParcelable("archive_item");
        if (albumItem != null) {
            albumId = albumItem.getId();
        } else {
            albumId = getIntent().getExtras().getLong("album_id", 0);
        }

        if (albumItem != null) {
            bindAlbumHeader();
        } else {
            musicAlbumService.update(albumId);
        }
        // albumId must already be set, since refresh reloads by it after resetting to the first
        // page.
        refresh();
    }

    private void bindAlbumHeader() {
        albumName.setText(albumItem.getName());
        // The cover is loaded at a version chosen for the image view's maximum height.
        ImageLoader.loadVersionForSize(albumItem.getImageVersions(), albumCover, PLAIN, albumCover.getMaxHeight());
        albumCopyright.setText(albumItem.getCopyright());
        albumDate.setText(albumItem.getReleaseDate());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each track list replaces the tracks field, updates the song count and length, and hands
        // the list to the adapter; the duration is truncated to an int before formatting.
        subscribeToService(musicTracksService, new Action1<ArchiveItems>() {
            @Override
            public void call(ArchiveItems tracks) {
                MusicTrackActivity.this.tracks = tracks;

                albumNumTracks.setText(pluralFormatter.formatPlural(R.plurals.songs, tracks.getList().size()));
                albumLength.setText(pluralFormatter.formatPlural(R.plurals.minutes, tracks.getDuration().intValue()));

                trackAdapter.setTracks(tracks.getList());
            }
        });

        subscribe(musicAlbumService.asObservable(), new Action1<MusicAlbumResponse>() {
            @Override
            public void call(MusicAlbumResponse response) {
                // Every album response replaces albumItem, so later track taps use the fetched
                // album.
                albumItem = response.getAlbum();
                bindAlbumHeader();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void refresh() {
        // Resets the service to its first page, then reloads by albumId.
        musicTracksService.firstPage();
        musicTracksService.refresh(albumId);
    }

    /**
     * Creates an archive from a downloaded file
     */
    private void handleDownloadedFile(String path) {
        // The parsed item's name goes into the toast, then the item is added to the download
        // store.
        ArchiveItem handleItem = ArchiveItemParser.fromPath(path);

        Logger.log(path, handleItem);

        String name = handleItem.getName();
        CharSequence text = name + " has Downloaded";
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();

        //lets add it to storage...
        downloadStore.addDownload(handleItem);
    }

    @Override
    public void setupActionBar() {
        ActionBarConfig config = ActionBarConfig.Factory.create(false);
        // Uses the standard config with a back icon on the left.
        config.setLeftIconMode(LeftIconMode.BACK);
        setActionBarConfig(config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_album;
    }
}
