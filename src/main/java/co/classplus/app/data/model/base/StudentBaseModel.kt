package co.classplus.app.data.model.base

/** A parent's child, as cached with the parent's login; a student in a list (its name is its item's); a live class's participant. */
open class StudentBaseModel(id: Int = 0, name: String? = null, imageUrl: String? = null) :
    UserBaseModel(id = id, name = name, imageUrl = imageUrl) {
    /**
     * Same value as name; null when name is null.
     */
    val itemName: String? get() = name
}
