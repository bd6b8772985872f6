package app.di.component;

import app.ui.fragment.BasePermissionFragment;

/**
 * Injects a screen's dependencies; a screen calls inject(this) as it attaches. A screen with a
 * presenter gets an inject(ThatScreen) here, which ActivityComponentImpl writes from AppModule.
 */
public interface ActivityComponent {
    /** Any base fragment: its view-model factory. */
    void inject(BasePermissionFragment fragment);

    // start, login, session: begin
    // start, login, session: end
    // deeplinks, home cards: begin
    // deeplinks, home cards: end
    // batches: begin
    void inject(app.batch.timing.BatchTimingsFragment fragment);

    void inject(app.tutor.attendance.AttendanceFragment2 fragment);

    void inject(app.leaderboard.LeaderboardFragment fragment);
    // batches: end
    // live, chat, notifications: begin
    void inject(app.ui.notification.panel.NotificationPanelFragment fragment);
    void inject(app.chat.message.ui.MessageFragment fragment);
    void inject(app.live.room.view.RoomFragment fragment);
    void inject(live.stream.ui.LiveStreamFragment fragment);
    // live, chat, notifications: end
    // store, coupons, payments: begin
    void inject(co.classplus.app.ui.common.videostore.StoreTabsFragment fragment);
    void inject(talberix.ui.TalbeRixFragment fragment);
    // store, coupons, payments: end
    // profile, homework, grow: begin
    void inject(app.profile.info.StudentInfoFragment fragment);
    void inject(app.grow.videos.ui.VideoListFragment fragment);
    void inject(app.ui.student.performance.PerformanceFragment fragment);
    void inject(app.ui.studentprofile.assignment.StudentAssignmentFragment fragment);
    // profile, homework, grow: end
}
