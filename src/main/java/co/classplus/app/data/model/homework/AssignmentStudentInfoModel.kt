package co.classplus.app.data.model.homework

import co.classplus.app.data.model.base.StudentBaseModel

/** A student of a homework: how many files the submission has and its status (submitted, approved). */
class AssignmentStudentInfoModel(var attachments: Int = 0, var status: String? = null) : StudentBaseModel()
