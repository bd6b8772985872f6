package app.live.room.view

/** What a participant's row does when tapped: the room only lists participants, so nothing yet. */
class ItemClickListener
