package app.notification.template

/** The presenter of the create-notification screen's recipients and template form. */
interface NotificationTemplateContract<V : NotificationTemplateView> {
    fun fetchRecipientDetails(type: String)
    /**
     * templateSubType and studentId may be null; templateId may not.
     */
    fun fetchEditTemplateForm(templateId: String, templateSubType: String?, studentId: String?)
}
