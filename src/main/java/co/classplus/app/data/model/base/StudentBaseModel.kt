package co.classplus.app.data.model.base

/** A parent's child, as cached with the parent's login; a live class's participant. */
class StudentBaseModel(id: Int = 0, name: String? = null, imageUrl: String? = null) :
    UserBaseModel(id = id, name = name, imageUrl = imageUrl)
