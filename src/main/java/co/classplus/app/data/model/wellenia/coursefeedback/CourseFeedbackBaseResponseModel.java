package co.classplus.app.data.model.wellenia.coursefeedback;

public class CourseFeedbackBaseResponseModel {
}
