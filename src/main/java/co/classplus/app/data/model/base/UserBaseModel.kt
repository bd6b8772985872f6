package co.classplus.app.data.model.base

import java.io.Serializable

/** A user as the backend sends it; [studentId] is set for the children a parent's login lists. */
open class UserBaseModel(
    var id: Int = 0,
    var name: String? = null,
    var email: String? = null,
    var mobile: String? = null,
    var imageUrl: String? = null,
    var dob: String? = null,
    var bio: String? = null,
    var type: Int = 0,
    var exists: Int = 0,
    var signedUp: Int? = null,
    var studentId: Int = 0
) : Serializable
