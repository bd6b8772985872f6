/*
 * Republishes layout view ids as constants of one class, so adapters and controls can refer to
 * ViewIds fields instead of the generated R class imported above. Each field copies one R.id value
 * under the same name, so findViewById(ViewIds.tv_name) finds the same view as R.id.tv_name. The
 * class holds nothing beyond these constants.
 */
package app;

import co.sansa.opszl.R;

/** View ids that adapters and controls look up; each is the layout's own R.id value. */
public final class ViewIds {
    /**
     * Each value is read from R.id when the class is initialised, so it always equals the
     * generated id. If a layout drops one of these ids, this class stops compiling instead of
     * failing at runtime.
     */
    public static final int btn_add_categories = R.id.btn_add_categories;
    public static final int cb_selection = R.id.cb_selection;
    public static final int controls_container = R.id.controls_container;
    public static final int exo_ffwd = R.id.exo_ffwd;
    public static final int exo_pause = R.id.exo_pause;
    public static final int exo_play = R.id.exo_play;
    public static final int exo_rew = R.id.exo_rew;
    /**
     * The fields are sorted by name in character order, and capitals sort before the underscore,
     * which is why ivOptionIcon comes before iv_add_sub_categories. A new id keeps that order.
     */
    public static final int ivOptionIcon = R.id.ivOptionIcon;
    public static final int iv_add_sub_categories = R.id.iv_add_sub_categories;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_cancel_class = R.id.iv_cancel_class;
    public static final int iv_fullscreen = R.id.iv_fullscreen;
    public static final int iv_photo = R.id.iv_photo;
    public static final int iv_remove = R.id.iv_remove;
    public static final int ll_categories = R.id.ll_categories;
    public static final int ll_day = R.id.ll_day;
    public static final int ll_fullscreen = R.id.ll_fullscreen;
    public static final int ll_speed = R.id.ll_speed;
    public static final int menu_container = R.id.menu_container;
    public static final int pb_buffer = R.id.pb_buffer;
    public static final int play_pause_button = R.id.play_pause_button;
    public static final int rb_item = R.id.rb_item;
    public static final int rl_day_from = R.id.rl_day_from;
    public static final int rl_day_to = R.id.rl_day_to;
    public static final int room_list = R.id.room_list;
    public static final int rv_sub_category = R.id.rv_sub_category;
    public static final int rv_timing = R.id.rv_timing;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int tvOptionTitle = R.id.tvOptionTitle;
    public static final int tv_add_new = R.id.tv_add_new;
    public static final int tv_answers = R.id.tv_answers;
    public static final int tv_category = R.id.tv_category;
    public static final int tv_day_from_time = R.id.tv_day_from_time;
    public static final int tv_day_name = R.id.tv_day_name;
    public static final int tv_day_to_time = R.id.tv_day_to_time;
    public static final int tv_empty_categories = R.id.tv_empty_categories;
    public static final int tv_empty_subcategories = R.id.tv_empty_subcategories;
    public static final int tv_fullscreen_state = R.id.tv_fullscreen_state;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_remove = R.id.tv_remove;
    public static final int tv_remove_day = R.id.tv_remove_day;
    public static final int tv_speed = R.id.tv_speed;
    public static final int tv_title_category = R.id.tv_title_category;
    public static final int tv_video_title = R.id.tv_video_title;
    public static final int youtube_player_seekbar = R.id.youtube_player_seekbar;

    /**
     * The constructor is private and empty, so the class cannot be instantiated from outside and
     * only carries the constants.
     */
    private ViewIds() {
    }
}
