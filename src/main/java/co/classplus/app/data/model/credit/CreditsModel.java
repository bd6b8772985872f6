package co.classplus.app.data.model.credit;

import co.classplus.app.data.model.base.ListDataModel;

/** A page of the credits' entries (name, credits, amount, createdAt). */
public class CreditsModel extends ListDataModel {
}
