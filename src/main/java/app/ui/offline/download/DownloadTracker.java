/*
 * Keeps an in-memory map from content Uri to ExoPlayer Download. The map is filled from the
 * DownloadIndex once at construction, then kept current by DownloadManagerListener, which also
 * notifies the registered DownloadStateListeners. toggleDownload is the entry point. For a tracked
 * item it sends remove, resume or pause commands to OfflineVideoDownloadService. For a new item it
 * creates a DownloadDialog, first fetching a signed URL when the content is secured. The dialog
 * prepares a DownloadHelper, lets the user pick tracks, and sends the add request. Download ids
 * are the original Uri strings, so a finished request maps back to the same key that
 * toggleDownload looks up.
 */
package app.ui.offline.download;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.data.DataManager;
import app.deeplink.AppConstants;
import app.deeplink.ErrorLogger;
import app.deeplink.rx.SchedulerProvider;

import co.classplus.app.ClassplusApplication;
import co.classplus.app.data.model.jwplayer.JWSignatureData;
import co.classplus.app.ui.common.offline.manager.OfflineVideoDownloadService;
import co.sansa.opszl.R;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tracks media that has been downloaded. */
public class DownloadTracker {

    /**
     * Holds the application context rather than an activity, so the service commands and toasts
     * below do not depend on a screen that may be destroyed.
     */
    public final Context context;
    public final DataSource.Factory mediaSourceFactory;
    /**
     * A copy-on-write set, so a listener can add or remove itself while onDownloadsChanged is
     * being delivered.
     */
    public final CopyOnWriteArraySet<DownloadStateListener> listeners;
    /**
     * The key is Uri.parse of each request id, so each key matches the Uri string given to the
     * dialog as its id.
     */
    public final HashMap<Uri, Download> downloads;
    public final DownloadIndex downloadIndex;
    public final DefaultTrackSelector.Parameters trackSelectorParameters;
    public DownloadDialog dialog;
    public DownloadToggleListener downloadListener;
    public DataManager dataManager;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public SchedulerProvider schedulerProvider;

    public DownloadTracker(Context context, DataSource.Factory mediaSourceFactory, DownloadManager downloadManager, DataManager dataManager, SchedulerProvider schedulerProvider) {
        this.context = context.getApplicationContext();
        this.mediaSourceFactory = mediaSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        downloadIndex = downloadManager.getDownloadIndex();
        trackSelectorParameters = DownloadHelper.getDefaultTrackSelectorParameters(context);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // The listener is registered before loadDownloads reads the index, so a change that
        // arrives in between still updates the map.
        downloadManager.addListener(new DownloadManagerListener());
        loadDownloads();
    }

    public Download getDownload(Uri uri) {
        return downloads.get(uri);
    }

    public HashMap<Uri, Download> getDownloads() {
        return this.downloads;
    }

    public final DownloadHelper createDownloadHelper(Uri uri, String extension, RenderersFactory renderersFactory) {
        return DownloadHelper.forMediaItem(context, MediaItem.fromUri(uri), renderersFactory, mediaSourceFactory);
    }

    /**
     * Gives the request for resuming or playing a tracked download, and null when the item is not
     * tracked or its state is 4.
     */
    public DownloadRequest getDownloadRequest(Uri uri) {
        Download download = downloads.get(uri);
        return download != null && download.state != 4 ? download.request : null;
    }

    /**
     * Asks the server for a signed URL for id using the cached string from dataManager. The work
     * runs on the io scheduler and the result is handled on the ui scheduler.
     */
    public final void fetchSignatureAndShow(FragmentManager fragmentManager, String title, Uri id, String extension, RenderersFactory renderersFactory) {
        disposables.add(dataManager.getJwSignedUrl(dataManager.getCachedStringQ(), id.toString()).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(new io.reactivex.functions.Consumer<JWSignatureData>() {
                    @Override
                    public void accept(JWSignatureData jwSignatureData) throws Exception {
                        // The helper loads the signed URL, but the request id stays id.toString(),
                        // so the finished download is keyed by the original Uri and not the signed
                        // one.
                        dialog = new DownloadDialog(
                                fragmentManager,
                                createDownloadHelper(Uri.parse(jwSignatureData.getUrl()), extension, renderersFactory),
                                title,
                                id.toString());
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    public boolean isDownloaded(Uri uri) {
        Download download = downloads.get(uri);
        return download != null && download.state != 4;
    }

    /**
     * Reads every stored download into the map. The try-with-resources closes the cursor, and on
     * an IOException the entries read so far are kept.
     */
    public final void loadDownloads() {
        try (DownloadCursor downloadCursor = downloadIndex.getDownloads()) {
            while (downloadCursor.moveToNext()) {
                Download download = downloadCursor.getDownload();
                downloads.put(Uri.parse(download.request.id), download);
            }
        } catch (IOException e) {
            com.google.android.exoplayer2.util.Log.e("DownloadTracker", "Failed to query downloads", e);
        }
    }

    /**
     * Sends one service command that removes every download, not only tracked ones.
     */
    public void stopDownloadService() {
        DownloadService.sendRemoveAllDownloads(context,
                OfflineVideoDownloadService.class, false);
    }

    public void removeDownload(Uri uri) {
        Download download = downloads.get(uri);
        if (download != null)
            DownloadService.sendRemoveDownload(context,
                    OfflineVideoDownloadService.class,
                    download.request.id, false);
    }

    /**
     * If the download exists, removes it, resumes it, or pauses it (only while it is downloading).
     * Otherwise it replaces any open dialog with a new one.
     */
    /** As below, for a content of [host]: secured or not as the caller told the application just before (setSecuredDownloads). */
    public void toggleDownload(FragmentManager fragmentManager, String title, Uri uri, String extension, RenderersFactory renderersFactory, Boolean removeDownload, String host) {
        // Passes the application's getSecuredDownloads value as the sourceType of the overload
        // below. host is not read.
        toggleDownload(fragmentManager, title, uri, extension, renderersFactory, removeDownload,
                ((ClassplusApplication) context.getApplicationContext()).getSecuredDownloads());
    }

    /**
     * With a tracked download, removeDownload decides between removal and pause or resume, and the
     * toggle listener is told the outcome. With no tracked download, any open dialog is closed and
     * a new one is started.
     */
    public void toggleDownload(FragmentManager fragmentManager, String title, Uri uri, String extension, RenderersFactory renderersFactory, Boolean removeDownload, int sourceType) {
        Download download = downloads.get(uri);
        downloadListener = ((ClassplusApplication) context.getApplicationContext()).getDownloadToggleListener();
        if (download != null) {
            if (removeDownload) {
                Toast.makeText(context, context.getString(R.string.removing_download), Toast.LENGTH_SHORT).show();
                DownloadService.sendRemoveDownload(context,
                        OfflineVideoDownloadService.class,
                        download.request.id,
                        false);
            } else if (download.state != Download.STATE_DOWNLOADING) {
                // The resume and pause commands carry no id, so they act on the whole download
                // manager, not only this item.
                Toast.makeText(context, context.getString(R.string.resuming_download), Toast.LENGTH_SHORT).show();
                DownloadService.sendResumeDownloads(context,
                        OfflineVideoDownloadService.class, false);
            } else {
                Toast.makeText(context, context.getString(R.string.pausing_download), Toast.LENGTH_SHORT).show();
                DownloadService.sendPauseDownloads(context, OfflineVideoDownloadService.class, false);
            }
            // The listener receives removeDownload itself, so it gets true only after a removal
            // request.
            if (downloadListener != null)
                downloadListener.onToggled(removeDownload);
        } else {
            // Dismissing first releases the previous helper and its track dialog, so only one
            // download dialog is active at a time.
            if (dialog != null)
                dialog.dismiss();
            // Only a sourceType equal to ToggleOption.YES takes the signed-URL path. Any other
            // value downloads straight from uri.
            if (sourceType == AppConstants.ToggleOption.YES.getValue()) {
                fetchSignatureAndShow(fragmentManager, title, uri, extension, renderersFactory);
            } else {
                dialog = new DownloadDialog(
                        fragmentManager,
                        createDownloadHelper(uri, extension, renderersFactory),
                        title,
                        uri.toString());
            }
        }
    }

    /**
     * Controls one download from preparation to request. Preparation begins in the constructor,
     * and each outcome either starts the download or shows track choices. The helper is released
     * on every path that ends the dialog.
     */
    public final class DownloadDialog
            implements DownloadHelper.Callback, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

        public final DownloadHelper downloadHelper;
        public final String title;
        public final String id;
        public final FragmentManager fragmentManager;
        public TrackUtils trackDialog;
        public MappingTrackSelector.MappedTrackInfo trackGroups;

        public DownloadDialog(FragmentManager fragmentManager, DownloadHelper downloadHelper, String title, String id) {
            this.fragmentManager = fragmentManager;
            this.downloadHelper = downloadHelper;
            this.title = title;
            this.id = id;
            downloadHelper.prepare(this);
        }

        @Override
        public void onPrepared(DownloadHelper helper) {
            // With no periods there is nothing to pick from, so the whole stream is requested and
            // the helper is released at once.
            if (helper.getPeriodCount() == 0) {
                com.google.android.exoplayer2.util.Log.d("DownloadTracker", "No periods found. Downloading entire stream.");
                startDownload();
                downloadHelper.release();
                return;
            }
            trackGroups = downloadHelper.getMappedTrackInfo(/* periodIndex= */ 0);
            if (!TrackUtils.hasTracks(trackGroups)) {
                com.google.android.exoplayer2.util.Log.d("DownloadTracker", "No dialog content. Downloading entire stream.");
                startDownload();
                downloadHelper.release();
                return;
            }
            // From here the helper stays open. onDismiss or dismiss() releases it after the user
            // acts.
            trackDialog =
                    TrackUtils.newInstance(
                            R.string.exo_download_description,
                            trackGroups, trackSelectorParameters,
                            false,
                            true,
                            this,
                            this);
            try {
                // Showing a dialog fragment after the FragmentManager has saved its state throws,
                // so the dialog is skipped then. Any other failure is logged rather than thrown.
                if (fragmentManager != null && !fragmentManager.isStateSaved())
                    trackDialog.show(fragmentManager, /* tag= */ null);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        /**
         * Resets the toggle listener to false and shows an error toast. The log message tells live
         * content apart from other unsupported types.
         */
        @Override
        public void onPrepareError(DownloadHelper helper, IOException e) {
            if (downloadListener != null) {
                downloadListener.onToggled(false);
            }
            Toast.makeText(context, R.string.download_start_error, Toast.LENGTH_LONG).show();
            com.google.android.exoplayer2.util.Log.e(
                    "DownloadTracker",
                    (e instanceof DownloadHelper.LiveContentUnsupportedException
                            ? "Downloading live content not supported"
                            : "Failed to start download due to unsupported file type"),
                    e);
        }

        // DialogInterface.OnClickListener
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (downloadListener != null) {
                downloadListener.onToggled(false);
            }
            // Rebuilds the selections for every period: existing ones are cleared, then each
            // renderer the dialog left enabled gets its chosen override.
            for (int periodIndex = 0; periodIndex < downloadHelper.getPeriodCount(); periodIndex++) {
                downloadHelper.clearTrackSelections(periodIndex);
                // loop over all renderers
                for (int rendererIndex = 0; rendererIndex < trackGroups.getRendererCount(); rendererIndex++) {
                    // if renderer's selector is not disabled then proceed
                    if (trackDialog != null && !trackDialog.isTrackDisabled(rendererIndex)) {
                        downloadHelper.addTrackSelectionForSingleRenderer(
                                periodIndex,
                                rendererIndex,
                                trackSelectorParameters,
                                trackDialog.getTrackOverride(rendererIndex));
                    }
                }
            }

            DownloadRequest downloadRequest = buildRequest();
            // A request with no stream keys means no tracks were chosen, so nothing is sent to the
            // service.
            if (downloadRequest != null && downloadRequest.streamKeys.isEmpty()) {
                return;
            }
            startDownloadService(downloadRequest);
        }

        // DialogInterface.OnDismissListener

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Dropping the track dialog stops a later dismiss() from dismissing it again. The
            // helper is released here because the track-picking path keeps it open.
            trackDialog = null;
            if (downloadListener != null) {
                downloadListener.onToggled(false);
            }
            downloadHelper.release();
        }

        // Internal methods.

        public final DownloadRequest buildRequest() {
            // The request id is the id given to the dialog, and the title travels as UTF-8 bytes
            // in the request data.
            return downloadHelper.getDownloadRequest(id, Util.getUtf8Bytes(title));
        }

        /**
         * Used when a new dialog replaces this one. It releases the helper even if preparation has
         * not finished.
         */
        public void dismiss() {
            downloadHelper.release();
            if (trackDialog != null)
                trackDialog.dismiss();
        }

        public final void startDownload() {
            startDownloadService(buildRequest());
        }

        /**
         * Hands the request to OfflineVideoDownloadService. The false argument asks for the
         * service to be started without foreground mode.
         */
        public final void startDownloadService(DownloadRequest downloadRequest) {
            DownloadService.sendAddDownload(
                    context,
                    OfflineVideoDownloadService.class,
                    downloadRequest,
                    false);
        }
    }

    /**
     * Receives DownloadManager events and keeps the map in step: a change inserts or overwrites
     * the entry, and a removal deletes it. Both then notify every DownloadStateListener.
     */
    public class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            downloads.put(Uri.parse(download.request.id), download);
            for (DownloadStateListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            downloads.remove(Uri.parse(download.request.id));
            for (DownloadStateListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }

    /** Listens for changes in the tracked downloads. */
    public interface DownloadStateListener {
        /** Called when the tracked downloads changed. */
        void onDownloadsChanged();
    }
}
