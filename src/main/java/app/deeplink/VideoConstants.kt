package app.deeplink

object VideoConstants {
    /** A content's video type starts with one of these. */
    enum class VideoSourceType(val type: String) {
        YOUTUBE("youtube"), AGORA("agora"), JW_PLAYER("jw"), EXO_HOSTED("exo")
    }
}
