/*
 * View contract for showing an editable template form and a recipient list, along with the
 * recipient type that was requested.
 */
package app.notification.template

import app.ui.fragment.PermissionCallbacks
import co.classplus.app.data.model.grow.videos.TemplateForm
import co.classplus.app.data.model.notifications.NotificationRecipientsModel

interface NotificationTemplateView : PermissionCallbacks {
    fun showTemplateForm(templateForm: TemplateForm?)
    fun showRecipients(recipientsModel: NotificationRecipientsModel?, recipientType: String)
}
