package co.classplus.app.data.model.grow.posters;

public class PostersModel {
}
