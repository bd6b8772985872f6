/*
 * Screen contract driven by the batch details presenter: the view supplies the activity used for
 * string lookups and receives loaded batches, refresh and archive signals, credits prompts and
 * deeplinks.
 */
package app.batch.details;

import co.classplus.app.data.model.batch.list.BatchList;
import co.classplus.app.data.model.common.deeplink.DeeplinkModel;
import co.classplus.app.data.model.wellenia.CTAModel;
import co.classplus.app.data.model.liveClasses.CreditsExhaustedMessage;
import co.classplus.app.ui.base.BaseActivity;

import app.ui.fragment.PermissionCallbacks;

public interface BatchDetailsView extends PermissionCallbacks {
    BaseActivity getActivity();
    void showBatchList(BatchList batchList);
    void showBatchDetails(BatchList batchList);
    void onBatchUpdated();
    /**
     * Receives the value passed to archiveBatch once the server accepts it.
     */
    void updateArchiveStatus(int archiveStatus);
    void showCreditsPrompt(CTAModel ctaInfo);
    void showCreditsExhaustedDialog(CreditsExhaustedMessage creditsInfo);
    void hideCreditsExhausted();
    void openDeeplink(DeeplinkModel deeplink);
}
