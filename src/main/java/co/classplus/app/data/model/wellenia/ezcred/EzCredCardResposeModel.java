package co.classplus.app.data.model.wellenia.ezcred;

public class EzCredCardResposeModel {
}
