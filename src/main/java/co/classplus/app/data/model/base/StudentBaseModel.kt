package co.classplus.app.data.model.base

/** A parent's child, as cached with the parent's login. */
class StudentBaseModel : UserBaseModel()
