package co.classplus.app.data.model.base

/** A parent's child, as cached with the parent's login; a student in a list (its name is its item's). */
open class StudentBaseModel : UserBaseModel() {
    val itemName: String? get() = name
}
