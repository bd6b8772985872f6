package co.classplus.app.data.model.student;

public class TestLinkModel {
}
